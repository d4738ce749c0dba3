package com.netease.service.clouddisk;

import android.database.Cursor;

/**
 * The team cloud-disk file table, as plugins see it.
 */
public interface CDiskDataSourceInterface {
    void beginTransaction();

    void endTransaction();

    void setTransactionSuccessful();

    void deleteGroupFilesInDir(String groupId, long folderId);

    boolean deleteTeamFile(TeamFileMetaInterface tfm);

    Cursor getAllDescTeamDirMetasByTeamIdAndDirId(String groupId, long dirId, String groupBy, int domain);

    Cursor getAllDescTeamFileMetasCursorByTeamIdAndDirId(String groupId, long dirId, String groupBy, int domain);

    TeamFileMetaInterface getRootTeamFileMetaByTeamId(String groupId);

    int getTeamFilesCountInDir(String groupId, long dirId);

    boolean insertOrUpdateTeamFileMeta(TeamFileMetaInterface tfm);

    void updateTeamFilesLastUpdateInfo(String groupId, long time, long id);

    TeamFileMetaInterface getTeamFileMetaById(long fileId, int domain);

    TeamFileMetaInterface getTeamFileMetaById(long fileId);
}
