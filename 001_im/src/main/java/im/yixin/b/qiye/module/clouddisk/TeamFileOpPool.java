/*
 * Tracks which team files are in an operation, keyed by group id, file id and version. Each
 * ancestor folder, found by walking parent ids through the database data source, gets a count of
 * its in-progress descendants. addRef and removeRef walk the same chain in opposite directions
 * under the pool's monitor. hasRef reads without the lock, which the ConcurrentHashMap allows.
 */
package im.yixin.b.qiye.module.clouddisk;

import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TeamFileOpPool {

    /**
     * A file added directly holds the value 1. An ancestor's value is the number of added
     * descendants below it.
     */
    private Map<String, Integer> mRunningMap = new ConcurrentHashMap<>();

    private CDiskDataSourceInterface mDataSource;

    public TeamFileOpPool() {
        mDataSource = AppDatabaseHelper.getInstance().getCDiskDataSource();
    }

    /**
     * For group 3, file 7 and version 2 the key is "3_7_2". A null meta maps to "null".
     */
    private String generateKey(TeamFileMetaInterface tfm) {
        String key  = tfm != null
            ? tfm.getGroupId() + "_" + tfm.getFileId() + "_" + tfm.getVersion()
            : "null";
        return key;
    }

    public boolean addRef(TeamFileMeta tfm) {
        synchronized(this) {
            String key = generateKey(tfm);
            // Adding the same file again returns at once, so its ancestors are counted only once
            // per file.
            if (mRunningMap.containsKey(key)) {
                return true;
            }
            mRunningMap.put(key, 1);
            long parentId = tfm.getParentId();
            // The walk ends at a parent id of zero or below, which is treated as the top.
            while (parentId > 0) {
                TeamFileMetaInterface meta = mDataSource.getTeamFileMetaById(parentId);
                // A missing parent returns false but keeps the increments already made to the file
                // and nearer ancestors.
                if (meta == null) {
                    return false;
                }
                key = generateKey(meta);
                if (mRunningMap.containsKey(key)) {
                    int val = mRunningMap.get(key);
                    val++;
                    mRunningMap.put(key, val);
                } else {
                    mRunningMap.put(key, 1);
                }

                parentId = meta.getParentId();
            }

            return true;
        }
    }

    /**
     * This is true for a file that was added and also for any folder that still has an added
     * descendant.
     */
    public boolean hasRef(TeamFileMeta tfm) {
        if (tfm == null) {
            return false;
        }
        String key = generateKey(tfm);
        return mRunningMap.containsKey(key);
    }

    public void removeRef(TeamFileMeta tfm) {
        synchronized(this) {
            if (tfm == null) {
                return;
            }
            String key = generateKey(tfm);
            // A file that was never added leaves the ancestor counts untouched.
            if (!mRunningMap.containsKey(key)) {
                return;
            }
            mRunningMap.remove(key);
            long parentId = tfm.getParentId();
            while (parentId > 0) {
                TeamFileMetaInterface meta = mDataSource.getTeamFileMetaById(parentId);
                if (meta == null) {
                    return;
                }
                key = generateKey(meta);
                if (mRunningMap.containsKey(key)) {
                    int val = mRunningMap.get(key);
                    val--;
                    // When a count reaches zero the key is removed, so hasRef on that folder
                    // becomes false.
                    if(val <= 0) {
                        mRunningMap.remove(key);
                    } else {
                        mRunningMap.put(key, val);
                    }
                }

                parentId = meta.getParentId();
            }
        }
    }

}
