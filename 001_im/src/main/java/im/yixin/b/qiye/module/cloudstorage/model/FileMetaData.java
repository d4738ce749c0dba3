/*
 * Describes one file or directory entry of a cloud disk. Fastjson maps the server's JSON keys,
 * such as fileName, fileSize, parentFileId, creator and updator, onto these fields through
 * JSONField. Beyond plain accessors it decides whether the entry is a directory, which disk it
 * belongs to and whether the current account created it, and it derives a local folder and path
 * from the parent and entry IDs. Equality and hashing use the same nine fields, so entries that
 * differ only in times, user IDs or URLs compare equal.
 */
package im.yixin.b.qiye.module.cloudstorage.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.Serializable;
import java.util.Objects;

import storage.StorageHelper;
import storage.StorageType;

/**
 * 文件元数据
 *
 */
public class FileMetaData implements Serializable,FileItem{

    //组织网盘类型
    public static final int DISK_TYPE_CORP = 0;
    //个人类型
    public static final int DISK_TYPE_PERSON = 1;

    /**
     * Zero, the same as the default of an unset id field.
     */
    public static final int ROOT_ID = 0;

    @Override
    public boolean isUpload() {
        return false;
    }

    public interface STATE {
        int STATE_DELETE = 2; //删除
    }


    //文件或目录ID

    long id;
    //文件或者目录名
    @JSONField(name = "fileName")
    String name;
    //文件后缀
    @JSONField(name = "fileSuffix")
    String suffix;
    //文件类型：文件或者目录
    @JSONField(name = "fileType")
    int type;
    //文件大小byte
    @JSONField(name = "fileSize")
    int size;

    //父文件或者目录ID
    @JSONField(name = "parentFileId")
    long parentId;
    //文件版本号
    int version;
    int state;//STATE

    //网盘类型
    long diskType;

    //创建时间
    long createTime;
    //最后编辑时间
    long updateTime;
    //所有者ID
    @JSONField(name = "creator")
    long createUid;

    /**
     * Last editor's ID; unlike createUid it plays no part in isOwner.
     */
    @JSONField(name = "updator")
    long updateUid;


    //下载地址
    String downloadUrl;

    //预览地址
    String previewUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName; getLocalPath builds on this accessor.
     */
    public String getFileName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getSize() {
        return size;
    }

    public long getParentId() {
        return parentId;
    }

    public int getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }

    /**
     * diskType is a long compared with the int constants, so only exactly 0 or 1 match; any other
     * value makes both isCorpDiskFile and isPersonDiskFile return false.
     */
    public boolean isCorpDiskFile() {
        return diskType == DISK_TYPE_CORP;
    }


    public boolean isPersonDiskFile() {
        return diskType == DISK_TYPE_PERSON;
    }

    public long getDiskType() {
        return diskType;
    }

    public long getCreateUid() {
        return createUid;
    }

    public long getUpdateUid() {
        return updateUid;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public void setDiskType(long diskType) {
        this.diskType = diskType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUid(long updateUid) {
        this.updateUid = updateUid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * A type of 0 marks a directory; every other value counts as a file.
     */
    public boolean isDirectory() {
        return type == 0;
    }

    /**
     * Prints only id, name and parentId.
     */
    @Override
    public String toString() {
        return "FileMetaData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parentId=" + parentId +
                '}';
    }

    /**
     * Compares id, type, size, parentId, version, state, diskType, name and suffix; the getClass
     * check means an instance of a subclass never equals a plain FileMetaData.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileMetaData metaData = (FileMetaData) o;
        return id == metaData.id &&
                type == metaData.type &&
                size == metaData.size &&
                parentId == metaData.parentId &&
                version == metaData.version &&
                state == metaData.state &&
                diskType == metaData.diskType &&
                Objects.equals(name, metaData.name) &&
                Objects.equals(suffix, metaData.suffix);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal entries get equal hash codes.
        return Objects.hash(id, name, suffix, type, size, parentId, version, state, diskType);
    }

    /**
     * Compares the account string from AppCache with the creator ID in decimal, e.g. creator 1024
     * matches only the account "1024"; since String.valueOf never returns null here, a null
     * account is never the owner.
     */
    public boolean isOwner() {
        return TextUtils.equals(AppCache.getAccount(), String.valueOf(getCreateUid()));
    }

    /**
     * Appends the name to getLocalDir, e.g. parent 7, id 42, name a.pdf gives the storage root
     * followed by 7/42/a.pdf; a null name appears as the text null.
     */
    public String getLocalPath() {
        return getLocalDir() + "/" + getFileName();
    }

    /**
     * The storage root is joined directly to the parent ID, so any separator must come from what
     * StorageHelper returns; keying by both IDs gives each entry its own folder.
     */
    public String getLocalDir() {
        return StorageHelper.getFilePath(StorageType.TYPE_FILE) + getParentId() + "/" + getId();
    }
}
