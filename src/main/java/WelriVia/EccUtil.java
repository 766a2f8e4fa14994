/*
 * Creates EccKey pairs and derives shared secrets with the JDK providers: curves 0 to 2 go through
 * EC and ECDH, and curves 3 to 6 go through XDH. generateKey fills a new EccKey with the JDK
 * private key and a public key in EccKey's own layout, which is an uncompressed point for EC or a
 * little-endian u-coordinate for XDH. computeSharedSecret turns a peer EccKey back into a JDK
 * public key and runs one key-agreement phase with the local private key. The local key must
 * therefore come from generateKey, and on the same curve as the peer.
 */
package WelriVia;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.XECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPublicKeySpec;
import javax.crypto.KeyAgreement;

/**
 * Key pairs and shared secrets of EccKey curves, on the JDK's EC (ECDH) and XDH (X25519, X448).
 */
class EccUtil {

    private EccUtil() {
    }

    /**
     * Maps the curve number to the JDK standard name. Curves 3 and 5 share X25519 and curves 4 and
     * 6 share X448, so computeSharedSecret treats each pair as the same curve.
     */
    static String curveName(int curve) {
        switch (curve) {
            case 0:
                return "secp256r1";
            case 1:
                return "secp384r1";
            case 2:
                return "secp521r1";
            case 3:
            case 5:
                return "X25519";
            case 4:
            case 6:
                return "X448";
            default:
                throw new DecryptionException("Unknown ECC curve algorithm.");
        }
    }

    /**
     * Provider failures come back as InvalidArgumentException. An unknown curve number escapes as
     * the DecryptionException from curveName, which the catch block does not cover.
     */
    public static EccKey generateKey(int curve) throws InvalidArgumentException {
        EccKey key = new EccKey();
        key.curve = curve;
        try {
            KeyPair pair;
            if (key.isRawFormat()) {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("XDH");
                gen.initialize(new NamedParameterSpec(curveName(curve)));
                pair = gen.generateKeyPair();
                // XECPublicKey gives u as a BigInteger. It is stored as fieldBytes() little-endian
                // bytes, the RFC 7748 encoding: 32 bytes for X25519 and 56 for X448.
                key.rawKey = toLittleEndian(((XECPublicKey) pair.getPublic()).getU(), key.fieldBytes());
            } else {
                KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
                gen.initialize(new ECGenParameterSpec(curveName(curve)));
                pair = gen.generateKeyPair();
                ECPoint w = ((ECPublicKey) pair.getPublic()).getW();
                // For P-521, fieldBytes() is (521+7)/8 = 66, so encoded is 1 + 2*66 = 133 bytes.
                key.encoded = uncompressed(w.getAffineX(), w.getAffineY(), key.fieldBytes());
            }
            key.privateKey = pair.getPrivate();
        } catch (GeneralSecurityException e) {
            throw new InvalidArgumentException("Cannot generate an ECC key: " + e.getMessage());
        }
        return key;
    }

    /** ECDH (the X coordinate of the shared point) or X25519/X448 of the local private key and the peer's public key. */
    public static byte[] computeSharedSecret(EccKey local, EccKey peer) throws InvalidArgumentException {
        if (local == null || local.privateKey == null) {
            throw new InvalidArgumentException("No local key: generate the keys first.");
        }
        if (peer == null || (peer.isRawFormat() ? peer.rawKey == null : peer.encoded == null)) {
            throw new InvalidArgumentException("No peer public key.");
        }
        // Names are compared rather than numbers, so a curve-3 key agrees with a curve-5 key.
        if (!curveName(local.curve).equals(curveName(peer.curve))) {
            throw new InvalidArgumentException("The peer key is on another curve.");
        }
        try {
            PublicKey peerPublic;
            KeyAgreement agreement;
            if (peer.isRawFormat()) {
                if (peer.rawKey.length != peer.fieldBytes()) {
                    throw new InvalidArgumentException("Invalid peer public key length.");
                }
                byte[] u = peer.rawKey.clone();
                if (peer.fieldBytes() == 32) {
                    // RFC 7748 has X25519 ignore the top bit of the last u byte; clearing it keeps
                    // u below 2^255. X448 has no such spare bit, so it is left alone.
                    u[31] &= 0x7F;
                }
                peerPublic = KeyFactory.getInstance("XDH").generatePublic(new XECPublicKeySpec(
                    new NamedParameterSpec(curveName(peer.curve)), new BigInteger(1, reverse(u))));
                agreement = KeyAgreement.getInstance("XDH");
            } else {
                int n = peer.fieldBytes();
                BigInteger x = new BigInteger(1, java.util.Arrays.copyOfRange(peer.encoded, 1, 1 + n));
                BigInteger y = new BigInteger(1, java.util.Arrays.copyOfRange(peer.encoded, 1 + n, 1 + 2 * n));
                // The peer point takes the domain parameters of the local private key; the curve
                // check above makes them the same curve.
                peerPublic = KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(
                    new ECPoint(x, y), ((ECPrivateKey) local.privateKey).getParams()));
                agreement = KeyAgreement.getInstance("ECDH");
            }
            agreement.init(local.privateKey);
            // Passing true marks this as the final phase, which two-party ECDH and XDH need before
            // generateSecret.
            agreement.doPhase(peerPublic, true);
            return agreement.generateSecret();
        } catch (GeneralSecurityException | IllegalStateException e) {
            throw new InvalidArgumentException("Invalid peer public key: " + e.getMessage());
        }
    }

    /**
     * Builds 0x04 || X || Y with each coordinate at n bytes, the layout EccKey.decodePoint
     * accepts.
     */
    static byte[] uncompressed(BigInteger x, BigInteger y, int n) {
        byte[] out = new byte[1 + 2 * n];
        out[0] = 4;
        System.arraycopy(toFixed(x, n), 0, out, 1, n);
        System.arraycopy(toFixed(y, n), 0, out, 1 + n, n);
        return out;
    }

    /**
     * toByteArray is big-endian two's complement and may carry a leading 0x00 sign byte, giving 33
     * bytes for a 32-byte coordinate with its top bit set. The last min(length, n) bytes are
     * right-aligned in n bytes, which drops that sign byte and zero-pads short values: 0x01FF with
     * n=4 gives 00 00 01 FF.
     */
    private static byte[] toFixed(BigInteger v, int n) {
        byte[] b = v.toByteArray();
        byte[] out = new byte[n];
        int len = Math.min(b.length, n);
        System.arraycopy(b, b.length - len, out, n - len, len);
        return out;
    }

    private static byte[] toLittleEndian(BigInteger v, int n) {
        return reverse(toFixed(v, n));
    }

    private static byte[] reverse(byte[] b) {
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            out[i] = b[b.length - 1 - i];
        }
        return out;
    }
}
