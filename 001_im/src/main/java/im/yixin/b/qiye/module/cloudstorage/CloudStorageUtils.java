/*
 * Decides what the current user may do with cloud-disk files and folders, and builds the action
 * menu for one item. Role numbers come from FilePermissionManager, where a lower number means more
 * rights, and the check methods compare against those. The three FileFilter constants prune lists
 * in place, using canEditDirectory for top-level folders. createFileMenu calls canAdminDirectory
 * to decide whether a permission-setting entry heads the menu, then adds move, delete and rename
 * entries that forward to the delegate.
 */
package im.yixin.b.qiye.module.cloudstorage;

import android.content.Context;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.activity.SetPermActivity;
import im.yixin.b.qiye.module.cloudstorage.adapter.DiskFileAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.widget.BottomSheetDialog;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.team.TeamPermissions;

import team.cloud.CloudSpaceUtil;

public class CloudStorageUtils {

    /**
     * Implementations change the passed list in place and return nothing, so callers must pass a
     * mutable list.
     */
    public interface FileFilter {
        void filter(List<FileMetaData> files);
    }

    /**
     * Leaves the list untouched, so every item stays selectable.
     */
    public static FileFilter ENABLE_ALL_FILTER = new FileFilter() {
        @Override
        public void filter(List<FileMetaData> files) {
        }
    };

    /**
     * Keeps only directories, and drops a top-level one (parent id 0) unless the user can edit it.
     * For example, a plain file is removed, a corp root folder whose role is ROLE_VIEWER is
     * removed, and a nested folder is kept whatever its role.
     */
    public static FileFilter ENABLE_EDITOR_DIRECTORY_FILTER = new FileFilter() {
        @Override
        public void filter(List<FileMetaData> files) {
            for (Iterator<FileMetaData> iter = files.iterator(); iter.hasNext(); ) {
                FileMetaData fileMetaData = iter.next();
                if (fileMetaData.isDirectory()) {
                    boolean isRoot = fileMetaData.getParentId() == 0;
                    if (isRoot && !CloudStorageUtils.canEditDirectory(fileMetaData.getId(), fileMetaData.getDiskType())) {
                        iter.remove();
                    }
                } else {
                    iter.remove();
                }
            }
        }
    };

    /**
     * Same rule as the editor-directory filter for folders, but non-directory entries are never
     * removed.
     */
    public static FileFilter ENABLE_FILE_AND_EDITOR_DIRECTORY_FILTER = new FileFilter() {
        @Override
        public void filter(List<FileMetaData> files) {
            for (Iterator<FileMetaData> iter = files.iterator(); iter.hasNext(); ) {
                FileMetaData fileMetaData = iter.next();
                if (fileMetaData.isDirectory()) {
                    boolean isRoot = fileMetaData.getParentId() == 0;
                    if (isRoot && !CloudStorageUtils.canEditDirectory(fileMetaData.getId(), fileMetaData.getDiskType())) {
                        iter.remove();
                    }
                }
            }
        }
    };

    /**
     * Any non-corp disk is editable at once. Otherwise the role is looked up as corp, so an id
     * with no stored role falls to ROLE_VIEWER and fails canEdit unless the user type grants full
     * rights.
     */
    public static boolean canEditDirectory(long id, long bizType) {
        if (!CloudStorageHelper.isCorpDisk(bizType))
            return true;

        int role = FilePermissionManager.getInstance().getFileRole(id, true);
        return FilePermissionManager.getInstance().canEdit(role);
    }

    public static boolean canAdminFile(FileMetaData fileMetaData, DiskFileAdapter.FileActionDelegate delegate) {
        // Disk type 1 skips every check; it is the type whose sync time DiskStorageDataManager
        // stores as the personal disk time.
        if (fileMetaData.getDiskType() == 1L)
            return true;

        // For an over-limit space, only a team manager of that space, using the disk type as team
        // id, or the item's creator, comparing uid and account as strings, may administer it.
        if (CloudSpaceUtil.isOverLimit(fileMetaData.getDiskType())) {
            return TeamPermissions.isTeamManager(AppCache.getAccount(), String.valueOf(fileMetaData.getDiskType()))
                    || String.valueOf(fileMetaData.getCreateUid()).equals(AppCache.getAccount());
        }

        boolean isRootFile = fileMetaData.getParentId() == 0;
        int role;
        // A top-level item is judged by its own id's role, a nested one by the role of its
        // first-level directory.
        if (isRootFile) {
            role = FilePermissionManager.getInstance().getFileRole(fileMetaData.getId(), CloudStorageHelper.isCorpDisk(fileMetaData.getDiskType()));
        } else {
            role = getFirstLevelDirRole(fileMetaData, delegate);
        }

        // Top-level items need the corp root role to be admin or above, plus admin role, ownership
        // or super-admin status. Nested items pass with editor or better, or as super admin.
        // Example: a nested file under a folder with role 2 passes, while a top-level file with
        // role 2 passes only if the user owns it or is super admin and holds corp root admin.
        return isRootFile ? FilePermissionManager.isCorpRootAdminAbove() && (role <= 1 || fileMetaData.isOwner() || AppCache.isSuperAdmin()) : role <= 2 || AppCache.isSuperAdmin();
    }

    public static boolean canAdminDirectory(FileMetaData fileMetaData, DiskFileAdapter.FileActionDelegate delegate) {
        if (fileMetaData.getDiskType() == 1L)
            return true;

        if (CloudSpaceUtil.isOverLimit(fileMetaData.getDiskType())) {
            return TeamPermissions.isTeamManager(AppCache.getAccount(), String.valueOf(fileMetaData.getDiskType()))
                    || String.valueOf(fileMetaData.getCreateUid()).equals(AppCache.getAccount());
        }

        // For a top-level directory this is its own role and needs admin (at most 1). A nested one
        // uses the delegate's first-level folder and needs only edit (at most 2).
        int role = getFirstLevelDirRole(fileMetaData, delegate);
        return fileMetaData.getParentId() == 0 ? FilePermissionManager.getInstance().canAdmin(role) : FilePermissionManager.getInstance().canEdit(role);
    }

    /**
     * A nested item takes the role of the first-level directory it sits under. Only then is the
     * delegate read; without one a nested item gets the lowest role.
     */
    public static int getFirstLevelDirRole(FileMetaData file, DiskFileAdapter.FileActionDelegate delegate) {
        long firstLevelDirId;
        if (CloudStorageHelper.isRootFile(file.getParentId())) {
            // A top-level folder is its own first-level directory, while a top-level file uses its
            // parent id, which is the root.
            firstLevelDirId = file.isDirectory() ? file.getId() : file.getParentId();
        } else {
            // -1 marks that no first-level id is known, which makes the result ROLE_VIEWER.
            firstLevelDirId = delegate != null ? delegate.getFirstLevelDirId() : -1;
        }

        // Example: a delegate returning 42 on a corp disk, with 42 stored as 2, gives ROLE_EDITOR.
        // On a non-corp disk getFileRole gives ROLE_SUPER whatever the id.
        return firstLevelDirId != -1 ? FilePermissionManager.getInstance().getFileRole(firstLevelDirId, CloudStorageHelper.isCorpDisk(file.getDiskType())) : FilePermissionManager.ROLE_VIEWER;

    }

    public static List<BottomSheetDialog.Item> createFileMenu(final Context context, final FileMetaData fileMetaData, final DiskFileAdapter.FileActionDelegate actionDelegate) {
        List<BottomSheetDialog.Item> items = new ArrayList<>();

        boolean isCorpDisk = CloudStorageHelper.isCorpDisk(fileMetaData.getDiskType());
        boolean isRootDir = CloudStorageHelper.isRootFile(fileMetaData.getParentId());
        // canAdminDirectory is only called for directories, so files never get the permission
        // entry.
        boolean canDirectoryAdmin = fileMetaData.isDirectory() ? CloudStorageUtils.canAdminDirectory(fileMetaData, actionDelegate) : false;
        // The permission entry is offered only for top-level corp folders the user can administer,
        // and it is added first so it leads the list.
        if (isCorpDisk && isRootDir && canDirectoryAdmin) {
            // The id is copied into a final local so the anonymous item can use it after this
            // method returns.
            final long folerId = fileMetaData.getId();
            items.add(new BottomSheetDialog.Item() {
                @Override
                public String getTitle() {
                    return AppCache.getString(R.string.auto_gen_stringid181);
                }

                @Override
                public void onClick() {
                    SetPermActivity.start(context, folerId);
                }
            });
        }

        // Move, delete and rename are added for every item whatever the checks above. Their clicks
        // do nothing when the delegate is null.
        items.add(new BottomSheetDialog.Item() {
            @Override
            public String getTitle() {
                return AppCache.getString(R.string.move_file);
            }

            @Override
            public void onClick() {
                if (actionDelegate != null) {
                    actionDelegate.onMoveFile(fileMetaData);
                }
            }
        });

        items.add(new BottomSheetDialog.Item() {
            @Override
            public String getTitle() {
                return AppCache.getString(R.string.delete_has_blank);
            }

            @Override
            public void onClick() {
                if (actionDelegate != null) {
                    actionDelegate.onDeleteFile(fileMetaData);
                }
            }
        });

        items.add(new BottomSheetDialog.Item() {
            @Override
            public String getTitle() {
                return AppCache.getString(R.string.rename_file);
            }

            @Override
            public void onClick() {
                if (actionDelegate != null) {
                    actionDelegate.onRenameFile(fileMetaData);
                }
            }
        });

        // Resulting order: optional permission entry, then move, delete, rename.
        return items;
    }
}
