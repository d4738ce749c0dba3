/*
 * Mutable record of one local file being uploaded to cloud disk. It holds the local and remote
 * paths, the target directory and disk type, a status code, transfer progress and a failure
 * reason. It implements FileItem so it can be listed beside other file items, and it reports
 * itself as an upload. A copy constructor gives a field-by-field snapshot of another record.
 */
package im.yixin.b.qiye.model.common;

import im.yixin.b.qiye.module.cloudstorage.model.FileItem;

public class DiskFileUploadRecord implements FileItem{

    /**
     * These are the status codes stored in the status field. Success is 0, so a newly constructed
     * record whose status was never set reads as STATUS_SUCC.
     */
    public static final int STATUS_READY = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_RUNNING = 3;
    public static final int STATUS_SUCC = 0;

    String remotePath;
    String localPath;

    long directoryId;
    int diskType;
    int status;

    long total;
    long upload;
    long timetag;

    String failReason;

    String fileName;

    boolean newFile;


    public DiskFileUploadRecord(){}

    /**
     * Copies all eleven fields one by one. The strings are shared by reference because String is
     * immutable. Passing null throws NullPointerException.
     */
    public DiskFileUploadRecord(DiskFileUploadRecord fileInfo){
        
        this.remotePath = fileInfo.remotePath;
        this.localPath = fileInfo.localPath;
        this.directoryId = fileInfo.directoryId;
        this.diskType = fileInfo.diskType;
        this.status = fileInfo.status;
        
        this.total = fileInfo.total;
        this.upload = fileInfo.upload;
        this.timetag = fileInfo.timetag;

        this.failReason = fileInfo.failReason;
        
        this.fileName = fileInfo.fileName;
        
        this.newFile = fileInfo.newFile;
        
    }
    

    public long getDirectoryId() {
        return directoryId;
    }

    public int getDiskType() {
        return diskType;
    }

    public String getFailReason() {
        return failReason;
    }

    @Override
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

    public boolean isNewFile() {
        return newFile;
    }

    /**
     * Always returns true whatever the status, so FileItem consumers treat every record of this
     * type as an upload entry.
     */
    @Override
    public boolean isUpload() {
        return true;
    }

    public void setDirectoryId(long directoryId) {
        this.directoryId = directoryId;
    }

    public void setDiskType(int diskType) {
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
