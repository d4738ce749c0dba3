/*
 * Keeps one process-wide map from corp-disk file id to role number, from 0 (most rights) to 3
 * (least), and answers role checks with at-most comparisons. The instance sits in a holder class,
 * so it is created on the first getInstance call. A ConcurrentHashMap lets sync code rebuild roles
 * while other threads read them.
 */
package im.yixin.b.qiye.module.cloudstorage;

import im.yixin.b.qiye.model.cache.AppCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FilePermissionManager {

    private Map<Long, Integer> mPermissionForFile;

    public static final int ROLE_SUPER = 0;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_EDITOR = 2;
    public static final int ROLE_VIEWER = 3;

    private FilePermissionManager() {
        mPermissionForFile = new ConcurrentHashMap<>();
    }

    public static FilePermissionManager getInstance() {
        return Inner.sInstance;
    }

    public static boolean isCorpRootAdminAbove() {
        // Reads the role stored for id 0, the corp root.
        int role = getInstance().getFileRole(0, true);
        return role == ROLE_SUPER || role == ROLE_ADMIN;
    }

    /**
     * Non-corp disks always give ROLE_SUPER. On a corp disk an id with no stored role gives
     * ROLE_VIEWER.
     */
    public int getFileRole(long fileId, boolean isCorpDisk) {
        if (!isCorpDisk) {
            return ROLE_SUPER;
        }

        // user type 3 has full rights on every corp file
        if (AppCache.getUserType() == 3) {
            return FilePermissionManager.ROLE_SUPER;
        }

        Integer val = mPermissionForFile.get(fileId);
        return val != null ? val : ROLE_VIEWER;
    }

    public boolean canAdmin(int role) {
        return role <= ROLE_ADMIN;
    }

    public boolean canEdit(int role) {
        return role <= ROLE_EDITOR;
    }

    /**
     * Sync clears the map with this before calling update for each permitted folder, so roles from
     * earlier syncs are dropped.
     */
    public void resetPermission() {
        mPermissionForFile.clear();
    }

    public void update(long fileId, int role) {
        mPermissionForFile.put(fileId, role);
    }

    static class Inner {
        private static FilePermissionManager sInstance = new FilePermissionManager();
    }
}
