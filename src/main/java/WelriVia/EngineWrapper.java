/*
 * Public front end over one EngineComponent. It applies a fixed set of defaults when constructed
 * and afterwards exposes only config, rethrowing the checked DecryptionException as
 * ComponentException. It is the component's event target and forwards each of its nine callbacks,
 * arguments unchanged, to an optional EngineListener. When no listener is set, events are dropped.
 */
package WelriVia;

public class EngineWrapper implements EngineEvents {
    private EngineComponent engine = null;
    private EngineListener listener = null;

    public EngineWrapper() {
        this(null);
    }

    public EngineWrapper(EngineListener listener) {
        this(listener, null);
    }

    /**
     * Defaults: caching on, retry count 3, timeout 60, maximum depth 0, scan mode 0, not
     * recursive, and every path, name, type, hash algorithm and extension string empty. The
     * initializing flag is raised while they are applied. A DecryptionException from any default
     * setter is dropped by the empty catch.
     */
    public EngineWrapper(EngineListener listener, Object parent) {
        this.listener = listener;
        try {
            this.engine = new EngineComponent(this, parent == null ? this : parent);
            this.engine.initializing = true;
            this.engine.setVerbose(false);
            this.engine.setFilePath("");
            this.engine.setFileName("");
            this.engine.setRecursive(false);
            this.engine.setUseCache(true);
            this.engine.setFileType("");
            this.engine.setHashAlgorithm("");
            this.engine.setWorkDirectory("");
            this.engine.setTargetPath("");
            this.engine.setScanMode(0);
            this.engine.setRetryCount(3);
            this.engine.setTimeout(60);
            this.engine.setMaxDepth(0);
            this.engine.setExtensions("");
        } catch (DecryptionException e) {
        }
        // This sits after the try, so the flag is cleared even if a default setter threw.
        this.engine.initializing = false;
    }

    /**
     * After construction, this is the only way this class offers to change engine settings; the
     * text and reply pass through unchanged.
     */
    public String config(String text) {
        try {
            return this.engine.config(text);
        } catch (DecryptionException ee) {
            throw new ComponentException(ee);
        }
    }

    @Override
    public void onFileStatus(String filePath, int scanType, String fileHashKey) {
        if (this.listener != null) {
            this.listener.onFileStatus(filePath, scanType, fileHashKey);
        }
    }

    @Override
    public void onFileInfo(String fileName, String fileType, boolean isEncrypted, long len, String filePath) {
        if (this.listener != null) {
            this.listener.onFileInfo(fileName, fileType, isEncrypted, len, filePath);
        }
    }

    @Override
    public void onTotalFiles(int totalFiles) {
        if (this.listener != null) {
            this.listener.onTotalFiles(totalFiles);
        }
    }

    @Override
    public void onError(int errCode, String filePath) {
        if (this.listener != null) {
            this.listener.onError(errCode, filePath);
        }
    }

    @Override
    public void onInfectionCount(int infectionCount, String filePath) {
        if (this.listener != null) {
            this.listener.onInfectionCount(infectionCount, filePath);
        }
    }

    /**
     * isTrusted is passed as the same array object, so a value the listener stores in it is
     * visible to the component that raised the event.
     */
    @Override
    public void onTrustCheck(byte[] trustData, String filePath, String algorithmName, String hashValue, boolean[] isTrusted) {
        if (this.listener != null) {
            this.listener.onTrustCheck(trustData, filePath, algorithmName, hashValue, isTrusted);
        }
    }

    @Override
    public void onStatusText(String statusText) {
        if (this.listener != null) {
            this.listener.onStatusText(statusText);
        }
    }

    @Override
    public void onFilesProcessed(int totalFiles) {
        if (this.listener != null) {
            this.listener.onFilesProcessed(totalFiles);
        }
    }

    @Override
    public void onCacheEntry(int entryKind, long cacheLength, int infectionData, byte[] entryData) {
        if (this.listener != null) {
            this.listener.onCacheEntry(entryKind, cacheLength, infectionData, entryData);
        }
    }
}
