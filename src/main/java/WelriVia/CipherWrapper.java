/*
 * Public front end over one SymmetricCipher. Each setter and operation forwards to that cipher and
 * rethrows its checked DecryptionException as the unchecked ComponentException, so callers deal
 * with a single exception type. The wrapper is also the cipher's event target and passes onMessage
 * and onProgress on to an optional CipherListener. Byte-array inputs are cloned before they are
 * handed over, so later edits to the caller's array do not reach the cipher. Mode and padding can
 * be set either by number or by a case-insensitive name that maps to the same number.
 */
package WelriVia;

public class CipherWrapper implements CipherEvents {
    private SymmetricCipher symmetricCipher = null;
    private CipherListener listener = null;

    public CipherWrapper() {
        this(null);
    }

    public CipherWrapper(CipherListener listener) {
        this(listener, null);
    }

    /**
     * The wrapper passes itself as the event target, and also as the parent when none is given.
     * The defaults are applied while the cipher's initializing flag is raised. Because the catch
     * is empty, a DecryptionException thrown by any default setter is dropped, and construction
     * still goes on to clear the flag.
     */
    public CipherWrapper(CipherListener listener, Object parent) {
        this.listener = listener;
        try {
            this.symmetricCipher = new SymmetricCipher(this, parent == null ? this : parent);
            this.symmetricCipher.initializing = true;
            this.symmetricCipher.setVerbose(false);
            this.symmetricCipher.setCipherMode(0);
            this.symmetricCipher.setInputFile("");
            this.symmetricCipher.setKey(new byte[0]);
            this.symmetricCipher.setIv(new byte[0]);
            this.symmetricCipher.setInputMessage(new byte[0]);
            this.symmetricCipher.setOutputFile("");
            this.symmetricCipher.setKeyPassword("");
            this.symmetricCipher.setUseHex(false);
            this.symmetricCipher.setPaddingMode(0);
            this.symmetricCipher.setOverwrite(false);
        } catch (DecryptionException e) {
        }
        // This sits after the try, so the flag is cleared whether or not a default setter threw.
        this.symmetricCipher.initializing = false;
    }

    public void setMode(int mode) {
        try {
            this.symmetricCipher.setCipherMode(mode);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Names match mode numbers case-insensitively: CBC 0, ECB 1, OFB 2, CFB 3, CTS 4, 8OFB 5, GCM
     * 6, 8CFB 7, CTR 8, XTS 9. For example, "ctr" becomes setMode(8). A null or unknown name
     * throws DecryptionException inside the try, and the catch turns it into ComponentException.
     */
    public void setModeByName(String modeStr) {
        try {
            if (modeStr == null) {
                throw new DecryptionException("The Enum string value can't be null.");
            }
            if (modeStr.equalsIgnoreCase("CBC")) {
                setMode(0);
            } else if (modeStr.equalsIgnoreCase("ECB")) {
                setMode(1);
            } else if (modeStr.equalsIgnoreCase("OFB")) {
                setMode(2);
            } else if (modeStr.equalsIgnoreCase("CFB")) {
                setMode(3);
            } else if (modeStr.equalsIgnoreCase("CTS")) {
                setMode(4);
            } else if (modeStr.equalsIgnoreCase("8OFB")) {
                setMode(5);
            } else if (modeStr.equalsIgnoreCase("GCM")) {
                setMode(6);
            } else if (modeStr.equalsIgnoreCase("8CFB")) {
                setMode(7);
            } else if (modeStr.equalsIgnoreCase("CTR")) {
                setMode(8);
            } else if (modeStr.equalsIgnoreCase("XTS")) {
                setMode(9);
            } else {
                throw new DecryptionException("The Enum string value '" + modeStr + "' is invalid.");
            }
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * The key is cloned so the cipher keeps its own copy; a null key is forwarded unchanged. setIv
     * and setAad below follow the same pattern.
     */
    public void setKey(byte[] key) {
        try {
            this.symmetricCipher.setKey(key != null ? key.clone() : null);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    public void setIv(byte[] iv) {
        try {
            this.symmetricCipher.setIv(iv != null ? iv.clone() : null);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    public void setAad(byte[] aad) {
        try {
            this.symmetricCipher.setAad(aad != null ? aad.clone() : null);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Copies length bytes starting at offset through CommonUtil.copyRange and makes that copy the
     * cipher's input message.
     */
    public void setBytesRange(byte[] data, int offset, int length) {
        try {
            this.symmetricCipher.setInputMessage(CommonUtil.copyRange(data, offset, length));
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    public void setInputText(String text) {
        try {
            // The text is encoded with whatever charset the cipher reports at the moment of this
            // call.
            this.symmetricCipher.setInputMessage(CommonUtil.toBytes(text, this.symmetricCipher.getCharset()));
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * This wrapper does not clone the result, unlike the input setters.
     */
    public byte[] getResult() {
        return this.symmetricCipher.getOutput();
    }

    public void setPaddingMode(int padding) {
        try {
            this.symmetricCipher.setPaddingMode(padding);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Names match padding numbers case-insensitively: PKCS7 0, ZEROS 1, NONE 2, ANSIX923 3,
     * ISO10126 4. For example, "none" becomes setPaddingMode(2). Null or an unknown name ends in
     * ComponentException.
     */
    public void setPaddingByName(String modeStr) {
        try {
            if (modeStr == null) {
                throw new DecryptionException("The Enum string value can't be null.");
            }
            if (modeStr.equalsIgnoreCase("PKCS7")) {
                setPaddingMode(0);
            } else if (modeStr.equalsIgnoreCase("ZEROS")) {
                setPaddingMode(1);
            } else if (modeStr.equalsIgnoreCase("NONE")) {
                setPaddingMode(2);
            } else if (modeStr.equalsIgnoreCase("ANSIX923")) {
                setPaddingMode(3);
            } else if (modeStr.equalsIgnoreCase("ISO10126")) {
                setPaddingMode(4);
            } else {
                throw new DecryptionException("The Enum string value '" + modeStr + "' is invalid.");
            }
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Passes the text straight to the cipher's config and returns its reply unchanged.
     */
    public String config(String text) {
        try {
            return this.symmetricCipher.config(text);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Whole-message form: it works on the input and settings already given to the cipher and takes
     * no arguments.
     */
    public void encrypt() {
        try {
            this.symmetricCipher.encrypt();
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Chunk form: the bytes and the last flag go to encryptBlock unchanged, and that chunk's
     * output is returned.
     */
    public byte[] encrypt(byte[] input, boolean last) {
        try {
            return this.symmetricCipher.encryptBlock(input, last);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    public void decrypt() {
        try {
            this.symmetricCipher.decrypt();
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    /**
     * Chunk form of decryption; input and last go to decryptBlock unchanged.
     */
    public byte[] decrypt(byte[] input, boolean last) {
        try {
            return this.symmetricCipher.decryptBlock(input, last);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    @Override
    public void onMessage(int id, String data) {
        // With no listener, events from the cipher are silently dropped.
        if (this.listener != null) {
            this.listener.onMessage(id, data);
        }
    }

    @Override
    public void onProgress(long bytesDone, int percentDone) {
        if (this.listener != null) {
            this.listener.onProgress(bytesDone, percentDone);
        }
    }
}
