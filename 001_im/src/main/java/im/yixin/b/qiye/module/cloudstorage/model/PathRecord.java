/*
 * One step of a directory path, holding an id, name and disk type together with the FileMetaData
 * it refers to. It either wraps an existing entry or builds a minimal directory entry from those
 * three values. Two records are equal when id and disk type match, whatever their names.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

import java.io.Serializable;

public class PathRecord implements  Serializable{

    FileMetaData fileMetaData;

    long id;
    String name;
    long diskType;


    public PathRecord(FileMetaData fileMetaData){
        this.fileMetaData=fileMetaData;
        this.id=fileMetaData.id;
        this.name=fileMetaData.name;
        this.diskType=fileMetaData.diskType;
    }


    /**
     * The built entry has only id, name and diskType set, plus type 0, so isDirectory() on it
     * returns true.
     */
    public PathRecord(long id,String name,long diskType){
        FileMetaData f=new FileMetaData();
        this.fileMetaData=f;

        f.id=id;
        f.name=name;
        f.diskType=diskType;
        f.type=0;

        this.id=id;
        this.name=name;
        this.diskType=diskType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PathRecord that = (PathRecord) o;
        return id == that.id &&
                diskType == that.diskType;
    }

    @Override
    public int hashCode() {
        // Combines both longs the way Long.hashCode does, e.g. id 5 and diskType 1 give 31*5+1 =
        // 156.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (diskType ^ (diskType >>> 32));
        return result;
    }

    public long getDiskType() {
        return diskType;
    }

    public FileMetaData getFileMetaData() {
        return fileMetaData;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }


    /**
     * Setters change only this record's copies, not the wrapped FileMetaData.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDiskType(int diskType) {
        this.diskType = diskType;
    }
}
