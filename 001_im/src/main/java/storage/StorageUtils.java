/*
 * Builds and creates the app's directory paths. getTypedDir turns a CodeNamed's code into a base
 * directory through getStorageDir2 and appends its name. ensureDir makes fixed-name folders inside
 * the file directory, and buildFilePath names files there by the MD5 of a key. Most of these read
 * the context from AppCache, so one must be set.
 */
package storage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.file.FileUtil;
import app.log.LogHelper;
import app.model2.CodeNamed;
import app.storage.NoMediaUtil;
import app.util.Md5Utils;
import im.yixin.b.qiye.model.cache.AppCache;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    public static String getDataDir() {
        Context context = AppCache.getContext();
        ApplicationInfo info = context.getApplicationInfo();
        return info.dataDir;
    }

    public static String getMailAttachmentDir() {
        return ensureDir("mail_attachment", false);
    }

    /**
     * Creates only the last path element, with mkdir or as an empty file when isFile is true, so
     * it relies on getFileDir having created the file directory. A failed file creation is
     * printed, and the path is still returned.
     */
    private static String ensureDir(String dir, boolean isFile) {
        File file = new File(getFileDir(), dir);
        if (!file.exists()) {
            if (isFile) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                file.mkdir();
            }
        }
        return file.getPath();
    }

    /**
     * 根据key和文件名生成文件存储的绝对路径
     */
    public static final String buildFilePath(String key, String path, String suffix) {
        // Without an explicit suffix, the extension is taken from path; key "k" with path "a.jpg"
        // gives fileDir/(md5 of k).jpg, and no dot is added when no extension is found.
        if (TextUtils.isEmpty(suffix)) {
            suffix = FileUtil.getFileExtension(path);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(getFileDir());
        sb.append('/');
        sb.append(Md5Utils.md5OfString(key));
        if (!TextUtils.isEmpty(suffix)) {
            sb.append('.');
            sb.append(suffix);
        }
        return sb.toString();
    }

    public static String getFileDir() {
        return getTypedDir(AppCache.getContext(), StorageSubdir.FILE.value);
    }

    public static String getImageDir() {
        return getTypedDir(AppCache.getContext(), StorageSubdir.IMAGE.value);
    }

    public static String getImportantNoticeDir() {
        return ensureDir("important_notice", false);
    }

    public static String getLogDir() {
        return getTypedDir(AppCache.getContext(), StorageSubdir.LOGTYPE.value);
    }

    public static String getSdkDir() {
        return getTypedDir(AppCache.getContext(), StorageSubdir.SDK.value);
    }

    public static String getStickerDir() {
        File file = new File(getImageDir(), "sticker");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    // 0: parent of the external cache dir, 1: external files dir, 2: external cache dir
    private static String getStorageDir2(Context context, int save2ExternalCache) {
        File dir = null;
        try {
            // Each branch uses only the first entry, the primary external volume.
            if (save2ExternalCache == 0) {
                File[] dirs = ContextCompat.getExternalCacheDirs(context);
                if (dirs != null && dirs.length > 0) {
                    if (dirs[0] != null) {
                        dir = dirs[0].getParentFile();
                    }
                }
            } else if (save2ExternalCache == 1) {
                File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
                if (dirs != null && dirs.length > 0) {
                    dir = dirs[0];
                }
            } else if (save2ExternalCache == 2) {
                File[] dirs = ContextCompat.getExternalCacheDirs(context);
                if (dirs != null && dirs.length > 0) {
                    dir = dirs[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dir != null) {
            return dir.getPath();
        }
        // The fallback runs when no external directory was found: it is the StorageManager path
        // for a null type if the cache is ready, else an empty string after logging. Codes other
        // than 0 to 2 also end up here.
        if (StorageHelper.isCacheReady()) {
            return StorageHelper.getFilePath(null);
        }
        LogHelper.info("stroage", String.format("get save directory failed, method=getStorageDir(%d)", save2ExternalCache));
        return "";
    }

    public static String getTypedDir(Context context, CodeNamed type) {
        // Every StorageSubdir has code 0, so those folders land in the parent of the external
        // cache directory, e.g. that parent plus /file for FILE.
        String base = getStorageDir2(context, type.getCode());
        // An empty base is passed on as an empty result, and nothing is created.
        if (TextUtils.isEmpty(base)) {
            return "";
        }
        File file = new File(base, type.name());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    public static String getTeamFileDir() {
        return ensureDir("team_file", false);
    }

    public static boolean isSafePath(String path) {
        return NoMediaUtil.makeDirectory(path, false);
    }

}
