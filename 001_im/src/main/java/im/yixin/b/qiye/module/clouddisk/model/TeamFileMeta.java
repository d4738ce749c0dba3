/*
 * Carries the metadata of one team disk entry, file or folder, built from either a positioned
 * database cursor or a server FileMetaResInfo reply. The cursor path fills every field, including
 * the local-only state dirty, downloaded and transmitId; the reply path leaves those three at
 * their Java defaults (false, false, null). genRelativePath joins group, parent id and name, and
 * getAbsolutePath hands that to the TeamFileLocalCache singleton, so the local location follows
 * those three fields. Everything else is plain getters and setters with no checks.
 */
package im.yixin.b.qiye.module.clouddisk.model;

import android.database.Cursor;

import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.b.qiye.module.clouddisk.TeamFileLocalCache;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.FileMetaResInfo;

import java.io.File;
import java.io.Serializable;

/**
 * A team cloud-disk file or folder: one row of table team_file_meta. A file not yet on the
 * server has a negative id. Its local copy lives under files/clouddisk/&lt;group&gt;/&lt;parent&gt;/&lt;name&gt;.
 */
public class TeamFileMeta implements TeamFileMetaInterface, Serializable {
    /**
     * Fixed version tag for Java serialization; changing it makes instances serialized under the
     * old value fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private long fileId;
    private String groupId;
    private long parentId;
    private String name;
    private boolean dir;
    private long createTime;
    private long modifyTime;
    private long lastUpdateTime;
    private int version;
    private long size;
    private int childrenNum;
    private int directoryNum;
    private String creator;
    private String modifier;
    private String lastUpdater;
    private int domain;
    private int commentNum;
    private boolean deleted;
    /**
     * Local-only state, read from is_dirty, is_downloaded and transmit_id by fromCursor;
     * fromResInfo never sets these three.
     */
    private boolean dirty;
    private boolean downloaded;
    private String transmitId;

    /**
     * Reads the row the cursor currently points at, so the caller must have moved it onto a row
     * first. Each column is found by name with getColumnIndexOrThrow, so a query that leaves out
     * any of these twenty-one columns throws IllegalArgumentException instead of returning a
     * half-filled object.
     */
    public static TeamFileMeta fromCursor(Cursor c) {
        TeamFileMeta m = new TeamFileMeta();
        m.fileId = c.getLong(c.getColumnIndexOrThrow("_id"));
        m.groupId = c.getString(c.getColumnIndexOrThrow("group_id"));
        m.parentId = c.getLong(c.getColumnIndexOrThrow("parent_id"));
        m.name = c.getString(c.getColumnIndexOrThrow("file_name"));
        // Integer flags become booleans by a non-zero test: 1 or 2 both give true and only 0 gives
        // false. The same holds for the three flags further down.
        m.dir = c.getInt(c.getColumnIndexOrThrow("is_directory")) != 0;
        m.createTime = c.getLong(c.getColumnIndexOrThrow("create_time"));
        m.modifyTime = c.getLong(c.getColumnIndexOrThrow("modify_time"));
        m.lastUpdateTime = c.getLong(c.getColumnIndexOrThrow("last_update_time"));
        m.version = c.getInt(c.getColumnIndexOrThrow("version"));
        m.size = c.getLong(c.getColumnIndexOrThrow("size"));
        m.childrenNum = c.getInt(c.getColumnIndexOrThrow("children_num"));
        m.directoryNum = c.getInt(c.getColumnIndexOrThrow("directory_num"));
        m.creator = c.getString(c.getColumnIndexOrThrow("creator"));
        m.modifier = c.getString(c.getColumnIndexOrThrow("modifier"));
        m.lastUpdater = c.getString(c.getColumnIndexOrThrow("last_updater"));
        m.domain = c.getInt(c.getColumnIndexOrThrow("domain"));
        m.commentNum = c.getInt(c.getColumnIndexOrThrow("comments_num"));
        m.deleted = c.getInt(c.getColumnIndexOrThrow("is_deleted")) != 0;
        m.dirty = c.getInt(c.getColumnIndexOrThrow("is_dirty")) != 0;
        m.downloaded = c.getInt(c.getColumnIndexOrThrow("is_downloaded")) != 0;
        m.transmitId = c.getString(c.getColumnIndexOrThrow("transmit_id"));
        return m;
    }

    /**
     * Copies the server's view of the entry. The local state (dirty, downloaded, transmitId) stays
     * at its defaults, so a caller that needs it must copy it over before using this object in
     * place of a stored one.
     */
    public static TeamFileMeta fromResInfo(FileMetaResInfo r) {
        TeamFileMeta m = new TeamFileMeta();
        m.fileId = r.getFileId();
        m.groupId = r.getGroupId();
        m.parentId = r.getParentId();
        m.name = r.getName();
        m.dir = r.isDir();
        m.createTime = r.getCreateTime();
        m.modifyTime = r.getModifyTime();
        m.lastUpdateTime = r.getLastUpdateTime();
        m.version = r.getVersion();
        m.size = r.getSize();
        // Both counts arrive as longs and are narrowed with a cast that keeps the low 32 bits: 5
        // stays 5, but 2147483648 would become -2147483648.
        m.childrenNum = (int) r.getChildrenNum();
        m.directoryNum = (int) r.getDirectoryNum();
        m.creator = r.getCreator();
        m.modifier = r.getModifier();
        m.lastUpdater = r.getLastUpdater();
        m.domain = r.getDomain();
        m.commentNum = r.getCommentsNum();
        m.deleted = r.isDeleted();
        return m;
    }

    @Override
    public String getAbsolutePath() {
        // Recomputed on every call from group, parent and name. After setName or setParentId the
        // path points to the new location, and a copy stored under the old path is not found
        // there.
        return TeamFileLocalCache.getTeamFileLocalCache().getAbsolutePath(genRelativePath());
    }

    /** The file's place under the team-file cache: group / parent folder id / name. */
    @Override
    public String genRelativePath() {
        // Plain string concatenation: group "g1", parent 42 and name "a.txt" give "g1/42/a.txt"
        // where File.separator is '/'. A null group or name shows up as the text "null".
        return groupId + File.separator + parentId + File.separator + name;
    }

    @Override
    public long getFileId() {
        return fileId;
    }

    @Override
    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    @Override
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(int childrenNum) {
        this.childrenNum = childrenNum;
    }

    @Override
    public int getDirectoryNum() {
        return directoryNum;
    }

    public void setDirectoryNum(int directoryNum) {
        this.directoryNum = directoryNum;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    @Override
    public String getLastUpdater() {
        return lastUpdater;
    }

    public void setLastUpdater(String lastUpdater) {
        this.lastUpdater = lastUpdater;
    }

    @Override
    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    @Override
    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    @Override
    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    @Override
    public boolean isDownloaded() {
        return downloaded;
    }

    @Override
    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String getTransmitId() {
        return transmitId;
    }

    public void setTransmitId(String transmitId) {
        this.transmitId = transmitId;
    }
}
