package WelriVia;

/**
 * The events the engine component raises; EngineWrapper receives them and passes them on to its listener.
 */
public interface EngineEvents {
    void onFileStatus(String filePath, int scanType, String fileHashKey);
    void onFileInfo(String fileName, String fileType, boolean isEncrypted, long len, String filePath);
    void onTotalFiles(int totalFiles);
    void onError(int errCode, String filePath);
    void onInfectionCount(int infectionCount, String filePath);
    void onTrustCheck(byte[] trustData, String filePath, String algorithmName, String hashValue, boolean[] isTrusted);
    void onStatusText(String statusText);
    void onFilesProcessed(int totalFiles);
    void onCacheEntry(int entryKind, long cacheLength, int infectionData, byte[] entryData);
}
