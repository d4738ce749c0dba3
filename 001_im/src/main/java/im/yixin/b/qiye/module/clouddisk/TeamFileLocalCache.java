/*
 * Maps relative paths for team files onto a cache directory from StorageUtils, creating that
 * directory whenever a path is requested. TeamFileUtil does the deletes and existence checks on
 * the resolved paths. If the directory cannot be made, getTeamFileCachePath shows a toast and
 * returns null, and getAbsolutePath returns null in turn.
 */
package im.yixin.b.qiye.module.clouddisk;

import android.text.TextUtils;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.util.TeamFileUtil;
import im.yixin.qiye.R;

import java.io.File;
import java.io.IOException;

import storage.StorageUtils;

import app.ui.toast.ToastUtil;

public class TeamFileLocalCache {

    private static final String ROOT_STORE = "TeamFile";

    private static TeamFileLocalCache sTeamFileLocalCache;

    private TeamFileLocalCache() {
    }

    /**
     * The instance is created lazily under the class lock. It holds no fields, so every caller
     * shares the same stateless helper.
     */
    public static TeamFileLocalCache getTeamFileLocalCache() {
        if (sTeamFileLocalCache == null) {
            synchronized (TeamFileLocalCache.class) {
                if (sTeamFileLocalCache == null) {
                    sTeamFileLocalCache = new TeamFileLocalCache();
                }
            }
        }
        return sTeamFileLocalCache;
    }

    public boolean deleteCacheDir(String path) throws IOException {
        return TeamFileUtil.deleteDirectory(getAbsolutePath(path));
    }

    public boolean deleteCacheItem(String path) throws IOException {
        return TeamFileUtil.deleteFile(getAbsolutePath(path));
    }

    /**
     * A null meta gives false instead of throwing. The meta's own absolute path is checked, not
     * one built by getAbsolutePath here.
     */
    public boolean exist(TeamFileMeta teamFileMeta) {
        return teamFileMeta != null
            ? TeamFileUtil.exist(teamFileMeta.getAbsolutePath())
            : false;
    }

    public String getAbsolutePath(String relativePath) {
        // relativePath goes after the trailing separator, so "a/b.doc" lands at the cache
        // directory plus "a/b.doc". Null when the cache directory is unavailable.
        String cachePath = getTeamFileCachePath();
        return cachePath != null ? cachePath + relativePath : null;
    }

    /**
     * The directory is re-checked on every call, so it is recreated if it was removed. The
     * separator is appended so that relative paths can be joined directly: a directory ending in
     * "TeamFile" becomes "TeamFile/".
     */
    public String getTeamFileCachePath() {
        String path = StorageUtils.getTeamFileDir();
        if (!initRootCache(path)) {
            ToastUtil.showToast(AppCache.getContext(), R.string.initialize_cache_error);
            return null;
        }

        return path + File.separatorChar;
    }

    /**
     * Returns true only when mkdirs succeeds or a directory already exists. A null or empty path
     * gives false.
     */
    public boolean initRootCache(String rootPath) {
        if (TextUtils.isEmpty(rootPath)) {
            return false;
        }

        File file = new File(rootPath);
        boolean flag;
        if (!file.exists()) {
            flag = file.mkdirs();
        } else if (!file.isDirectory()) {
            // a plain file occupies the path: move it aside, delete it and create the directory
            File f = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(f);
            f.delete();
            flag = file.mkdirs();
        } else {
            flag = true;
        }

        return flag;
    }

}
