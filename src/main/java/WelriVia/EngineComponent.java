/*
 * Turns each typed setter into one config string of the form Name=value, so every engine setting
 * passes through the single config call inherited from ComponentBase. Booleans arrive as true or
 * false, ints in decimal, and strings exactly as given.
 */
package WelriVia;

/**
 * The engine component behind EngineWrapper: its settings are kept as config settings, read and set
 * through config ("Name=Value" sets a setting, "Name" reads it).
 */
public class EngineComponent extends ComponentBase {
    public EngineComponent(EngineEvents events, Object parent) {
        super(events, parent);
    }

    public void setVerbose(boolean verbose) {
        config("Verbose=" + verbose);
    }

    /**
     * A null String argument is concatenated as the text null: setFilePath(null) sends
     * FilePath=null.
     */
    public void setFilePath(String filePath) {
        config("FilePath=" + filePath);
    }

    public void setFileName(String fileName) {
        config("FileName=" + fileName);
    }

    public void setRecursive(boolean recursive) {
        config("Recursive=" + recursive);
    }

    public void setUseCache(boolean useCache) {
        config("UseCache=" + useCache);
    }

    public void setFileType(String fileType) {
        config("FileType=" + fileType);
    }

    public void setHashAlgorithm(String hashAlgorithm) {
        config("HashAlgorithm=" + hashAlgorithm);
    }

    public void setWorkDirectory(String workDirectory) {
        config("WorkDirectory=" + workDirectory);
    }

    public void setTargetPath(String targetPath) {
        config("TargetPath=" + targetPath);
    }

    /**
     * Numbers are not range checked here; setScanMode(-1) sends ScanMode=-1 as it stands.
     */
    public void setScanMode(int scanMode) {
        config("ScanMode=" + scanMode);
    }

    public void setRetryCount(int retryCount) {
        config("RetryCount=" + retryCount);
    }

    public void setTimeout(int timeout) {
        config("Timeout=" + timeout);
    }

    public void setMaxDepth(int maxDepth) {
        config("MaxDepth=" + maxDepth);
    }

    public void setExtensions(String extensions) {
        config("Extensions=" + extensions);
    }
}
