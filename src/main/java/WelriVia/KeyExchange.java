package WelriVia;

import java.math.BigInteger;

/**
 * One side of a key exchange: make a key pair, take the peer's public key, compute the shared secret.
 * Modulus and generator are for the kinds that use them (Diffie-Hellman); keyBits is the size of the
 * peer's key, tlsCurveId the TLS named group chosen, where there is one.
 */
public abstract class KeyExchange {

    protected int keyBits = 0;

    protected int tlsCurveId = 0;

    public abstract byte[] getPublicKey();

    public abstract byte[] getEncodedPublicKey();

    public abstract void setModulus(BigInteger num);

    public abstract void setGenerator(BigInteger num);

    public abstract void generateParameters();

    public abstract void generateKeys(int bitLen) throws InvalidArgumentException;

    public abstract byte[] computeSecret() throws InvalidArgumentException;

    public abstract byte[] computeEncodedSecret() throws InvalidArgumentException;

    public abstract void setPeerPublicKey(byte[] data);
}
