/*
 * Wraps a list of team cloud-disk entries parsed from JSON. Each entry carries its metadata,
 * compares by a fixed set of fields, acts as a FileItem and derives a local storage path from its
 * parent id, id and file name. Unlike the paged disk response, this class has no total, no
 * page-end test and no conversion to CreateFileResInfo.
 */
package im.yixin.b.qiye.network.http.res.team;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import storage.StorageHelper;
import storage.StorageType;

public class SyncTeamNewOperateResInfo implements Serializable {

    /**
     * This field has no JSONField annotation, so its key is left to fastjson's default naming. It
     * stays null when the JSON has no matching key.
     */
    List<TeamCloudNewOperateResInfo> files;

    public List<TeamCloudNewOperateResInfo> getFiles() {
        return files;
    }

    /**
     * Wire names differ from field names: fileName fills name, groupId fills diskType and nosUrl
     * fills downloadUrl. Here the key operate, not operator, fills createUid.
     */
    public static class TeamCloudNewOperateResInfo implements Serializable, FileItem {

        @JSONField(name = "id")
        long id;

        @JSONField(name = "fileName")
        String name;

        @JSONField(name = "type")
        int type;

        @JSONField(name = "size")
        int size;

        @JSONField(name = "groupId")
        long diskType; // 所属云盘

        @JSONField(name = "parentId")
        long parentId;
        /**
         * version and previewUrl have no annotation, so fastjson's default naming decides their
         * keys.
         */
        int version;

        @JSONField(name = "status")
        int state;

        @JSONField(name = "createTime")
        long createTime;

        @JSONField(name = "updateTime")
        long updateTime;

        @JSONField(name = "operate")
        long createUid;

        @JSONField(name = "updator")
        long updateUid;

        @JSONField(name = "nosUrl")
        String downloadUrl;
        String previewUrl;

        /**
         * Only id, name, type, size, parentId, version, state and diskType take part, matching
         * hashCode. Entries that differ only in times, user ids or URLs compare equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TeamCloudNewOperateResInfo that = (TeamCloudNewOperateResInfo) o;
            return id == that.id &&
                    type == that.type &&
                    size == that.size &&
                    parentId == that.parentId &&
                    version == that.version &&
                    state == that.state &&
                    diskType == that.diskType &&
                    Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name, type, size, parentId, version, state, diskType);
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getSize() {
            return size;
        }

        public long getDiskType() {
            return diskType;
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

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public long getCreateUid() {
            return createUid;
        }

        public long getUpdateUid() {
            return updateUid;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }


        public String getPreviewUrl() {
            return previewUrl;
        }

        // type 0 is a folder
        public boolean isDirectory() {
            return type == 0;
        }

        /**
         * Compares the account string from AppCache with createUid in decimal form; for example,
         * "1001" matches 1001.
         */
        public boolean isOwner(){
            return TextUtils.equals(AppCache.getAccount(),String.valueOf(getCreateUid()));
        }

        /**
         * Entries in this list are never local uploads.
         */
        @Override
        public boolean isUpload() {
            return false;
        }

        @Override
        public String getFileName() {
            return name;
        }

        @Override
        public String toString() {
            return "FileMetaData{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", parentId=" + parentId +
                    '}';
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setDiskType(long diskType) {
            this.diskType = diskType;
        }

        public void setParentId(long parentId) {
            this.parentId = parentId;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setCreateUid(long createUid) {
            this.createUid = createUid;
        }

        public void setUpdateUid(long updateUid) {
            this.updateUid = updateUid;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        /**
         * Concatenates the TYPE_FILE storage path with parentId, "/" and id, so parentId 5 and id
         * 42 end in "5/42". No separator is inserted after the storage path.
         */
        public String getLocalDir(){
            return StorageHelper.getFilePath(StorageType.TYPE_FILE) + getParentId() + "/" + getId();
        }

        /**
         * A null file name turns into the text "null" at the end of the path.
         */
        public String getLocalPath(){
            return getLocalDir() + "/" + localFileName(getFileName());
        }

        /**
         * Reduces the name to its last path component, so "a/b.txt" becomes "b.txt". "." and ".."
         * become "_" so the name cannot point at the id directory or its parent.
         */
        private static String localFileName(String fileName) {
            if (fileName == null) {
                return null;
            }
            String base = new File(fileName).getName();
            if (".".equals(base) || "..".equals(base)) {
                return "_";
            }
            return base;
        }

        public interface STATE {
            int STATE_DELETE = 2;
        }
    }
}
