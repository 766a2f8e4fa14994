/*
 * CipherParameters preset by configure(9, 6, false), with type fixed at 3.
 */
package WelriVia;

class DefaultCipherParams extends CipherParameters {
    public DefaultCipherParams() {
        configure(9, 6, false);
        this.type = 3;
    }
}
