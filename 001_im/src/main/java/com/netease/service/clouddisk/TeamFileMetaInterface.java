/*
 * Mostly read-only view of a file or folder record on a team disk. Only id, group, name, version
 * and the downloaded flag have setters. It extends Serializable, so every implementation must be
 * serializable too.
 */
package com.netease.service.clouddisk;

/**
 * A team cloud-disk file or folder record, as plugins and the file table see it.
 */
public interface TeamFileMetaInterface extends java.io.Serializable {
    long getFileId();

    void setFileId(long fileId);

    String getGroupId();

    void setGroupId(String groupId);

    long getParentId();

    String getName();

    void setName(String name);

    boolean isDir();

    long getCreateTime();

    long getModifyTime();

    long getLastUpdateTime();

    int getVersion();

    void setVersion(int version);

    long getSize();

    int getChildrenNum();

    int getDirectoryNum();

    String getCreator();

    String getModifier();

    String getLastUpdater();

    int getDomain();

    int getCommentNum();

    boolean isDeleted();

    boolean isDirty();

    boolean isDownloaded();

    void setDownloaded(boolean downloaded);

    String getTransmitId();

    String getAbsolutePath();

    String genRelativePath();
}
