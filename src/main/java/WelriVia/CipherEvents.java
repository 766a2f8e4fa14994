package WelriVia;

/**
 * Events of a symmetric cipher: a status message, and progress (bytes done, percent done).
 */
public interface CipherEvents {
    void onMessage(int id, String data);

    void onProgress(long bytesDone, int percentDone);
}
