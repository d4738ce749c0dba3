/*
 * Writes cloud file records to the team storage table through TeamStorageTableHelper.update. The
 * bulk methods first stamp every record with the given diskType and find the newest update time.
 * Both are synchronized on the class, so their stamping and writes never interleave.
 */
package app.storage2;

import androidx.core.util.Consumer;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.model.dao.table.TeamStorageTableHelper;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.res.CreateFileResInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileStorageHelper {

    public static void saveFileInfo(CreateFileResInfo info) {
        List<CreateFileResInfo> fileMetaDataList = new ArrayList<>(1);
        fileMetaDataList.add(info);
        TeamStorageTableHelper.update(fileMetaDataList);
    }

    /**
     * After the write, saves the largest getUpdateTime for this diskType as the team cloud sync
     * time; for times 100, 250 and 180 it saves 250. A null or empty list writes nothing.
     */
    public static synchronized void updateDiskType(long diskType, List<CreateFileResInfo> fileMetaDataList) {
        if (fileMetaDataList == null || fileMetaDataList.size() == 0) {  //参数为空直接返回
            return;
        }
        long newTime = 0;
        for (CreateFileResInfo info : fileMetaDataList) {
            info.setDiskType(diskType);
            if (info.getUpdateTime() > newTime) {
                newTime = info.getUpdateTime();
            }
        }
        long start=System.currentTimeMillis();
        TeamStorageTableHelper.update(fileMetaDataList);
        long end=System.currentTimeMillis();

        AppPreferences.setTeamCloudFileSyncNewOperateTime(diskType, newTime);
    }

    /**
     * Hands the newest update time to callback before the table write, instead of saving it to
     * preferences.
     */
    public static synchronized void updateDiskTypeWithCallback(long diskType, List<CreateFileResInfo> metaList, Consumer<Long> callback) {
        if (metaList == null || metaList.size() == 0) {
            return;
        }

        long newTime = 0;
        for (CreateFileResInfo info : metaList) {
            info.setDiskType(diskType);
            if (info.getUpdateTime() > newTime) {
                newTime = info.getUpdateTime();
            }
        }

        callback.accept(newTime);

        TeamStorageTableHelper.update(metaList);
    }



}
