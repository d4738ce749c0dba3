package im.yixin.b.qiye.module.clouddisk.exceptions;

/** A disk file operation failed: the message, the file's name and its id. */
public class DownloadFileException extends Exception {
    private final String fileName;
    private final String fileId;

    public DownloadFileException(String message, String fileName, String fileId) {
        super(message);
        this.fileName = fileName;
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileId() {
        return fileId;
    }
}
