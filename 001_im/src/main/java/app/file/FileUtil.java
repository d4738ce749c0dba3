/*
 * Static helpers for files and media in a messaging app: they classify files by extension or
 * decoded image header, check message attachments against the "ct" and "et" time entries in a
 * message's remote extension map, build target paths in app storage, copy images and videos into
 * the system media store, open files in an external viewer and format byte counts. Image saving is
 * a chain: saveMessageFile or saveFile calls compressImageAsync, which runs compressAndSaveImage
 * on a background executor; that method posts back to the main looper, where postSaveImage ends in
 * copyToAlbum. On API 24 and above, openFile first copies the file into a cache entry and then
 * calls launchFileViewer. ensureTimeExtension writes the "ct" and "et" keys that isDownloadTimeout
 * and isFileValid later read.
 */
package app.file;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.contact.ContactInterface;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.MergeMsgInterface;
import com.netease.service.nim.NimPluginHelper;

import app.watermark.WatermarkUtil;

import app.dialog.DialogHelper;
import app.log.LogHelper;
import app.task.TaskExecutor;
import app.ui.toast.DateUtil2;
import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;
import app.util.Md5Utils;
import app.config.codes.ResultCodes;
import app.preferences.AppPreferences;

import im.yixin.qiye.common.util.NumberUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;
import im.yixin.qiye.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import storage.StorageHelper;
import storage.StorageType;
import storage.StorageUtils;

/**
 * Convenience methods for various file operations.
 */
public class FileUtil {

    /**
     * Lowercase extensions without a leading dot. isImageFileName and isImageFile compare them
     * case-insensitively. resolveImageExtension matches them as substrings in array order, so the
     * order of the entries matters there.
     */
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "bmp", "gif", "psd", "ia"};

    /**
     * Same form as IMAGE_EXTENSIONS: lowercase and without a dot.
     */
    public static final String[] VIDEO_EXTENSIONS = {"rm", "rmvb", "avi", "mkv", "mpg", "mpeg", "wmv", "ts", "m4v", "3gp", "mov"};

    public static final String[] AUDIO_EXTENSIONS = {"aac", "ogg", "wav", "flac", "m4a", "ape", "amr", "wma", "3gpp"};


    /**
     * An empty or null ext becomes "mp4". The name is appended straight after
     * StorageHelper.getDefaultDir() with no separator added, so that directory string must end in
     * one. For example ("clip", "") gives the default dir followed by "clip.mp4".
     */
    public static String buildVideoPath(String fileName, String ext) {
        StringBuilder path = new StringBuilder();
        if (TextUtils.isEmpty(ext)) {
            ext = "mp4";
        }
        fileName = fileName + "." + ext;
        path.append(StorageHelper.getDefaultDir()).append(fileName);
        return path.toString();
    }
    
    /**
     * Returns the Uri object to access given file.
     * Having such Uri is a precondition to share file with other apps.
     * @param file the File object
     * @return the Uri object or null in case of error
     */

    public static final Uri getFileUri(final File file) {
        // On API 24 and above the Uri comes from FileProvider under the authority packageName +
        // ".fileprovider". That authority must be declared and its paths must cover the file,
        // otherwise getUriForFile throws and the empty catch leaves null. Older versions get a
        // plain file Uri, with no check that the file exists.
        Context context = AppCache.getContext();
        Uri uri = null;
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.N)) {
            try {
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".fileprovider", file);
            } catch (Exception e) {
            }
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static final Uri getFileUri(final String filePath) {
        return getFileUri(new File(filePath));
    }

    /**
     * 判断是否存在云附件
     */
    public static boolean isCloudFile(IMMessage message) {
        // message must be non-null, because its attachment is read directly.
        return NimPluginHelper.isCloudFile(message.getAttachment());
    }

    public static boolean fileExists(String path) {
        // A null or empty path is reported as absent instead of being turned into a File.
        return TextUtils.isEmpty(path) ? false : new File(path).exists();
    }

    public static boolean isFileExpired(long cTime, int eTime){
        // Both 0 and -1 for eTime mean "no expiry" and return false without consulting DateUtil2.
        // Only an expiryState result of 2 makes this true. hasExpiredFile defaults a missing "et"
        // to -1, so such items never count.
        return eTime != 0 && -1 != eTime && 2 == DateUtil2.expiryState(cTime, eTime);
    }

    /**
     * The local "fileDownloadTimeout" key wins whatever its value is. Otherwise the remote "et"
     * and "ct" entries must both be present. An "et" of 0 returns false, and otherwise the result
     * is true only when expiryState gives 2.
     */
    public static boolean isDownloadTimeout(IMMessage msg) {
        if (msg == null) {
            return false;
        }
        Map<String,Object> localExt = msg.getLocalExtension();
        if (null != localExt && localExt.containsKey("fileDownloadTimeout")) {
            return true;
        }
        Map<String,Object> ext = msg.getRemoteExtension();
        if (null != ext && ext.containsKey("et") && ext.containsKey("ct")) {
            // "et" must be stored as an Integer; any other boxed type makes this cast throw
            // ClassCastException.
            int expiry = (Integer) ext.get("et");
            if (expiry == 0) {
                return false;
            }
            // "ct" may arrive as a Long or as another type, for example after a JSON round trip. A
            // non-Long value is turned into a string and parsed.
            long ctime = ext.get("ct") instanceof Long ? (Long) ext.get("ct") : NumberUtils.parseLongTruncated(String.valueOf(ext.get("ct")));
            return (2 == DateUtil2.expiryState(ctime, expiry)); 
        }
        return false; 
    } 

    /**
     * Only the lowercase suffix is checked, with no dot required. For example "a.GIF" gives true.
     */
    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return path.toLowerCase().endsWith("gif");
    }
    
    /**
     * inJustDecodeBounds makes BitmapFactory read only the header, so no pixels are allocated. A
     * missing or undecodable file leaves outMimeType null, which gives false. A file whose decoded
     * type is "image/gif" gives true whatever its name is.
     */
    public static boolean isGifFileByDecode(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        boolean isGif = false;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        if (!TextUtils.isEmpty(opts.outMimeType)) {
            isGif = opts.outMimeType.toLowerCase().endsWith("gif");
        }
        return isGif;
    }

    /**
     * The argument is compared as a bare extension, not as a full name. One leading dot is
     * stripped and the rest must equal an entry. For example ".PNG" gives true, while "photo.png"
     * gives false.
     */
    public static final boolean isImageFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        if (fileName.startsWith(".")) {
            fileName = fileName.substring(1);
        }
        for (String ext : IMAGE_EXTENSIONS) {
            if (ext.equalsIgnoreCase(fileName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the text after the last dot. For example "a/b.JPG" yields "JPG", which is true, and
     * "a.b/c" yields "b/c", which is false.
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int index = path.lastIndexOf(".");
        if (index == -1) {
            return false;
        }
        String extension = path.substring(index + 1);
        for (String ext : IMAGE_EXTENSIONS) {
            if (ext.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * attachInfo must be non-null; an empty list returns false. Each item's C value is turned into
     * a string, parsed as JSON and read for "ct" and "et". Items with a null C are skipped, and
     * the first expired item returns true.
     */
    public static boolean hasExpiredFile(List<? extends MergeMsgInterface> attachInfo) {
        int expiry = -1;
        long ctime = 0;
        for (MergeMsgInterface a : attachInfo) {
            if (a.getC() == null) {
                continue;
            }
            try {
               JSONObject obj = new JSONObject(String.valueOf(a.getC()));
               ctime = obj.optLong("ct", 0);
               expiry = obj.optInt("et", -1);
           } catch (Exception e) {
                e.printStackTrace();
           }
           if (isFileExpired(ctime, expiry)) {
                return true;
            }
         }

        return false;
    }

    public static boolean isMergeInfoInvalid(IMMessage msg){
        return NimPluginHelper.isMergeInfoInvalid(msg);
    }

    public static boolean isTiffEmoji(IMMessage msg) {
        if (msg == null) {
            return false;
        }
        return NimPluginHelper.isTiffEmoji(msg);
    }
    /**
     * The checks run in this order. A non-file attachment gives false. A video that
     * isDownloadTimeout reports gives true. The local timeout flag gives false. A remote "et" of 0
     * gives true. Otherwise the result is true unless expiryState is 2. With no "ct"/"et" pair the
     * result is false.
     */
    public static boolean isFileValid(IMMessage msg) {
        if (msg == null) {
            return false;
        } 
        if (!(msg.getAttachment() instanceof FileAttachment)) {
            return false;
        } 
        if (msg.getMsgType() == MsgTypeEnum.video && isDownloadTimeout(msg)) {
            return true;
        }
        Map<String,Object> localExt = msg.getLocalExtension();
        if (null != localExt && localExt.containsKey("fileDownloadTimeout")) {
            return false;
        }
        Map<String,Object> ext = msg.getRemoteExtension();
        if (null != ext && ext.containsKey("et") && ext.containsKey("ct")) {
            int expiry = (Integer) ext.get("et");
            if (expiry == 0) {
                return true;
            }
            long ctime = ext.get("ct") instanceof Long ? (Long) ext.get("ct") : NumberUtils.parseLongTruncated(String.valueOf(ext.get("ct")));
            return (2 != DateUtil2.expiryState(ctime, expiry)); 
        }
        return  false; 
    }

    /**
     * Runs on the main looper, because compressAndSaveImage posts it through the handler created
     * in compressImageAsync.
     */
    private static void postSaveImage(Context context, String targetPath, String filename, String extension) {
        saveImageToAlbumWithName(context, targetPath, filename, extension);
    }

    /**
     * 压缩、保存文件
     *
     * @param targetPath 生成的圖片路徑
     */
    private static void compressAndSaveImage(final String path, final String targetPath, Handler postHandler, Context context,
                                             String filename, String extension) {
        // Runs on a background executor. The handler passed in returns the album save to the main
        // thread.
        Bitmap bitmap = null;
        FileOutputStream stream = null;
        try {
            // 获取生成的图片Bitmap
            bitmap = BitmapFactory.decodeFile(path);

            // The finally block below still posts the album save on this return, even though
            // targetPath has not been written in that case.
            if (bitmap == null) {
                return;
            }

            // The contact record for the current account is looked up locally, and the watermark
            // step runs only when such a record exists.
            ContactInterface nimUserInfo = ContactPluginHelper.getContactFromDB(AppCache.getAccount());
            //如果个人信息都没有保存成功，就不在加水印了。
            if (nimUserInfo != null) {
                WatermarkUtil.drawWatermark(WatermarkUtil.createWatermarkInfo(nimUserInfo.getDisplayName(), nimUserInfo.getAccount()));
            }
            // The output is always a quality-100 JPEG at targetPath, whatever the source format
            // is. compressImageAsync names that target with a "_w.jpg" suffix.
            stream = new FileOutputStream(new File(targetPath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        } catch (Exception e){
            e.printStackTrace();
        } finally {
            // The stream is closed before the post, so on success copyToAlbum reads a fully
            // written file. A failure to close is only logged.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            postHandler.post(() -> postSaveImage(context, targetPath, filename, extension));
        }
    }

    /**
     * The first entry in IMAGE_EXTENSIONS that appears anywhere in the path wins. For example
     * "/a/b.jpeg" does not contain "jpg", so "jpeg" is returned. A null or empty path, or a path
     * with no match, returns defExt.
     */
    public static String resolveImageExtension(String filePath, String defExt) {
        String extension = defExt;
        if (TextUtils.isEmpty(filePath)) {
            return extension;
        }
        for (String ext : IMAGE_EXTENSIONS) {
            if (filePath.contains(ext)) {
                extension = ext;
                break;
            }
        }

        return extension;
    }

    /**
     * On API 24 and above, when the cache is ready, the file is opened from a cache copy named
     * after the MD5 of callPath, plus the extension if one is given. Opening the same source path
     * again reuses that copy. In every other case the viewer gets callPath directly.
     */
    public static void openFile(final Activity activity, final String callPath, final String extension, final String showName) {
        String tempPath = callPath;
        if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.N) && StorageHelper.isCacheReady()) {
            String filename = Md5Utils.md5OfString(callPath);
            if (!TextUtils.isEmpty(extension)) {
                filename = filename + "." + extension;
            }
            final String cachePath = StorageHelper.getReadyFilePath(filename, StorageType.TYPE_FILE);
            tempPath = cachePath;
            // A cache hit skips the copy and falls through to launchFileViewer on the calling
            // thread. A miss copies on a background executor and returns at once; the result is
            // handled later on the UI thread.
            if (!new File(cachePath).exists()) {
                TaskExecutor.getInstance().getBackgroundExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // copyFile returns -1 on failure. The partial target is then deleted, so a
                        // later call cannot mistake it for a finished cache hit.
                        final boolean copied = app.file.FileUtils.copyFile(callPath, cachePath) != -1;
                        if (!copied) {
                            deleteFile(cachePath);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (copied) {
                                    launchFileViewer(activity, cachePath, extension, showName);
                                } else {
                                    ToastUtil.showToast(activity, activity.getString(R.string.unable_open_this_file));
                                }
                            }
                        });
                    }
                });
                return;
            }
        }

        launchFileViewer(activity, tempPath, extension, showName);
    }

    /**
     * Resolves a MIME type, builds an ACTION_VIEW intent and opens it only when some activity can
     * handle it. An empty MIME type or no handler ends in the "unable to open" toast.
     */
    private static void launchFileViewer(final Activity activity, String tempPath, String extension, String showName) {
        LogHelper.logPlain("FileUtil", "openFileInThirdPartyApp() called with: " +
                " path = [" + tempPath + "], extension = [" + extension + "], showName = [" + showName + "]");
        String mimeType = getMimeType(tempPath, extension, showName);
        if (!TextUtils.isEmpty(mimeType)) {
            Intent viewFile = new Intent();
            viewFile.setAction(Intent.ACTION_VIEW);
            viewFile.addCategory(Intent.CATEGORY_DEFAULT);
            viewFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the receiving app read the content Uri that FileProvider
            // produces on API 24 and above.
            viewFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            viewFile.setDataAndType(FileUtil.getFileUri(tempPath), mimeType);

            // Checking resolveActivity first avoids ActivityNotFoundException when no app handles
            // this type.
            if (viewFile.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(viewFile);
                return;
            }
        }

        ToastUtil.showToast(activity, activity.getString(R.string.unable_open_this_file));
    }
    /**
     * 从本地文件读取文本
     *
     * @throws Exception
     */
    public static String readTextFile(String filePath) throws Exception {
        // A missing file throws FileNotFoundException to the caller. The finally block closes the
        // stream even if readStream throws.
        File file = new File(filePath);
        FileInputStream fin = new FileInputStream(file);
        String text;
        try {
            text = readStream(fin);
        } finally {
            fin.close();
        }
        return text;
    }

    /**
     * The target keeps the source base name with a lowercased extension, placed in the image
     * storage dir. For example "/x/IMG_1.PNG" gives the image dir followed by "IMG_1.png", and no
     * extension falls back to "jpg".
     */
    public static void saveImageToAlbum(Context context, String imagePath) {
        String filename =new File(imagePath).getName();
        copyToAlbum(context, imagePath, buildImagePath(getFileNameWithoutExt(filename), getFileExtension(filename.toLowerCase())));
    }

    public static void saveImageToAlbum(Context context, String imagePath, String extension) {
        // Same as above, but the caller's extension replaces the one taken from the file name.
        copyToAlbum(context, imagePath, buildImagePath(getFileNameWithoutExt(new File(imagePath).getName()), extension));
    }

    /** The mime, or fallback when there is none. */
    public static String getMimeOrFallback(String mime, String fallback) {
        return TextUtils.isEmpty(mime) ? fallback : mime;
    }

    /**
     * An empty source shows the failure toast. Otherwise the file is copied to targetPath, and
     * that copy is then registered with MediaStore. A copy result of -1 or any exception from
     * insertImage ends in the failure toast.
     */
    public static void copyToAlbum(Context context, String imagePath, String targetPath) {
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToast(context, context.getString(R.string.picture_save_fail));
            return;
        }
        if(new File(targetPath).exists()){
            new File(targetPath).deleteOnExit();
        }
        LogHelper.logPlain("FileUtil","copy "+imagePath+" to "+targetPath);
        if(app.file.FileUtils.copyFile(imagePath, targetPath)==-1){
            ToastUtil.showToast(context, context.getString(R.string.picture_save_fail));
            return;
        }
        try {
            // insertImage returns a Uri string, or null, for the new gallery entry; the value is
            // only logged.
            LogHelper.logPlain("FileUtil","add file to ablum "+MediaStore.Images.Media.insertImage(context.getContentResolver(), targetPath, getFileName(targetPath), null));
            ToastUtil.showToast(context, context.getString(R.string.picture_save_to));
        } catch (Exception e) {
            ToastUtil.showToast(context, context.getString(R.string.picture_save_fail));
        }
    }

    public static void saveImageToAlbumWithName(Context context, String imagePath, String filename, String extension){
        // Builds the target with buildImagePath, so an empty extension becomes "jpg".
        copyToAlbum(context, imagePath, buildImagePath(filename, extension));
    }

    /**
     * The message needs both a local file path and a FileAttachment. The attachment's file name
     * and extension are passed on as the album name. Anything else shows the save-failure toast.
     */
    public static void saveMessageFile(IMMessage msg, Context context) {
        if(msg == null){
            return;
        }
        String photoPath = app.media.FileUtils.getMessageFilePath(msg);
        if(!TextUtils.isEmpty(photoPath) && msg.getAttachment() instanceof FileAttachment){
            FileAttachment fileAttachment = (FileAttachment)msg.getAttachment();
            String extension = fileAttachment.getExtension();
            compressImageAsync(context, photoPath, fileAttachment.getFileName(), extension);
        } else {
            ToastUtil.showToast(context, context.getString(R.string.picture_save_fail));
        }
    }

    /**
     * 保存一个视频到系统相册
     * **/
    public static void saveVideoToAlbum(Context context, String videoPath, long duration) {
        // The target name is derived as in saveImageToAlbum, but buildVideoPath places it under
        // the default dir and an empty extension becomes "mp4".
        String name = new File(videoPath).getName();
        copyVideoToAlbum(context, videoPath, buildVideoPath(getFileNameWithoutExt(name), getFileExtension(name.toLowerCase())), duration);
    }

    /**
     * The steps are: check for an empty path, check free space, skip an existing target, copy,
     * insert a MediaStore row, then build the thumbnail in the background.
     */
    public static void copyVideoToAlbum(Context context, String videoPath, String targetPath, long duration) {
        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToast(context, context.getString(R.string.video_save_fail));
            return;
        }
        //保存前判断内存卡的空间大小
        try {
            long availableStorage = Environment.getExternalStorageDirectory().getFreeSpace();
            long totalStorage = Environment.getExternalStorageDirectory().getTotalSpace();
            // File.length() is 0 for a missing file, so a missing source passes this check and
            // fails later at the copy.
            long fileLength = new File(videoPath).length();
            // The storage dialog is shown when the video size reaches the free space. Any
            // exception while checking ends the save without a message.
            if (fileLength >= availableStorage) {
                DialogHelper.showConfirmDialog(context, AppCache.getString(R.string.auto_gen_stringid116), AppCache.getString(R.string.auto_gen_stringid117), AppCache.getString(R.string.settings_title), AppCache.getString(R.string.settings_modifypw_actionbtn_ok), true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doOkAction() {
                        if(context instanceof Activity){
                            DeviceUtil.openMemoryCardSettings((Activity) context);
                        }
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // An existing target counts as already saved: the success toast is shown without copying
        // or inserting.
        if (new File(targetPath).exists()) {
            ToastUtil.showToast(context, context.getString(R.string.picture_save_to));
            return;
        }
        if (app.file.FileUtils.copyFile(videoPath, targetPath) == -1) {
            ToastUtil.showToast(context, context.getString(R.string.video_save_fail));
            return;
        }

        try {
            // The row records the absolute target path, a wildcard video MIME type and the
            // caller's duration.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
            values.put(MediaStore.Video.Media.DATA, targetPath);
            values.put(MediaStore.Video.Media.DURATION, duration);
            ContentResolver resolver = context.getContentResolver();
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The thumbnail result is discarded and its errors are ignored. The success toast does
            // not wait for it.
            TaskExecutor.getInstance().getBackgroundExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ThumbnailUtils.createVideoThumbnail(targetPath, MediaStore.Video.Thumbnails.MINI_KIND);
                    } catch (Exception e) {
                    }
                }
            });
            ToastUtil.showToast(context, context.getString(R.string.picture_save_to));
        } catch (Exception e) {
            ToastUtil.showToast(context, context.getString(R.string.video_save_fail));
        }
        return;
    }
    
    public static void saveFile(Context context, String path,String ext){
        // An empty ext is taken from the path. The file name without its extension becomes the
        // album name.
        ext=TextUtils.isEmpty(ext)?getFileExtension(path):ext;
        compressImageAsync(context, path, getFileNameWithoutExt(path), ext);
    }

    /**
     * "ct" (the current millis) and "et" are added only when "ct" is absent, so an existing "ct"
     * leaves "et" as it is. A stored preference of 0 is replaced by ResultCodes.secondaryCode.
     * When the message had no map, a new one is returned that the message does not hold until the
     * caller sets it.
     */
    public static Map<String,Object> ensureTimeExtension(IMMessage msg){
        if (msg == null) {
            return null;
        }
        Map<String,Object> ext = msg.getRemoteExtension();
        if (ext == null) {
            ext = new HashMap<String,Object>();
        }
        if(!ext.containsKey("ct")){
            ext.put("ct", System.currentTimeMillis());
            int expire = AppPreferences.getFileExpire();
            ext.put("et", expire==0?ResultCodes.secondaryCode:expire);
        }
        return ext;
    }

    /**
     * The handler is bound to the main looper here, before the background hop, so the album save
     * returns to the UI thread. The intermediate JPEG goes to the app cache dir as
     * "<millis>_w.jpg". The MIME lookup is only logged.
     */
    private static void compressImageAsync(final Context context, final String path, final String filename, final String extension) {
        LogHelper.logPlain("FileUtil", "save file type : " + getMimeTypeFromUrl(path));
        final Handler handler = new Handler(Looper.getMainLooper());
        final String targetPath = new File(context.getCacheDir(), System.currentTimeMillis() + "_w.jpg").getAbsolutePath();
        TaskExecutor.getInstance().getBackgroundExecutor().execute(()-> compressAndSaveImage(path, targetPath, handler, context,
                filename, extension));
    }


    /**
     * 从输入流中读取文本信息
     *
     * @throws Exception
     */
    public static String readStream(InputStream inputStream) throws Exception {
        // Every line, the last one included, ends in "\n", so "a\r\nb" becomes "a\nb\n". The
        // platform default charset is used. Closing the reader also closes the stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder sb = new StringBuilder();
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory. Delete results are ignored.
     */
    public static void deleteRecursively(File file) {

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                FileUtil.deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * A path that does not exist counts as deleted and returns true. Only a null or empty path
     * returns false.
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File f = new File(path);
        if (f.exists()) {
            return f.delete();
        } else {
            return true;
        }
    }

    /**
     * 清空指定目录下的所有文件，并返回该目录的大小
     */
    public static float clearFolder(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0f;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0f;
        }

        // Only files are deleted; subdirectories are emptied recursively but kept. The sum of the
        // deleted file lengths is kept as a float.
        File[] childFiles = file.listFiles();
        float fileSize = 0;
        for (File f : childFiles) {
            if (f.isDirectory()) {
                fileSize += clearFolder(f.getAbsolutePath());

            } else {
                fileSize += f.length();
                f.delete();
            }


        }
        return fileSize;
    }

    /**
     * 根据文件大小字节显示 1411574B -> 1.34MB
     */
    public static String formatSize(long byteSize) {
        // Uses an automatic unit and two digits. For example 1411574 bytes is at least 1048576, so
        // MB is chosen; 1411574 / 1048576 ≈ 1.3461, floored to 1.34MB.
        return formatSizeWithUnit(byteSize, SizeUnit.Auto, 2);
    }

    public static String formatSize(long byteSize, int digits) {
        return formatSizeWithUnit(byteSize, SizeUnit.Auto, digits);
    }



    /**
     * Differs from formatSizeWithUnit only for KB, which is always floored to a whole number: 1536
     * gives "1KB". The other units floor to digits places, so 2621440 with digits 1 gives "2.5MB".
     * Negative sizes give the localized unknown-size string.
     */
    public static String formatSizeKbWhole(long byteSize, SizeUnit unit, int digits){
        if (byteSize < 0) {
            return AppCache.getContext().getString(R.string.unknow_size);
        }
        BigDecimal size = new BigDecimal(byteSize);
        // Auto picks the unit from the powers of 1024. Below 1024 the size is in bytes, below
        // 1024² in KB, below 1024³ in MB and below 1024⁴ in GB; anything larger is in TB.
        if (unit == SizeUnit.Auto) {
            if (byteSize < 1024) {
                unit = SizeUnit.Byte;
            } else if (byteSize < 1048576) {
                unit = SizeUnit.KB;
            } else if (byteSize < 1073741824) {
                unit = SizeUnit.MB;
            } else if (byteSize < 1099511627776L) {
                unit = SizeUnit.GB;
            } else {
                unit = SizeUnit.TB;
            }
        }
        switch (unit) {
            case Byte:
                return byteSize + "B";
            case KB:
                size = size.divide(new BigDecimal(1024), 0, RoundingMode.FLOOR);
                return size.toString() + "KB";
            case MB:
                size = size.divide(new BigDecimal(1048576), digits, RoundingMode.FLOOR);
                return size.toString() + "MB";
            case GB:
                size = size.divide(new BigDecimal(1073741824), digits, RoundingMode.FLOOR);
                return size.toString() + "GB";
            case TB:
                size = size.divide(new BigDecimal(1099511627776L), digits, RoundingMode.FLOOR);
                return size.toString() + "TB";
        }
        return byteSize + "B";
    }

    public static String formatSizeWithUnit(long byteSize, SizeUnit unit, int digits) {
        if (byteSize < 0) {
            return AppCache.getContext().getString(R.string.unknow_size);
        }
        BigDecimal size = new BigDecimal(byteSize);
        if (unit == SizeUnit.Auto) {
            if (byteSize < 1024) {
                unit = SizeUnit.Byte;
            } else if (byteSize < 1048576) {
                unit = SizeUnit.KB;
            } else if (byteSize < 1073741824) {
                unit = SizeUnit.MB;
            } else if (byteSize < 1099511627776L) {
                unit = SizeUnit.GB;
            } else {
                unit = SizeUnit.TB;
            }
        }
        switch (unit) {
            case Byte:
                return byteSize + "B";
            case KB:
                // Each divisor is a power of two, so exact division always terminates and cannot
                // throw. setScale then floors, so 1536 with digits 2 gives "1.50KB" and with
                // digits 0 gives "1KB". A forced unit can give "0.00MB" for 1024 bytes.
                size = size.divide(new BigDecimal(1024));
                size = size.setScale(digits, BigDecimal.ROUND_FLOOR);
                return size.toString() + "KB";
            case MB:
                size = size.divide(new BigDecimal(1048576));
                size = size.setScale(digits, BigDecimal.ROUND_FLOOR);
                return size.toString() + "MB";
            case GB:
                size = size.divide(new BigDecimal(1073741824));
                size = size.setScale(digits, BigDecimal.ROUND_FLOOR);
                return size.toString() + "GB";
            case TB:
                size = size.divide(new BigDecimal(1099511627776L));
                size = size.setScale(digits, BigDecimal.ROUND_FLOOR);
                return size.toString() + "TB";
        }
        return byteSize + "B";
    }

    public static String formatSize2(long byteSize) {
        // Whole numbers only. For example 1411574 bytes becomes "1MB".
        return formatSizeNoDecimals(byteSize, SizeUnit.Auto);
    }

    public static String formatSizeNoDecimals(long byteSize, SizeUnit unit) {
        return formatSizeWithUnit(byteSize, unit, 0);
    }

    /**
     * Auto lets the formatters choose the unit from the size; the other values force that unit.
     */
    public enum SizeUnit {
        Byte, KB, MB, GB, TB, Auto,
    }

    /**
     * The extension comes from the display name in lowercase, so "report.PDF" gives "pdf". The
     * content type is null when MimeTypeMap does not know the extension. The local path is the MD5
     * of the url plus the extension, so the same url always maps to the same file in the mail
     * attachment dir.
     */
    public static EmailAttachment createAttachment(String url, String displayName, long size) {
        EmailAttachment attachment = new EmailAttachment();
        attachment.setUrl(url);
        attachment.setDisplayName(displayName);
        String extension = getFileExtension(displayName).toLowerCase();
        attachment.setExtension(extension);
        attachment.setSize(size);
        attachment.setContentType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        String attachPath = StorageUtils.getMailAttachmentDir() + "/" + Md5Utils.md5OfString(url);
        if (!TextUtils.isEmpty(extension)) {
            attachPath = attachPath + "." + extension;
        }
        attachment.setPath(attachPath);
        return attachment;
    }


    public static String getExtensionFromMime(String mime) {
        String result = "";

        if (!TextUtils.isEmpty(mime)) {
            // MimeTypeMap returns null for an unknown MIME type, so "" is only guaranteed for
            // empty input.
            result = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        }
        return result;
    }

    public static String getFileExtension(String url) {
        String extension = "";
        if (url != null && url.length() > 0) {
            // With no dot i is -1. The check below then treats any input of 10 or more characters
            // as having no extension. Shorter inputs get "" from the range check.
            int i = url.lastIndexOf('.');

            // For example "a.docx" has length 6 and i 1, so 5 is not over 10 and "docx" is
            // returned. "x.backup_old_1" has length 14 and i 1, so 13 is over 10 and "" is
            // returned.
            if ((url.length() - i) > 10) { // 扩展名过长时视为无扩展名
                return "";
            }

            // A trailing dot, as in "a.", gives "".
            if (i > -1 && i < url.length() - 1) {
                extension = url.substring(i + 1);
            }
        }
        return extension;
    }

    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        File file = new File(path);
        return file.getName();
    }

    /**
     * Only the last extension is removed: "a.tar.gz" gives "a.tar", ".hidden" gives "" and a name
     * without a dot is unchanged.
     */
    public static String getFileNameWithoutExt(String path) {
        String fileName = getFileName(path);
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            if (i > -1 && i < fileName.length()) {
                fileName = fileName.substring(0, i);
            }
        }
        return fileName;
    }

    /**
     * The extension comes from, in order: the argument, the display name, and the lowercased name
     * of the temp path. "wps" is looked up as "doc". An unknown extension returns null from
     * MimeTypeMap, which launchFileViewer treats like an empty result.
     */
    private static String getMimeType(String tempPath, String extension, String showName) {
        if (TextUtils.isEmpty(extension)) {
            extension = FileUtil.getFileExtension(showName);
            if (TextUtils.isEmpty(extension)) {
                extension = FileUtil.getFileExtension(new File(tempPath).getName().toLowerCase());
            }
        }
        if (TextUtils.isEmpty(extension)) {
            return "";
        }
        if (extension.equalsIgnoreCase("wps")) {
            extension = "doc";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static String getMimeTypeFromPath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        // getFileExtension never returns null, so the lookup always runs. An unknown extension
        // leaves type null unless the path ends in "aac".
        String ext = FileUtil.getFileExtension(new File(filePath).getName().toLowerCase());
        String type = null;
        if (ext != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (TextUtils.isEmpty(type) && filePath.endsWith("aac")) {
            type = "audio/aac";
        }
        return type;
    }


    /**
     * android提供的接口返回类型
     */
    public static String getMimeTypeFromUrl(String file) {
        if (TextUtils.isEmpty(file)) {
            return null;
        }
        String type = null;
        // getFileExtensionFromUrl parses the string as a URL, so a query or fragment does not end
        // up in the extension. An unknown extension returns null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Returns null only for an empty path. The lookup uses the lowercased path, while the
     * fallbacks test the original suffix, case-sensitively and in order: "js", then "aac", then
     * ".html", and finally the octet-stream type.
     */
    public static String getMimeTypeOrDefault(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(path.toLowerCase());

        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        if (TextUtils.isEmpty(type)) {
            if (path.endsWith("js")) {
                type = "text/javascript";
            } else if (path.endsWith("aac")) {
                type = "audio/aac";
            } else if (path.endsWith(".html")) {
                type = "text/html";
            } else {
                type = "application/octet-stream";
            }
        }
        return type;
    }

    public static String getImagePathFromFile(String path) {
        // Keeps the file's base name and extension under the image dir. For example "/tmp/a.png"
        // gives the image dir followed by "a.png".
        String extension = FileUtil.getFileExtension(new File(path).getName());
        String filename = getFileNameWithoutExt(path);
        return buildImagePath(filename, extension);
    }

    /**
     * An empty extension becomes "jpg". The name is appended straight after the TYPE_IMAGE storage
     * path with no separator added, so that path must end in one.
     */
    public static String buildImagePath(String filename, String extension) {
        StringBuilder path = new StringBuilder();
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        filename = filename + "." + extension;
        path.append(StorageHelper.getFilePath(StorageType.TYPE_IMAGE)).append(filename);
        return path.toString();
    }
}
