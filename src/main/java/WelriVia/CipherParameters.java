package WelriVia;

/**
 * Settings of a cipher: the kind of parameters (type).
 */
class CipherParameters {
    protected int type;

    protected void configure(int algorithm, int mode, boolean padded) {
    }
}
