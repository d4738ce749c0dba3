/*
 * Stores and reads cloud-disk team file metadata and per-group update markers by handing work to
 * two table helper singletons and a shared local file cache. Write paths run inside transactions
 * on the TEAM_FILE_META database, driven by beginTransaction, setTransactionSuccessful and
 * endTransaction. A folder delete walks the folder tree depth first. Cached file content is
 * removed before the metadata row. Most read methods return the helper's cursor or object
 * unchanged.
 */
package im.yixin.b.qiye.module.clouddisk.model.dao.DB;

import android.content.Context;
import android.database.Cursor;

import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.TeamFileMetaInterface;
import com.tencent.wcdb.database.SQLiteDatabase;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.clouddisk.TeamFileLocalCache;
import im.yixin.b.qiye.module.clouddisk.model.TeamExt;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.model.dao.table.TeamExtTableHelper;
import im.yixin.b.qiye.module.clouddisk.model.dao.table.TeamFileMetaTableHelper;
import im.yixin.b.qiye.module.clouddisk.util.L;

import java.io.IOException;

public class CDiskDataSource implements CDiskDataSourceInterface {
    /**
     * Shared cache singleton. deleteTeamFile removes a file's cached copy through it, using the
     * file's relative path.
     */
    private TeamFileLocalCache mFileLocalCache = null;
    private Context mApp = null;
    private TeamFileMetaTableHelper mTeamFileMetaTableHelper = null;
    private TeamExtTableHelper mTeamExtTableHelper = null;

    public CDiskDataSource(Context app) {
        mFileLocalCache = TeamFileLocalCache.getTeamFileLocalCache();
        mApp = app;
        mTeamFileMetaTableHelper = TeamFileMetaTableHelper.getTeamFileMetaTableHelper();
        mTeamExtTableHelper = TeamExtTableHelper.getTeamExtTableHelper();
    }


    /**
     * Each of the three transaction methods builds a new AppDbProvider and asks initDb for the
     * TEAM_FILE_META database. Callers must pair every begin with an endTransaction in a finally
     * block, and mark success in between, or the work is rolled back.
     */
    @Override
    public void beginTransaction() {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase database = dbProvider.initDb(MatchURI.TEAM_FILE_META);
        database.beginTransaction();
    }

    @Override
    public void deleteGroupFilesInDir(String groupId, long folderId) {
        // The cursor holds only the direct children of folderId within the group. Deeper levels
        // are reached by recursion.
        Cursor c = mTeamFileMetaTableHelper.getSubTeamFileMetasCursorByDirId(groupId, folderId);
        try {
            if (c.moveToFirst()) {
                do {
                    TeamFileMeta tfm = TeamFileMeta.fromCursor(c);
                    // A subfolder's row is deleted directly, without a transaction and without
                    // touching the cache, and then its own children are processed. For example,
                    // folder 5 holding folder 9 holding file 12 removes row 9, then file 12,
                    // before moving to folder 5's next child.
                    if (tfm.isDir()) {
                        long fileId = tfm.getFileId();
                        mTeamFileMetaTableHelper.deleteTeamFileMeta(tfm);
                        deleteGroupFilesInDir(groupId, fileId);
                    } else {
                        // Plain files go through deleteTeamFile, so their cached copy is removed
                        // too.
                        deleteTeamFile(tfm);
                    }
                } while (c.moveToNext());

            }
        } finally {
            // Closing in finally also covers exceptions thrown from nested recursive calls.
            c.close();
        }
    }

    @Override
    public boolean deleteTeamFile(TeamFileMetaInterface tfm) {
        // A cache deletion failure is only logged. The metadata row is still deleted below.
        try {
            mFileLocalCache.deleteCacheItem(tfm.genRelativePath());
        } catch (IOException e) {
            e.printStackTrace();
            L.e(this, "Failed to delete cache for file " + tfm.toString());
        }

        long fileId = tfm.getFileId();
        boolean result = false;
        try {
            this.beginTransaction();
            result = mTeamFileMetaTableHelper.deleteTeamFileMeta(tfm);
            // The transaction is committed only when the helper reports a deleted row. Otherwise
            // endTransaction rolls it back and false is returned.
            if (result) {
                this.setTransactionSuccessful();
            }
        } finally {
            this.endTransaction();
        }
        mTeamFileMetaTableHelper.hasTeamFileMeta(fileId);
        return result;
    }

    @Override
    public void endTransaction() {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase database = dbProvider.initDb(MatchURI.TEAM_FILE_META);
        database.endTransaction();
    }

    /**
     * This getter and the lookups below pass their arguments straight to the file meta table
     * helper and return its result unchanged. Cursor results must be closed by the caller.
     */
    public Cursor getAllAscTeamDirMetasByTeamIdAndDirId(String groupId, long dirId, String groupBy, int domain) {
        return mTeamFileMetaTableHelper.getAllAscTeamDirMetasByTeamIdAndDirId(groupId, dirId, groupBy, domain);
    }

    @Override
    public Cursor getAllDescTeamDirMetasByTeamIdAndDirId(String groupId, long dirId, String groupBy, int domain) {
        return mTeamFileMetaTableHelper.getAllDescTeamDirMetasByTeamIdAndDirId(groupId, dirId, groupBy, domain);
    }

    @Override
    public Cursor getAllDescTeamFileMetasCursorByTeamIdAndDirId(String groupId, long dirId, String groupBy, int domain) {
        return mTeamFileMetaTableHelper.getAllDescTeamFileMetasCursorByTeamIdAndDirId(groupId, dirId, groupBy, domain);
    }



    public long getLastUpdateTimeOfTeamFiles(String groupId) {
        return mTeamFileMetaTableHelper.getLastUpdateTimeOfTeamFiles(groupId);
    }

    @Override
    public TeamFileMetaInterface getRootTeamFileMetaByTeamId(String groupId) {
        return mTeamFileMetaTableHelper.getRootTeamFileMetaByTeamId(groupId);
    }

    public int getTeamFilesCount(String groupId) {
        return mTeamFileMetaTableHelper.getTeamFilesCount(groupId);
    }

    @Override
    public int getTeamFilesCountInDir(String groupId, long dirId) {
        return mTeamFileMetaTableHelper.getTeamFilesCountInDir(groupId, dirId);
    }

    public int getTeamFilesExcludeDirCount(String groupId) {
        return mTeamFileMetaTableHelper.getTeamFilesExcludeDirCount(groupId);
    }

    public boolean hasTeamFileMeta(String groupId) {
        return mTeamFileMetaTableHelper.hasTeamFileMeta(groupId);
    }

    @Override
    public boolean insertOrUpdateTeamFileMeta(TeamFileMetaInterface tfm) {
        return mTeamFileMetaTableHelper.insertOrUpdateTeamFileMeta(tfm);
    }

    @Override
    public void setTransactionSuccessful() {
        AppDbProvider dbProvider = new AppDbProvider();
        SQLiteDatabase db = dbProvider.initDb(MatchURI.TEAM_FILE_META);
        db.setTransactionSuccessful();
    }

    @Override
    public void updateTeamFilesLastUpdateInfo(String groupId, long
            time, long id) {
        // Begin is called before the try block, so endTransaction in the finally block only runs
        // for a transaction that was actually started.
        this.beginTransaction();
        try {
            TeamExt te = mTeamExtTableHelper.getTeamExtByTeamId(groupId);
            // The first update for a group has no stored record, so a fresh record keyed by the
            // group id is created.
            if (te == null) {
                te = new TeamExt();
                te.setGroupId(groupId);
            }
            te.setFilesLastUpdateTime(time);
            te.setFilesLastUpdateId(id);
            // This is a replace by group id. Success is marked only if the write succeeded, so a
            // failed replace leaves the record as it was.
            if (mTeamExtTableHelper.insertOrUpdateTeamExt(te)) {
                this.setTransactionSuccessful();
            }
        } finally {
            this.endTransaction();
        }
    }

    @Override
    public TeamFileMetaInterface getTeamFileMetaById(long fileId, int domain) {
        return mTeamFileMetaTableHelper.getTeamFileMetaById(fileId,domain);
    }

    @Override
    public TeamFileMetaInterface getTeamFileMetaById(long fileId) {
        return mTeamFileMetaTableHelper.getTeamFileMetaById(fileId);
    }

    @Override
    public TeamExt getTeamFilesLastUpdateInfo(String groupId) {
        TeamExt te = mTeamExtTableHelper.getTeamExtByTeamId(groupId);
        // When no record exists, a default with update time 0 is returned. It is not written to
        // the table.
        if (te == null) {
            te = new TeamExt();
            te.setGroupId(groupId);
            te.setFilesLastUpdateTime(0);
        }
        return te;
    }

}
