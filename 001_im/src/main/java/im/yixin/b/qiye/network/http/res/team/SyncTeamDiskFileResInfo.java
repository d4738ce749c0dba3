/*
 * Holds one page of team cloud-disk entries that fastjson fills from JSON, with a total count and
 * a list of TeamCreateFileResInfo. The page's last createTime and its length tell callers where
 * the list ends and whether more pages remain. coverToCreateResInfo turns the entries into
 * CreateFileResInfo objects one by one. Each entry also serves as a FileItem and maps itself to a
 * local location under the file storage directory, built from its parent id, its own id and its
 * file name.
 */
package im.yixin.b.qiye.network.http.res.team;

import android.text.TextUtils;

import androidx.arch.core.util.Function;

import com.alibaba.fastjson.annotation.JSONField;

import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import storage.StorageHelper;
import storage.StorageType;

public class SyncTeamDiskFileResInfo implements Serializable {

    @JSONField(name = "total")
    public int total;

    @JSONField(name = "dataList")
    public List<TeamCreateFileResInfo> dataList;


    public List<TeamCreateFileResInfo> getDataList() {
        return dataList;
    }

    /**
     * Returns the createTime of the last entry in the list as received, so the result depends on
     * the order the server sent. A null or empty list yields Long.MAX_VALUE.
     */
    public long getLastTimeLine(){
        if(dataList == null || dataList.size() == 0){
            return Long.MAX_VALUE;
        }
        return dataList.get(dataList.size() - 1).createTime;
    }

    /**
     * A page with fewer than 20 entries counts as the last one, so 19 entries give true and 20
     * give false. dataList must be non-null when this is called.
     */
    public boolean isEnd(){
        return dataList.size() < 20;
    }

    /**
     * Builds a new list by applying toCreateFileResInfo to each entry in order, through
     * CollectionUtils.mapToList.
     */
    public static ArrayList<CreateFileResInfo> coverToCreateResInfo(List<TeamCreateFileResInfo> infos){
        return CollectionUtils.mapToList(infos, new Function<TeamCreateFileResInfo, CreateFileResInfo>() {
            @Override
            public CreateFileResInfo apply(TeamCreateFileResInfo input) {
                return input.toCreateFileResInfo();
            }
        });
    }


    /**
     * One disk entry. The annotations map JSON keys to differently named fields: fileName fills
     * name, groupId fills diskType, operator fills createUid and nosUrl fills downloadUrl.
     */
    public static class TeamCreateFileResInfo implements Serializable, FileItem {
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
         * version and previewUrl carry no JSONField annotation, so their JSON keys are left to
         * fastjson's default naming.
         */
        int version;

        @JSONField(name = "status")
        int state;

        @JSONField(name = "createTime")
        long createTime;

        @JSONField(name = "updateTime")
        long updateTime;

        @JSONField(name = "operator")
        long createUid;

        @JSONField(name = "updator")
        long updateUid;

        @JSONField(name = "nosUrl")
        String downloadUrl;
        String previewUrl;

        /**
         * Equality and hashCode use the same eight fields: id, name, type, size, parentId,
         * version, state and diskType. Timestamps, user ids and URLs are ignored, so two copies
         * that differ only in updateTime are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TeamCreateFileResInfo that = (TeamCreateFileResInfo) o;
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
         * True when the logged-in account string from AppCache equals createUid written in
         * decimal; for example, account "1001" matches createUid 1001.
         */
        public boolean isOwner(){
            return TextUtils.equals(AppCache.getAccount(),String.valueOf(getCreateUid()));
        }

        /**
         * Entries from this response are never local uploads.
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
         * Copies every field except version into a new CreateFileResInfo, reading each value
         * through the getters.
         */
        public CreateFileResInfo toCreateFileResInfo(){
            CreateFileResInfo createFileResInfo = new CreateFileResInfo();
            createFileResInfo.setId(getId());
            createFileResInfo.setDiskType(getDiskType());
            createFileResInfo.setParentId(getParentId());
            createFileResInfo.setType(getType());
            createFileResInfo.setName(getName());
            createFileResInfo.setDownloadUrl(getDownloadUrl());
            createFileResInfo.setSize(getSize());
            createFileResInfo.setCreateUid(getCreateUid());
            createFileResInfo.setState(getState());
            createFileResInfo.setCreateTime(getCreateTime());
            createFileResInfo.setUpdateTime(getUpdateTime());
            createFileResInfo.setUpdateUid(getUpdateUid());
            createFileResInfo.setPreviewUrl(getPreviewUrl());
            return createFileResInfo;
        }

        /**
         * Joins the TYPE_FILE storage path, parentId, "/" and id. For example, parentId 5 and id
         * 42 give that path followed by "5/42". No separator is added after the storage path, so
         * that path's own ending decides how the two parts join.
         */
        public String getLocalDir(){
            return StorageHelper.getFilePath(StorageType.TYPE_FILE) + getParentId() + "/" + getId();
        }

        /**
         * Appends the name reduced by localFileName. A null name ends the path in the text "null"
         * through string concatenation.
         */
        public String getLocalPath(){
            return getLocalDir() + "/" + localFileName(getFileName());
        }

        /**
         * Keeps only the last path component, so "docs/a.txt" becomes "a.txt". It replaces "." or
         * ".." with "_", because those would name the id directory itself or its parent rather
         * than a file inside it.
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
