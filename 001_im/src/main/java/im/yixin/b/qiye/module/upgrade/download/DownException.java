package im.yixin.b.qiye.module.upgrade.download;

/**
 * Why an upgrade package download failed.
 */
public class DownException extends Exception {

    public enum DownErrorCode {
        /**
         * Reading from the server or writing the file failed.
         */
        IO,
        /**
         * The download folder could not be made.
         */
        Directory,
        /**
         * The file does not have the MD5 that the server gave.
         */
        MD5
    }

    private final DownErrorCode errorCode;

    public DownException(DownErrorCode errorCode) {
        super(errorCode.name());
        this.errorCode = errorCode;
    }

    public DownErrorCode getErrorCode() {
        return errorCode;
    }
}
