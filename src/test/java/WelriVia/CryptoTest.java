/*
 * Checks the in-house crypto against the JDK or a fixed vector: ChaCha20-Poly1305 through
 * GcmCipher, block cipher modes and paddings through CipherWrapper, EC key agreement on TLS curves
 * and message digests. The last test checks that ProviderSelector refuses invalid settings.
 * Authentication failures and unknown names are expected to raise DecryptionException or
 * CryptoException.
 */
package WelriVia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;

class CryptoTest {
    /**
     * A seeded Random gives the same bytes on every run, so a failure can be reproduced.
     */
    private static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        new Random(seed).nextBytes(b);
        return b;
    }

    @Test
    void gcmCipherIsChaCha20Poly1305() throws Exception {
        byte[] key = bytes(32, 1), nonce = bytes(12, 2), aad = bytes(20, 3), plain = bytes(45, 4);
        Cipher jdk = Cipher.getInstance("ChaCha20-Poly1305");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
        jdk.updateAAD(aad);
        // The JDK's output is the ciphertext followed by the 16-byte tag, hence the concat below.
        byte[] expected = jdk.doFinal(plain);

        GcmCipher gcm = new GcmCipher();
        // On encryption a zeroed 16-byte tag buffer is passed; on decryption the expected tag goes
        // in its place.
        gcm.init(key, nonce, aad, new byte[16], 128, 0, true);
        byte[] cipherText = gcm.processRange(plain.clone(), 0, 45);
        byte[] tag = gcm.getTag().clone();
        assertArrayEquals(expected, concat(cipherText, tag));

        // reset comes before each new init, so one instance serves encryption, decryption and the
        // tampered case.
        gcm.reset();
        gcm.init(key, nonce, aad, tag, 128, 0, false);
        assertArrayEquals(plain, gcm.processRange(cipherText.clone(), 0, 45));

        // Flipping one bit of the tag must make decryption fail authentication.
        tag[5] ^= 1;
        gcm.reset();
        gcm.init(key, nonce, aad, tag, 128, 0, false);
        DecryptionException e = assertThrows(DecryptionException.class, () -> gcm.processRange(cipherText, 0, 45));
        assertTrue(e.getMessage().contains("invalid cipher/tag"));
    }

    @Test
    void cipherWrapperRoundTripByName() throws Exception {
        byte[] key = bytes(16, 5), iv = bytes(16, 6), plain = bytes(45, 7);
        CipherWrapper w = new CipherWrapper();
        w.setModeByName("cbc");
        w.setPaddingByName("PKCS7");
        w.setKey(key);
        w.setIv(iv);
        // The JDK's PKCS5Padding is PKCS#7 padding for AES's 16-byte blocks, which makes it the
        // reference for CBC/PKCS7.
        Cipher jdk = Cipher.getInstance("AES/CBC/PKCS5Padding");
        jdk.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(jdk.doFinal(plain), w.encrypt(plain, true));

        // The key and IV set above stay in force for each mode and padding pair.
        for (String mode : new String[] {"CBC", "ECB", "OFB", "CFB", "CTS", "8OFB", "GCM", "8CFB", "CTR"}) {
            for (String padding : new String[] {"PKCS7", "ZEROS", "ANSIX923", "ISO10126"}) {
                w.setModeByName(mode);
                w.setPaddingByName(padding);
                // The AAD is set for every pair; GCM is among the modes looped over.
                w.setAad(bytes(9, 8));
                // in pieces: the last block of a padded stream is held back until the end
                byte[] c1 = w.encrypt(Arrays.copyOf(plain, 20), false);
                // The pieces are split at 20 and, for decryption, at 33, neither a multiple of 16,
                // so buffering across block edges is exercised.
                byte[] c2 = w.encrypt(Arrays.copyOfRange(plain, 20, 45), true);
                byte[] cipherText = concat(c1, c2);
                // Only the first 45 bytes are compared, because padding can make the ciphertext
                // longer.
                assertFalse(Arrays.equals(plain, Arrays.copyOf(cipherText, 45)), mode);
                byte[] p1 = w.decrypt(Arrays.copyOf(cipherText, 33), false);
                byte[] p2 = w.decrypt(Arrays.copyOfRange(cipherText, 33, cipherText.length), true);
                assertArrayEquals(plain, concat(p1, p2), mode + "/" + padding);
            }
        }

        // XTS (not in the JDK): a reference vector of another implementation (IEEE 1619, with stealing)
        byte[] xtsKey = new byte[32], tweak = new byte[16], xtsPlain = new byte[37];
        // The key and tweak are filled by repeating index patterns; writing the same index again
        // stores the same value.
        for (int i = 0; i < 37; i++) {
            xtsPlain[i] = (byte) (i * 13);
            xtsKey[i % 32] = (byte) ((i % 32) * 7 + 1);
            tweak[i % 16] = (byte) (i % 16 + 3);
        }
        // XTS takes a 32-byte key, and 37 bytes of plaintext is not a whole number of blocks, so
        // the last block uses stealing.
        w.setModeByName("XTS");
        w.setKey(xtsKey);
        w.setIv(tweak);
        byte[] xts = w.encrypt(xtsPlain, true);
        assertEquals("da8f1cf0ab011e7adaf5388c0da6311836202f025b153077ffd374fd14710cbbb22cb6468c", java.util.HexFormat.of().formatHex(xts));
        assertArrayEquals(xtsPlain, w.decrypt(xts, true));

        // the whole-message form: input message in, result out
        w.setModeByName("CTR");
        // The whole-message form takes its input from setBytesRange and returns through getResult
        // rather than as a return value.
        w.setBytesRange(plain, 0, plain.length);
        w.encrypt();
        byte[] cipherText = w.getResult();
        w.setBytesRange(cipherText, 0, cipherText.length);
        w.decrypt();
        assertArrayEquals(plain, w.getResult());
        assertEquals("16", w.config("BlockSize"));
        // "hmac-sha1-96" keeps 96 bits, which is 12 bytes.
        assertEquals(12, CipherAlgorithmSizes.getMacLength("hmac-sha1-96", true));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    void ecdhBothSidesReachTheSameSecret() throws Exception {
        // These are the TLS named-group ids 23, 24, 25, 29 and 30 (secp256r1, secp384r1,
        // secp521r1, x25519, x448).
        for (int tlsId : new int[] {23, 24, 25, 29, 30}) {
            EcKeyPair alice = new EcKeyPair(), bob = new EcKeyPair();
            alice.selectTlsCurve(tlsId, true);
            bob.selectTlsCurve(tlsId, true);
            alice.generateKeys(0);
            bob.generateKeys(0);
            // Each side takes the other's public key, so both secrets must come out equal.
            alice.setPeerPublicKey(bob.getPublicKey());
            bob.setPeerPublicKey(alice.getPublicKey());
            byte[] secret = alice.computeSecret();
            assertArrayEquals(secret, bob.computeSecret());
            assertEquals(tlsId, alice.getTlsCurveId());
        }
        // 26 is outside the supported set and is refused.
        assertThrows(DecryptionException.class, () -> EcKeyPair.fromTlsCurveId(26));
    }

    @Test
    void digestsMatchJdk() throws Exception {
        byte[] data = "Trello board 42".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(data), SqlUtils.computeMd5(data));
        for (String name : new String[] {"SHA-1", "SHA-256", "SHA-512", "SHA3-256"}) {
            assertArrayEquals(MessageDigest.getInstance(name).digest(data), SqlUtils.computeDigest(name, data), name);
        }
        // An unknown digest name raises CryptoException.
        assertThrows(CryptoException.class, () -> SqlUtils.computeDigest("NOPE", data));
        // encodeInt writes big-endian, the most significant byte first.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, SqlUtils.encodeInt(0x01020304));
    }

    @Test
    void providerSelectorChecksItsSettings() {
        ProviderSelector selector = new ProviderSelector(null, null);
        // Setting a value returns an empty string; reading it returns the stored value.
        assertEquals("", selector.config("OAEPRSAHashAlgorithm=SHA256"));
        assertEquals("SHA256", selector.config("OAEPRSAHashAlgorithm"));
        // A value outside the allowed set is refused with DecryptionException.
        assertThrows(DecryptionException.class, () -> selector.config("OAEPRSAHashAlgorithm=NOPE"));
        selector.config("SecurityProvider=SunJCE");
        assertEquals("SunJCE", selector.config("SecurityProvider"));
        assertThrows(DecryptionException.class, () -> selector.config("SecurityProvider=NoSuchProvider"));
        assertThrows(DecryptionException.class, () -> selector.config("UseCryptoAPI=true")); // no SunMSCAPI off Windows
        // After the refused attempt, UseCryptoAPI stays at "false".
        assertEquals("false", selector.config("UseCryptoAPI"));
        assertEquals("true", selector.config("UseInternalSecurityAPI"));
    }
}
