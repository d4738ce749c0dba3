/*
 * Copies cloud-disk permission records into the disk permission table, building one ContentValues
 * per PermissionMetaData and handing it to the provider's insertOrReplace on
 * MatchURI.DISK_PERMISSION.
 */
package im.yixin.b.qiye.model.dao.table;

import android.content.ContentValues;

import im.yixin.b.qiye.model.dao.AppDbProvider;
import im.yixin.b.qiye.model.dao.MatchURI;
import im.yixin.b.qiye.module.cloudstorage.model.PermissionMetaData;

import java.util.List;

import app.log.LogHelper;

public class DiskPermissionTableHelper {

    private static final String TAG = "clouddisk";

    /**
     * Null or empty input returns at once; otherwise each record is written on its own, with no
     * transaction opened here and no exception caught, so a failing write stops the loop and
     * reaches the caller.
     */
    public static final void update(List<PermissionMetaData> permissionMetaDatas) {

        if (permissionMetaDatas == null || permissionMetaDatas.isEmpty()){
            return;
        }
        LogHelper.debug(TAG, "update disk permission");
        AppDbProvider appDbProvider = new AppDbProvider();
        for (PermissionMetaData permissionMetaData : permissionMetaDatas) {
            ContentValues values = new ContentValues();
            // Several fields go to columns with different names: creator to createUid, updator to
            // updateUid, fileId to directoryId and roleType to role.
            values.put(DiskPermissionTable.Columns.ID, permissionMetaData.getId());
            values.put(DiskPermissionTable.Columns.CREATE_TIME, permissionMetaData.getCreateTime());
            values.put(DiskPermissionTable.Columns.CREATE_UID, permissionMetaData.getCreator());
            values.put(DiskPermissionTable.Columns.SCOPE_NAME, permissionMetaData.getScopeName());
            values.put(DiskPermissionTable.Columns.DIRECTORY_ID, permissionMetaData.getFileId());
            values.put(DiskPermissionTable.Columns.UPDATE_TIME, permissionMetaData.getUpdateTime());
            values.put(DiskPermissionTable.Columns.UPDATE_UID, permissionMetaData.getUpdator());
            values.put(DiskPermissionTable.Columns.ROLE, permissionMetaData.getRoleType());
            values.put(DiskPermissionTable.Columns.SCOPE_TYPE, permissionMetaData.getScopeType());
            values.put(DiskPermissionTable.Columns.SCOPE_VALUE, permissionMetaData.getScopeValue());
            appDbProvider.insertOrReplace(MatchURI.DISK_PERMISSION, values);
        }
    }

}
