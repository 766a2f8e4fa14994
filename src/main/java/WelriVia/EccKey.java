package WelriVia;

import java.security.PrivateKey;

/**
 * An elliptic-curve key. Curves: 0 P-256, 1 P-384, 2 P-521 (public key a point, kept uncompressed in
 * encoded: 0x04 || X || Y); 3 and 5 X25519, 4 and 6 X448 (public key raw, RFC 7748, in rawKey).
 * The private key, where this side made the pair, is the JDK's.
 */
class EccKey {

    int curve = 0;

    byte[] rawKey = null;

    byte[] encoded = null;

    PrivateKey privateKey = null;

    public boolean isRawFormat() {
        return this.curve >= 3 && this.curve <= 6;
    }

    public int bitLength() {
        switch (this.curve) {
            case 0:
                return 256;
            case 1:
                return 384;
            case 2:
                return 521;
            case 3:
            case 5:
                return 256;
            case 4:
            case 6:
                return 448;
            default:
                throw new DecryptionException("Unknown ECC curve algorithm.");
        }
    }

    int fieldBytes() {
        return (bitLength() + 7) / 8;
    }

    /** The public point, uncompressed (0x04 || X || Y). */
    public byte[] encodePoint(boolean compressed) {
        if (this.encoded == null) {
            throw new DecryptionException("No public key.");
        }
        return this.encoded.clone();
    }

    /** Reads a public point, uncompressed, of this key's curve. */
    public void decodePoint(byte[] data) {
        int n = fieldBytes();
        if (data != null && data.length == 1 + 2 * n && data[0] == 4) {
            this.encoded = data.clone();
        } else {
            throw new DecryptionException("Invalid EC point encoding.");
        }
    }

    public void copyFrom(EccKey other, boolean withPrivate) {
        this.curve = other.curve;
        this.rawKey = other.rawKey == null ? null : other.rawKey.clone();
        this.encoded = other.encoded == null ? null : other.encoded.clone();
    }
}
