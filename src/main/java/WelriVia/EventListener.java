/*
 * Callback contract for the client's events, all returning void. Only the boolean[] of
 * onCertificate is an argument an implementation can write into; every other parameter is a
 * primitive, a String or a byte[] of data.
 */
package WelriVia;

/**
 * The events the client raises; ForwardingListener receives them and passes them on to its listener.
 */
public interface EventListener {
    void onDetails(String s, String s1, String s2, String s3);
    void onStatusCode(int i);
    void onStatus(int i, String s);
    void onHeader(String s, String s1);
    void onLog(int i, String s, String s1);
    void onProperty(String s, String s1);
    void onCookie(String s, String s1, String s2, long l, String s3, String s4, String s5, String s6, String s7, boolean flag, boolean flag1);
    void onAttribute(String s, String s1);
    void onProgress(int i, long l, long l1, int i1);
    /**
     * The certificate bytes come with three strings and a boolean array.
     */
    void onCertificate(byte[] bytes, String s, String s1, String s2, boolean[] flags);
    void onText(String s);
    void onComplete(int i);
    void onTransfer(int i, long l, int i1, byte[] bytes);
}
