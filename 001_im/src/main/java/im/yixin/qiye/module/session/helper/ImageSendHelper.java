/*
 * Turns picked images and videos into files ready to send and hands each one to an
 * ImageSendCallback. handlePickerResult checks the picker result against size limits and, when not
 * on Wi-Fi, asks before sending a large batch. sendAll then starts one ImageCompressTask per item;
 * the task compresses ordinary images in the background, or copies the file into image storage
 * under an MD5-based name, and reports back on the main thread. sendScaledImages handles a
 * different result that already carries scaled and original path lists, and it sends synchronously
 * on the calling thread.
 */
package im.yixin.qiye.module.session.helper;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import app.util.Md5Utils;
import app.dialog.DialogHelper;
import app.file.FileUtil;
import app.file.FileUtils;
import image.ImageUtil;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import storage.StorageHelper;
import storage.StorageType;
import app.ui.toast.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择图片/视频后的处理与发送
 */
public class ImageSendHelper {
    /**
     * 非原图时压缩图片，否则复制到图片目录，完成后回调发送
     */

    public static class ImageCompressTask extends AsyncTask<Void, Void, File> {
        private Context context;
        /**
         * When true, the image is copied unchanged instead of compressed.
         */
        private boolean original;
        private MediaItem media;
        private ImageSendCallback callback;
        private boolean skipCompression = false;

        public ImageCompressTask(Context context, boolean original, MediaItem media, ImageSendCallback callback) {
            this.context = context;
            this.original = original;
            this.media = media;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... voids) {
            String originPath = this.media.getAbsolutePath();

            if (TextUtils.isEmpty(originPath)) {
                return null;
            }

            File file = new File(originPath);
            // Compression applies only to still images that are not marked original. GIFs are
            // detected by decoding the file rather than by its extension, and videos always take
            // the copy branch.
            if (!this.original && !this.skipCompression && !FileUtil.isGifFileByDecode(originPath) && !this.media.isVideo()) {
                String ext = FileUtil.getFileExtension(file.getName());
                File compressFile = ImageUtil.compressImage(file, ext);
                if (compressFile == null) {
                    // doInBackground runs off the UI thread, so the failure toast is posted to the
                    // context's main looper instead of being shown directly.
                    Handler handler = new Handler(this.context.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            ToastUtil.showToast(context, context.getString(R.string.picker_image_error));
                        }
                    });
                    return null;
                } else {
                    ImageUtil.handleCompressedImage(context, compressFile);
                    return compressFile;
                }
            } else {
                String ext = FileUtil.getFileExtension(file.getName());
                // The copy is named by the MD5 of its content plus the extension, so the same
                // source file maps to the same storage path each time. With no extension, the name
                // is just the hash.
                String md5 = Md5Utils.md5OfFile(originPath);
                String fileName = TextUtils.isEmpty(ext) ? md5 : md5 + "." + ext;
                StorageType type = StorageType.TYPE_IMAGE;
                String filePath = StorageHelper.getReadyFilePath(fileName, type);
                FileUtils.copy(originPath, filePath);
                return new File(filePath);
            }
        }

        protected void onPostExecute(File aFile) {
            super.onPostExecute(aFile);
            // onPostExecute runs on the main thread. A null result, from an empty path or failed
            // compression, sends nothing.
            if (null != aFile && callback != null) {
                FileUtil.getFileNameWithoutExt(FileUtil.getFileName(aFile.getAbsolutePath()));
                // The name passed on is the source file's name, not the name of the hashed copy or
                // the compressed file.
                String originName = FileUtil.getFileName(this.media.getAbsolutePath());
                if (callback != null) {
                    if (this.media.isVideo()) {
                        callback.sendVideo(aFile, this.media, originName);
                    } else {
                        this.callback.sendImage(aFile, this.original, originName);
                    }
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Each item gets its own task, queued by execute() on AsyncTask's default serial executor. The
     * wrapper callback forwards to callback and allows it to be null.
     */
    protected static void sendAll(Context context, boolean original, List<MediaItem> mediaList, final ImageSendHelper.ImageSendCallback callback) {
        Iterator iterator = mediaList.iterator();

        while (iterator.hasNext()) {
            MediaItem media = (MediaItem) iterator.next();
            (new ImageSendHelper.ImageCompressTask(context, original, media, new ImageSendHelper.ImageSendCallback() {
                public void sendImage(File file, boolean isOriginal, String fileName) {
                    if (callback != null) {
                        callback.sendImage(file, isOriginal, fileName);
                    }

                }

                public void sendVideo(File file, MediaItem item, String fileName) {
                    if (callback != null) {
                        callback.sendVideo(file, item, fileName);
                    }

                }
            })).execute(new Void[0]);
        }

    }

    /**
     * Sums getSize over all items, videos included; a null or empty list gives 0.
     */
    public static long totalSize(List<MediaItem> mediaList) {
        if (mediaList == null) {
            return 0L;
        } else {
            long result = 0L;

            MediaItem item;
            for (Iterator iterator = mediaList.iterator(); iterator.hasNext(); result += item.getSize()) {
                item = (MediaItem) iterator.next();
            }

            return result;
        }
    }

    public static void handlePickerResult(final Context context, Intent intent, final ImageSendHelper.ImageSendCallback callback) {
        final boolean isOriginal = intent.getBooleanExtra("is_original", false);
        List images = PickerContract.getImageCache(intent);
        if (images == null) {
            ToastUtil.showToast(context, context.getString(R.string.picker_image_error));
        } else {
            final List mediaList = new ArrayList(images);
            // The check fails for an empty list as well as for an oversized item, so an empty pick
            // also shows the too-large message.
            if (!hasNoOversizedFile(mediaList)) {
                ToastUtil.showToast(context, context.getString(R.string.picker_image_too_large_error));
            } else if (NetworkUtils2.isWifi(context)) {
                sendAll(context, isOriginal, mediaList, callback);
            } else if (totalSize(mediaList) <= 10485760L) {
                sendAll(context, isOriginal, mediaList, callback);
            } else {
                DialogHelper.createOkCancelDialog(context, (String) null, AppCache.getString(R.string.auto_gen_stringid276), AppCache.getString(R.string.send), AppCache.getString(R.string.cancel), false, new DialogHelper.DialogCallback() {
                    public void doCancelAction() {
                    }

                    public void doOkAction() {
                        ImageSendHelper.sendAll(context, isOriginal, mediaList, callback);
                    }
                }).show();
            }

        }
    }

    public static void sendScaledImages(Intent intent, ImageSendCallback callback) {
        // The two lists are read in parallel, pairing index i of the scaled list with index i of
        // the original list. Both extras must be present, and the original list must be at least
        // as long.
        ArrayList<String> scaleImageList = intent.getStringArrayListExtra("scaled_image_list");
        ArrayList<String> originalImageList = intent.getStringArrayListExtra("orig_image_list");
        boolean isOriginal = intent.getBooleanExtra("is_original", false);
        String path;

        for (int i = 0; i < scaleImageList.size(); i++) {
            path = scaleImageList.get(i); // 获取缩略图路径
            File file = new File(path);

            String origFilePath = originalImageList.get(i);
            String sendFileName = FileUtil.getFileName(origFilePath);

            if (isOriginal) { // 如果发送原图
                // For originals, the MD5 hash and the copy run on the calling thread. The file is
                // stored as md5.ext, and the existing thumbnail is moved from its scaled-file name
                // to that same name so the thumbnail and the sent file share a name.
                String origMd5 = Md5Utils.md5OfFile(origFilePath);
                String origExtension = FileUtil.getFileExtension(origFilePath);
                String origFileName = origMd5 + "." + origExtension;
                String readyPath = StorageHelper.getReadyFilePath(origFileName, StorageType.TYPE_IMAGE);

                FileUtils.copy(origFilePath, readyPath);

                String scaleFilePath = FileUtil.getFileName(path);
                FileUtils.move(StorageHelper.getFilePathByName(scaleFilePath, StorageType.TYPE_THUMB_IMAGE), StorageHelper.getReadyFilePath(origFileName, StorageType.TYPE_THUMB_IMAGE));
                // 发送原图文件
                if (callback != null) {
                    callback.sendImage(new File(readyPath), isOriginal, sendFileName);
                }
            } else { // 发送缩略图
                // Without the original flag, the scaled file is sent from where it already is.
                if (callback != null) {
                    callback.sendImage(file, isOriginal, sendFileName);
                }
            }
        }
    }

    /**
     * True only when the list is non-empty and every non-video item is at most 104857600 (100 ×
     * 1024 × 1024); videos are never rejected here. The loop returns false at the first item that
     * fails the test.
     */
    private static boolean hasNoOversizedFile(List<MediaItem> mediaList) {
        if (CollectionUtils2.isEmpty(mediaList)) {
            return false;
        } else {
            Iterator iterator = mediaList.iterator();

            MediaItem item;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                item = (MediaItem) iterator.next();
            } while (item.isVideo() || item.getSize() <= 104857600L);

            return false;
        }
    }

    /**
     * Receives each prepared file. fileName is the source file's name, and sendVideo also gets the
     * picked item.
     */
    public interface ImageSendCallback {
        void sendImage(File file, boolean isOriginal, String fileName);

        void sendVideo(File file, MediaItem media, String fileName);
    }
}
