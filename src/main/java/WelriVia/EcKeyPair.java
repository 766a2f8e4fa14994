/*
 * Elliptic-curve key exchange. The peer key carries the curve and the peer's public value, the
 * local key is generated on that curve or set directly, and EccUtil derives the shared secret from
 * the two. The peer key must first be created through setCurve, selectTlsCurve or
 * setPeerParameters, because generateKeyPair and setPeerPublicKey read it. Modulus, generator and
 * parameter generation do nothing here, and each encoded getter returns the same bytes as its
 * plain form. Static helpers map curve numbers to and from TLS curve ids.
 */
package WelriVia;

import java.math.BigInteger;

class EcKeyPair extends KeyExchange {

    private EccKey localKey = null;

    private EccKey peerKey = null;

    @Override
    public byte[] getPublicKey() {
        // A raw-format key returns its stored bytes as they are; any other key is encoded as a
        // point with false passed to encodePoint.
        if (this.localKey.isRawFormat()) {
            return this.localKey.rawKey;
        }
        return this.localKey.encodePoint(false);
    }

    @Override
    public byte[] getEncodedPublicKey() {
        return getPublicKey();
    }

    @Override
    public void setModulus(BigInteger num) {
    }

    @Override
    public void setGenerator(BigInteger num) {
    }

    @Override
    public void generateParameters() {
    }

    @Override
    public void generateKeys(int bitLen) throws InvalidArgumentException {
        // bitLen is ignored; the curve always comes from the peer key.
        generateKeyPair();
    }

    @Override
    public byte[] computeSecret() throws InvalidArgumentException {
        return EccUtil.computeSharedSecret(this.localKey, this.peerKey);
    }

    @Override
    public byte[] computeEncodedSecret() throws InvalidArgumentException {
        return computeSecret();
    }

    public void generateKeyPair() throws InvalidArgumentException {
        // peerKey must already exist, so one of the curve setters has to be called first.
        this.localKey = EccUtil.generateKey(this.peerKey.curve);
    }

    public void setLocalKey(EccKey key) {
        this.localKey = key;
    }

    @Override
    public void setPeerPublicKey(byte[] data) {
        // In raw format the bytes are stored as given and keyBits is their length times 8; for
        // example, 32 bytes gives 256.
        if (this.peerKey.isRawFormat()) {
            this.peerKey.rawKey = data;
            this.keyBits = data.length * 8;
            return;
        }
        this.peerKey.decodePoint(data);
        // Otherwise the data is decoded as a point, and keyBits comes from the encoded length, or
        // 0 when encoded is null.
        this.keyBits = this.peerKey.encoded == null ? 0 : this.peerKey.encoded.length * 8;
    }

    public void setPeerParameters(EccKey curveParams) {
        if (this.peerKey == null) {
            this.peerKey = new EccKey();
        }
        // Creates the peer key on first use, copies the curve parameters with false passed to
        // copyFrom, and takes keyBits from the copied key.
        this.peerKey.copyFrom(curveParams, false);
        this.keyBits = this.peerKey.bitLength();
    }

    public void setCurve(int curveId) {
        if (this.peerKey == null) {
            this.peerKey = new EccKey();
        }
        this.peerKey.curve = curveId;
    }

    /**
     * The TLS id is converted to a curve number for the peer key. It is stored in tlsCurveId only
     * when setCurveAlg is true.
     */
    public void selectTlsCurve(int curveId, boolean setCurveAlg) {
        setCurve(fromTlsCurveId(curveId));
        if (setCurveAlg) {
            this.tlsCurveId = curveId;
        }
    }

    public int getTlsCurveId() {
        return toTlsCurveId(this.peerKey.curve);
    }

    /**
     * Curve 0 maps to 23, 1 to 24 and 2 to 25. Curves 3 and 5 both map to 29, and 4 and 6 both map
     * to 30. Any other number throws DecryptionException.
     */
    public static int toTlsCurveId(int eccCurve) {
        switch (eccCurve) {
            case 0:
                return 23;
            case 1:
                return 24;
            case 2:
                return 25;
            case 3:
            case 5:
                return 29;
            case 4:
            case 6:
                return 30;
            default:
                throw new DecryptionException("Unknown ECC curve algorithm.");
        }
    }

    /**
     * Reverse mapping: 29 returns 5 and 30 returns 6, so curves 3 and 4 come back as 5 and 6
     * (toTlsCurveId(3) is 29, and fromTlsCurveId(29) is 5). Ids 26 to 28 fall through to default
     * and throw, as does any other unlisted id.
     */
    public static int fromTlsCurveId(int tlsCurveId) {
        switch (tlsCurveId) {
            case 23:
                return 0;
            case 24:
                return 1;
            case 25:
                return 2;
            case 26:
            case 27:
            case 28:
            default:
                throw new DecryptionException("Unknown TLS ECC curve id.");
            case 29:
                return 5;
            case 30:
                return 6;
        }
    }
}
