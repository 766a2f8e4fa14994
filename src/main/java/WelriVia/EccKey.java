package WelriVia;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;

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

    /** The public point, uncompressed (0x04 || X || Y) or compressed (0x02 or 0x03 by Y's parity, || X). */
    public byte[] encodePoint(boolean compressed) {
        if (this.encoded == null) {
            throw new DecryptionException("No public key.");
        }
        if (!compressed) {
            return this.encoded.clone();
        }
        int n = fieldBytes();
        byte[] out = new byte[1 + n];
        out[0] = (byte) (2 + (this.encoded[2 * n] & 1));
        System.arraycopy(this.encoded, 1, out, 1, n);
        return out;
    }

    /** Reads a public point, uncompressed or compressed, of this key's curve. */
    public void decodePoint(byte[] data) {
        int n = fieldBytes();
        if (data != null && data.length == 1 + 2 * n && data[0] == 4) {
            this.encoded = data.clone();
        } else if (data != null && data.length == 1 + n && (data[0] == 2 || data[0] == 3)) {
            this.encoded = decompress(data, n);
        } else {
            throw new DecryptionException("Invalid EC point encoding.");
        }
    }

    public void copyFrom(EccKey other, boolean withPrivate) {
        this.curve = other.curve;
        this.rawKey = other.rawKey == null ? null : other.rawKey.clone();
        this.encoded = other.encoded == null ? null : other.encoded.clone();
        if (withPrivate) {
            this.privateKey = other.privateKey;
        }
    }

    private byte[] decompress(byte[] data, int n) {
        try {
            AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
            ap.init(new ECGenParameterSpec(EccUtil.curveName(this.curve)));
            ECParameterSpec spec = ap.getParameterSpec(ECParameterSpec.class);
            BigInteger p = ((ECFieldFp) spec.getCurve().getField()).getP();
            BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(data, 1, 1 + n));
            BigInteger rhs = x.pow(3).add(spec.getCurve().getA().multiply(x)).add(spec.getCurve().getB()).mod(p);
            // the NIST primes are 3 mod 4, so a square root is rhs^((p+1)/4)
            BigInteger y = rhs.modPow(p.add(BigInteger.ONE).shiftRight(2), p);
            if (!y.multiply(y).mod(p).equals(rhs)) {
                throw new DecryptionException("Invalid EC point: not on the curve.");
            }
            if (y.testBit(0) != (data[0] == 3)) {
                y = p.subtract(y);
            }
            return EccUtil.uncompressed(x, y, n);
        } catch (GeneralSecurityException e) {
            throw new DecryptionException(e.getMessage());
        }
    }
}
