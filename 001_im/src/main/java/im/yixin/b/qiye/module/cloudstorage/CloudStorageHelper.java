/*
 * Static helpers for cloud-disk upload records and listings: task keys and identity, disk and root
 * checks, status reset, file icons, upload-list ordering and choice of the remote sync request.
 */
package im.yixin.b.qiye.module.cloudstorage;

import android.text.TextUtils;
import android.widget.ImageView;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.cloudstorage.model.DiskFileUploadRecord;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.file.FileUtil;

import file.icon.FileIconResolver;

public class CloudStorageHelper {
    private CloudStorageHelper() {
        super();
    }

    /**
     * Joins local path, directory id and disk type with underscores, e.g. "/sdcard/a.jpg_12_1".
     * The file name is left out, so a renamed copy of the same file to the same place gets the
     * same key.
     */
    public static final String generateTaskKey(DiskFileUploadRecord info) {
        return info.getLocalPath() + "_" + info.getDirectoryId() + "_" + info.getDiskType();
    }

    public static final boolean isCorpDisk(long diskType) {
        return diskType == FileMetaData.DISK_TYPE_CORP;
    }

    public static final boolean isRootFile(long dirId) {
        // Directory id 0 denotes the root.
        return dirId == 0;
    }

    public static final boolean isSame(DiskFileUploadRecord info1, DiskFileUploadRecord info2) {
        return generateTaskKey(info1).equals(generateTaskKey(info2));
    }

    /**
     * Puts a record back to READY with no failure reason, zero total and uploaded counts, and the
     * current time as timetag. That timetag is also the secondary sort key in sortFileItem.
     */
    public static final void resetRecordStatus(DiskFileUploadRecord record) {
        record.setStatus(DiskFileUploadRecord.STATUS_READY);
        record.setFailReason(null);
        record.setTimetag(System.currentTimeMillis());
        record.setTotal(0);
        record.setUpload(0);
    }

    public static void showFileIcon(ImageView img, String filePath, String fileExt) {
        if (TextUtils.equals("gif", fileExt)) {
            ImageLoaderKit.displayGif(filePath, img);
        } else if (FileUtil.isImageFileName(fileExt)) {
            ImageLoaderKit.displayImage(filePath, img, true);
        } else {
            img.setImageResource(FileIconResolver.getSessionIconForExtension(fileExt));
        }
    }

    /**
     * 排序功能：状态为3的排在最前，其次状态大的在前，状态相同时按时间戳从大到小排序（时间越新，排在越前面）
     */

    public static final void sortFileItem(List<DiskFileUploadRecord> fileItems) {
        // E.g. statuses 1, 3 and 5 sort as 3, 5, 1. With equal statuses, the later timetag comes
        // first. The long difference is reduced to -1, 0 or 1 instead of being cast to int, which
        // could flip its sign.
        Collections.sort(fileItems, new Comparator<DiskFileUploadRecord>() {
            @Override
            public int compare(DiskFileUploadRecord thisBean, DiskFileUploadRecord otherBean) {
                int merge = 0;
                int thisState = thisBean.getStatus();
                int otherState = otherBean.getStatus();
                if (thisState == 3 && otherState != 3) {
                    merge = -1;
                } else if (otherState == 3 && thisState != 3) {
                    merge = 1;
                } else {
                    // 1. 状态大的排在状态小的前面
                    merge = otherBean.getStatus() - thisBean.getStatus();
                    // 2. 如果状态相同，时间tag大的排在时间tag小的前面
                    if (merge == 0) {
                        long timeMerge = otherBean.getTimetag() - thisBean.getTimetag();
                        if (timeMerge == 0)
                            merge = 0;
                        else
                            merge = (timeMerge > 0)
                                    ? 1
                                    : -1;
                    }
                }
                return merge;
            }
        });
    }

    /**
     * For the corporate disk, a super admin gets a corporate sync starting from "0", while others
     * get a disk-permission request instead. Any other disk type gets a non-corporate sync from
     * "0". The caller runs the returned request.
     */
    public static final HttpTrans syncRemoteFile(long diskType) {
        HttpTrans trans = null;
        if (isCorpDisk(diskType)) {
            if (AppCache.isSuperAdmin()) {
                trans = FileHttpClient.syncFile(true, String.valueOf(0));
            } else {
                trans = FileHttpClient.fetchDiskPermission();
            }
        } else {
            // synFile
            trans = FileHttpClient.syncFile(false, String.valueOf(0));
        }
        return trans;
    }

}
