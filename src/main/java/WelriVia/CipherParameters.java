package WelriVia;

/**
 * Settings of a cipher: its algorithm, its mode (numbered as in CipherWrapper) and whether it pads, and
 * the kind of parameters (type).
 */
class CipherParameters {
    protected int algorithm;
    protected int mode;
    protected boolean padded;
    protected int type;

    protected void configure(int algorithm, int mode, boolean padded) {
        this.algorithm = algorithm;
        this.mode = mode;
        this.padded = padded;
    }
}
