/*
 * Contract for storing and querying team cloud-disk file records, keyed by group id, folder id
 * and, for some calls, a domain. It offers transaction calls for grouping writes. Queries return
 * either single records, counts, or Cursor rows ordered as the method names state. Deletes and
 * upserts work on whole TeamFileMetaInterface records.
 */
package com.netease.service.clouddisk;

import android.database.Cursor;

import im.yixin.b.qiye.module.clouddisk.model.TeamExt;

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

    TeamExt getTeamFilesLastUpdateInfo(String groupId);

    TeamFileMetaInterface getTeamFileMetaById(long fileId, int domain);

    TeamFileMetaInterface getTeamFileMetaById(long fileId);
}
