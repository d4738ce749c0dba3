/*
 * Holds one upload of a local file into a cloud disk directory: its source and target paths, a
 * progress count, a status code and a failure reason. As a FileItem it always reports itself as an
 * upload, while FileMetaData reports false, so callers can tell pending uploads from server
 * entries. The copy constructor duplicates every field into a new record, so a snapshot can be
 * changed without touching the one it came from. All other state is filled in through the plain
 * setters.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

public class DiskFileUploadRecord implements FileItem{
    String remotePath;
    @Override
    public boolean isUpload() {
        return true;
    }


    /**
     * The four codes stored in status; the default int value 0 equals STATUS_SUCC, so a record
     * whose status was never set reads as succeeded.
     */
    public  final static  int  STATUS_SUCC  =  0;
    public  final static  int  STATUS_READY  =  1;
    public  final static  int  STATUS_FAILED  =  2;
    public  final static  int  STATUS_RUNNING  =  3;


    String localPath;

    long directoryId;
    long diskType;
    int status;
    /**
     * Progress is upload out of total, e.g. upload 512 with total 2048 means a quarter is done;
     * neither field is checked against the other.
     */
    long total;
    long upload;
    long timetag;
    String failReason;
    String fileName;
    boolean newFile;
    boolean isTeam;


    public DiskFileUploadRecord(){

    }

    /**
     * Copies field by field; the String fields share references with the source record rather than
     * being duplicated.
     */
    public DiskFileUploadRecord(DiskFileUploadRecord diskFileUploadRecord){
        this.remotePath=diskFileUploadRecord.remotePath;
        this.localPath=diskFileUploadRecord.localPath;
        this.directoryId=diskFileUploadRecord.directoryId;
        this.diskType=diskFileUploadRecord.diskType;
        this.status=diskFileUploadRecord.status;
        this.total=diskFileUploadRecord.total;
        this.upload=diskFileUploadRecord.upload;
        this.timetag=diskFileUploadRecord.timetag;
        this.failReason=diskFileUploadRecord.failReason;
        this.fileName=diskFileUploadRecord.fileName;
        this.newFile=diskFileUploadRecord.newFile;
        this.isTeam=diskFileUploadRecord.isTeam;
        }

    /**
     * Returns the same flag as isTeam below.
     */
    public boolean isTeamFile() {
        return isTeam ;
    }

    public long getDirectoryId() {
        return directoryId;
    }

    public long getDiskType() {
        return diskType;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemotePath() {
        return remotePath;
    }

    public int getStatus() {
        return status;
    }

    public long getTimetag() {
        return timetag;
    }

    public long getTotal() {
        return total;
    }

    public long getUpload() {
        return upload;
    }

    /**
     * Reports the newFile flag exactly as it was set; nothing in this class derives it.
     */
    public boolean isNewFile() {
        return newFile;
    }

    public boolean isTeam() {
        return isTeam;
    }

    public void setDirectoryId(long directoryId) {
        this.directoryId = directoryId;
    }

    public void setDiskType(long diskType) {
        this.diskType = diskType;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setNewFile(boolean newFile) {
        this.newFile = newFile;
    }

    public void setRemotePath(String remotePath) {
        this.remotePath = remotePath;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTeam(boolean team) {
        isTeam = team;
    }

    public void setTimetag(long timetag) {
        this.timetag = timetag;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setUpload(long upload) {
        this.upload = upload;
    }
}
