package WelriVia;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric cipher over the JDK's ciphers (algorithm AES unless the "Algorithm" setting names another).
 * Modes: 0 CBC, 1 ECB, 2 OFB, 3 CFB, 4 CTS, 5 8-bit OFB, 6 GCM, 7 8-bit CFB, 8 CTR, 9 XTS (AES only: a
 * double-length key, the IV is the tweak, the whole stream is one data unit of at least 16 bytes).
 * Paddings, for ECB and CBC (the other modes need none): 0 PKCS7, 1 zeros, 2 none, 3 ANSI X9.23, 4 ISO 10126.
 * A whole message goes through encrypt/decrypt (the input message, to the output); a stream goes piece by piece
 * through encryptBlock/decryptBlock.
 * The verbose, key password, file, hex and overwrite setters take only CipherWrapper's defaults, and keep nothing.
 */
public class SymmetricCipher {
    private static final String[] MODES = {"CBC", "ECB", "OFB", "CFB", "CTS", "OFB8", "GCM", "CFB8", "CTR", "XTS"};
    private static final int MODE_XTS = 9;
    private static final int PAD_PKCS7 = 0;
    private static final int PAD_ZEROS = 1;
    private static final int PAD_ANSIX923 = 3;
    private static final int PAD_ISO10126 = 4;

    /** While true, setters only store their values; after, a changed setting ends a stream under way. */
    boolean initializing = false;

    private final CipherEvents events;
    private int cipherMode = 0;
    private int paddingMode = PAD_PKCS7;
    private byte[] key = new byte[0];
    private byte[] iv = new byte[0];
    private byte[] aad = new byte[0];
    private byte[] inputMessage = new byte[0];
    private byte[] output = new byte[0];
    private String algorithm = "AES";
    private String charset = "UTF-8";
    private int tagLength = 128;

    private Cipher active = null;
    private int activeDirection = 0;
    private long streamLength = 0;
    private byte[] heldBack = new byte[0];

    public SymmetricCipher(CipherEvents events, Object parent) {
        this.events = events;
    }

    public void setVerbose(boolean verbose) {
    }

    public void setCipherMode(int mode) {
        if (mode < 0 || mode >= MODES.length) {
            throw new DecryptionException("Invalid cipher mode: " + mode + ".");
        }
        this.cipherMode = mode;
        settingChanged();
    }

    public void setPaddingMode(int padding) {
        if (padding < 0 || padding > PAD_ISO10126) {
            throw new DecryptionException("Invalid padding mode: " + padding + ".");
        }
        this.paddingMode = padding;
        settingChanged();
    }

    public void setKey(byte[] key) {
        this.key = key == null ? new byte[0] : key;
        settingChanged();
    }

    public void setIv(byte[] iv) {
        this.iv = iv == null ? new byte[0] : iv;
        settingChanged();
    }

    /** Additional authenticated data, used in GCM mode. */
    public void setAad(byte[] aad) {
        this.aad = aad == null ? new byte[0] : aad;
        settingChanged();
    }

    public void setKeyPassword(String keyPassword) {
    }

    public void setInputMessage(byte[] inputMessage) {
        this.inputMessage = inputMessage == null ? new byte[0] : inputMessage;
    }

    public void setInputFile(String inputFile) {
    }

    public void setOutputFile(String outputFile) {
    }

    public void setUseHex(boolean useHex) {
    }

    public void setOverwrite(boolean overwrite) {
    }

    public String getCharset() {
        return this.charset;
    }

    public byte[] getOutput() {
        return this.output;
    }

    /**
     * "Name=Value" sets a setting and returns ""; "Name" returns its value. Settings: Algorithm (a JDK cipher
     * name), Charset, TagLength (GCM tag bits) and BlockSize (read only).
     */
    public String config(String text) {
        if (text == null) {
            text = "";
        }
        int eq = text.indexOf('=');
        String name = (eq < 0 ? text : text.substring(0, eq)).trim();
        String value = eq < 0 ? null : text.substring(eq + 1).trim();
        if (name.equalsIgnoreCase("Algorithm")) {
            if (value == null) {
                return this.algorithm;
            }
            try {
                Cipher.getInstance(value);
            } catch (GeneralSecurityException e) {
                throw new DecryptionException("Unsupported algorithm: " + value + ".");
            }
            this.algorithm = value;
        } else if (name.equalsIgnoreCase("Charset")) {
            if (value == null) {
                return this.charset;
            }
            if (!Charset.isSupported(value)) {
                throw new DecryptionException("Unsupported charset: " + value + ".");
            }
            this.charset = value;
        } else if (name.equalsIgnoreCase("TagLength")) {
            if (value == null) {
                return String.valueOf(this.tagLength);
            }
            try {
                this.tagLength = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new DecryptionException("Invalid TagLength: " + value + ".");
            }
        } else if (name.equalsIgnoreCase("BlockSize")) {
            if (value != null) {
                throw new DecryptionException("BlockSize is read only.");
            }
            try {
                return String.valueOf(Cipher.getInstance(this.algorithm).getBlockSize());
            } catch (GeneralSecurityException e) {
                throw new DecryptionException(e.getMessage());
            }
        } else {
            throw new DecryptionException("Unknown configuration setting: " + name + ".");
        }
        settingChanged();
        return "";
    }

    /** Encrypts the whole input message into the output. */
    public void encrypt() {
        byte[] data = this.inputMessage;
        this.active = null;
        writeOutput(encryptBlock(data, true), data.length);
    }

    /** Decrypts the whole input message into the output. */
    public void decrypt() {
        byte[] data = this.inputMessage;
        this.active = null;
        writeOutput(decryptBlock(data, true), data.length);
    }

    /** Encrypts the next piece of a stream; the last piece finishes it (padding, GCM tag). */
    public byte[] encryptBlock(byte[] input, boolean last) {
        return streamBlock(Cipher.ENCRYPT_MODE, input == null ? new byte[0] : input, last);
    }

    /** Decrypts the next piece of a stream; the last piece finishes it (padding removed, GCM tag checked). */
    public byte[] decryptBlock(byte[] input, boolean last) {
        return streamBlock(Cipher.DECRYPT_MODE, input == null ? new byte[0] : input, last);
    }

    private byte[] streamBlock(int direction, byte[] input, boolean last) {
        try {
            if (this.active == null || this.activeDirection != direction) {
                this.active = newCipher(direction);
                this.activeDirection = direction;
                this.streamLength = 0;
                this.heldBack = new byte[0];
            }
            this.streamLength += input.length;
            byte[] out;
            if (this.cipherMode == MODE_XTS) {
                // one data unit: the pieces are gathered and go through at the end
                this.heldBack = concat(this.heldBack, input);
                out = last ? xts(direction, this.heldBack) : new byte[0];
            } else if (!ownPadding()) {
                out = last ? this.active.doFinal(input) : this.active.update(input);
            } else if (direction == Cipher.ENCRYPT_MODE) {
                out = last ? this.active.doFinal(concat(input, padding())) : this.active.update(input);
            } else {
                out = concat(this.heldBack, this.active.update(input));
                int blockSize = this.active.getBlockSize();
                if (last) {
                    out = unpad(concat(out, this.active.doFinal()), blockSize);
                } else {
                    // the last block may hold the padding: keep it until the stream ends
                    int keep = Math.min(blockSize, out.length);
                    this.heldBack = Arrays.copyOfRange(out, out.length - keep, out.length);
                    out = Arrays.copyOf(out, out.length - keep);
                }
            }
            if (last) {
                this.active = null;
            }
            return out == null ? new byte[0] : out;
        } catch (AEADBadTagException e) {
            this.active = null;
            throw new DecryptionException(2001, "Failed to decrypt: invalid cipher/tag.");
        } catch (GeneralSecurityException e) {
            this.active = null;
            throw new DecryptionException(e.getMessage());
        }
    }

    private Cipher newCipher(int direction) throws GeneralSecurityException {
        String mode = MODES[this.cipherMode];
        if (this.cipherMode == MODE_XTS) {
            // the data key; xts() makes the tweak key's cipher
            byte[] key = effectiveKey();
            if (!this.algorithm.equalsIgnoreCase("AES") || (key.length != 32 && key.length != 64)) {
                throw new DecryptionException("XTS mode needs AES and a 32 or 64-byte key.");
            }
            if (this.iv.length != 16) {
                throw new DecryptionException("XTS mode needs a 16-byte tweak as the IV.");
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(direction, new SecretKeySpec(key, 0, key.length / 2, "AES"));
            return cipher;
        }
        boolean pkcs = isBlockMode() && this.paddingMode == PAD_PKCS7;
        Cipher cipher = Cipher.getInstance(this.algorithm + "/" + mode + "/" + (pkcs ? "PKCS5Padding" : "NoPadding"));
        SecretKeySpec keySpec = new SecretKeySpec(effectiveKey(), this.algorithm);
        if (mode.equals("ECB")) {
            cipher.init(direction, keySpec);
        } else if (this.iv.length == 0) {
            throw new DecryptionException("An IV is required in " + mode + " mode.");
        } else if (mode.equals("GCM")) {
            cipher.init(direction, keySpec, new GCMParameterSpec(this.tagLength, this.iv));
            if (this.aad.length > 0) {
                cipher.updateAAD(this.aad);
            }
        } else {
            cipher.init(direction, keySpec, new IvParameterSpec(this.iv));
        }
        return cipher;
    }

    /** The key. */
    private byte[] effectiveKey() throws GeneralSecurityException {
        if (this.key.length > 0) {
            return this.key;
        }
        throw new DecryptionException("No key is set.");
    }

    /** XTS (IEEE 1619) of one data unit over the JDK's AES, with ciphertext stealing for a partial last block. */
    private byte[] xts(int direction, byte[] data) throws GeneralSecurityException {
        if (data.length < 16) {
            throw new DecryptionException("XTS mode needs at least 16 bytes of data.");
        }
        byte[] key = effectiveKey();
        Cipher tweakCipher = Cipher.getInstance("AES/ECB/NoPadding");
        tweakCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, key.length / 2, key.length / 2, "AES"));
        byte[] tweak = tweakCipher.doFinal(this.iv);
        byte[] out = new byte[data.length];
        int full = data.length / 16;
        int rest = data.length % 16;
        int plain = rest == 0 ? full : full - 1;
        for (int j = 0; j < plain; j++) {
            xtsBlock(data, j * 16, out, j * 16, tweak);
            tweak = timesAlpha(tweak);
        }
        if (rest > 0) {
            int at = plain * 16;
            byte[] nextTweak = timesAlpha(tweak);
            byte[] last = new byte[16];
            // decryption takes the two tweaks in the other order
            xtsBlock(data, at, last, 0, direction == Cipher.ENCRYPT_MODE ? tweak : nextTweak);
            System.arraycopy(last, 0, out, at + 16, rest);
            System.arraycopy(data, at + 16, last, 0, rest);
            xtsBlock(last, 0, out, at, direction == Cipher.ENCRYPT_MODE ? nextTweak : tweak);
        }
        return out;
    }

    private void xtsBlock(byte[] in, int inOffset, byte[] out, int outOffset, byte[] tweak)
        throws GeneralSecurityException {
        byte[] block = new byte[16];
        for (int i = 0; i < 16; i++) {
            block[i] = (byte) (in[inOffset + i] ^ tweak[i]);
        }
        block = this.active.doFinal(block);
        for (int i = 0; i < 16; i++) {
            out[outOffset + i] = (byte) (block[i] ^ tweak[i]);
        }
    }

    /** The tweak times x in GF(2^128), little-endian as XTS has it. */
    private static byte[] timesAlpha(byte[] t) {
        byte[] r = new byte[16];
        int carry = 0;
        for (int i = 0; i < 16; i++) {
            r[i] = (byte) ((t[i] << 1) | carry);
            carry = (t[i] >> 7) & 1;
        }
        if (carry != 0) {
            r[0] ^= (byte) 0x87;
        }
        return r;
    }

    private boolean isBlockMode() {
        return this.cipherMode == 0 || this.cipherMode == 1;
    }

    /** Zeros, ANSI X9.23 and ISO 10126 are done here; PKCS7 and none by the JDK. */
    private boolean ownPadding() {
        return isBlockMode() && (this.paddingMode == PAD_ZEROS || this.paddingMode == PAD_ANSIX923
            || this.paddingMode == PAD_ISO10126);
    }

    private byte[] padding() {
        int blockSize = this.active.getBlockSize();
        int n = blockSize - (int) (this.streamLength % blockSize);
        if (this.paddingMode == PAD_ZEROS) {
            return new byte[n == blockSize ? 0 : n];
        }
        byte[] pad = new byte[n];
        if (this.paddingMode == PAD_ISO10126) {
            new SecureRandom().nextBytes(pad);
        }
        pad[n - 1] = (byte) n;
        return pad;
    }

    private byte[] unpad(byte[] data, int blockSize) {
        if (this.paddingMode == PAD_ZEROS) {
            int end = data.length;
            while (end > 0 && end > data.length - blockSize && data[end - 1] == 0) {
                end--;
            }
            return Arrays.copyOf(data, end);
        }
        int n = data.length == 0 ? 0 : data[data.length - 1] & 0xFF;
        if (n < 1 || n > blockSize || n > data.length) {
            throw new DecryptionException("Invalid padding.");
        }
        if (this.paddingMode == PAD_ANSIX923) {
            for (int i = data.length - n; i < data.length - 1; i++) {
                if (data[i] != 0) {
                    throw new DecryptionException("Invalid padding.");
                }
            }
        }
        return Arrays.copyOf(data, data.length - n);
    }

    private void writeOutput(byte[] result, int inputLength) {
        this.output = result;
        if (this.events != null) {
            this.events.onProgress(inputLength, 100);
        }
    }

    private void settingChanged() {
        if (!this.initializing) {
            this.active = null;
            this.heldBack = new byte[0];
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        if (b == null || b.length == 0) {
            return a;
        }
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
