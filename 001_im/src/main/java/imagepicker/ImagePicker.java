/*
 * Launches the image picking screen with settings taken from a PickerOptions object, and turns the
 * picker's reply into image file paths on the caller's intent. The pick methods differ in the mode
 * value and in which options they pass on. The chat variant also returns without launching when
 * AVPluginHelper.allowChat(true) is false. handleImageResult converts the picked file to JPEG and
 * registers the converted file. It passes the source path to TempFileCleaner when the reply's
 * from_local flag is false.
 */
package imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.service.audiovideo.AVPluginHelper;

import im.yixin.b.qiye.common.media.picker.activity.PickImageActivity;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;

import cleanup.TempFileCleaner;

import fileutil.FileUtils;

import storage.StorageHelper;
import storage.StorageType;

import app.util.StringUtils;

import app.ui.toast.ToastUtil;

/**
 * 选择图片
 *
 */
public class ImagePicker {

    /**
     * 图片选取参数。
     */
    public static class PickerOptions {
        /**
         * 标题资源Id。
         */
        public int titleResId = R.string.choose;
        /**
         * 是否显示照相机选项。
         */
        public boolean showCamera = true;
        /**
         * 最多可选择数。
         */
        public int maxCount = 9;
        /**
         * 是否裁剪。
         */
        public boolean cropEnabled = false;
        /**
         * 裁剪后图片宽度。
         */
        public int cropWidth = 720;
        /**
         * 裁剪后图片高度。
         */
        public int cropHeight = 720;
        /**
         * 输出文件目录。
         */
        public String outputDir;
        /**
         * 是否对图片进行压缩。
         */
        public boolean compress = false;
        /**
         * 是否显示原图。
         */
        public boolean showOriginal = true;
        /**
         * 已选择图片的路径集合。
         */
        public ArrayList<String> selectedPaths;
        /**
         * 拍照图片存储路径。
         */
        public String filePath = StorageHelper.getReadyFilePath(StringUtils.generateCompactUuid() + ".jpg", StorageType.TYPE_TEMP);
    }

    /**
     * @param intent         原始Intent请求
     * @param responseIntent 返回的Intent
     */
    public static boolean handleImageResult(final Intent intent, Intent responseIntent, Context context) {
        // A missing or empty file_path extra shows the error toast and returns false without
        // touching the request intent.
        final String filePath = responseIntent.getStringExtra("file_path");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToast(context, context.getString(R.string.picker_image_error));
            return false;
        }
        final File file;
        File result;
        file = new File(filePath);
        // The original path is recorded before conversion, so it stays set even when conversion
        // fails below.
        intent.putExtra("OrigImageFilePath", filePath); // 原始文件的路径
        result = FileUtils.convertImageFile(file, "image/jpeg");
        // Extras exist here because file_path was read from them; a missing from_local counts as
        // true, so the source is then left alone.
        boolean localPick = responseIntent.getExtras().getBoolean("from_local", true);
        if (!localPick) {
            TempFileCleaner.clean(filePath);
        }
        // On conversion failure the original path stays on the intent but ImageFilePath is not
        // set, and false is returned.
        if (result == null) {
            ToastUtil.showToast(context, context.getString(R.string.picker_image_error));
            return false;
        } else {
            FileUtils.registerImageFile(context, result);
            intent.putExtra("ImageFilePath", result.getAbsolutePath());
        }
        return true;
    }

    public static void pickImage(Context context, final int requestCode, PickerOptions options) {
        // Without cropping, the caller's camera, count and original-image options apply; with
        // cropping they are forced to no camera, one image and no original view, and the crop size
        // is passed instead.
        if (!options.cropEnabled) {
            PickImageActivity.startWithParams(
                    (Activity) context, requestCode,
                    1,
                    options.filePath, options.showCamera, options.maxCount, options.showOriginal, false,
                    0, 0, options.outputDir, options.compress);
        } else {
            PickImageActivity.startWithParams(
                    (Activity) context, requestCode,
                    1,
                    options.filePath, false, 1, false, true,
                    options.cropWidth, options.cropHeight, options.outputDir, options.compress);
        }
    }

    public static void pickImageNoCrop(Context context, final int requestCode, PickerOptions options) {
        // Like the non-crop branch of pickImage, but the original-image option is always off.
        PickImageActivity.startWithParams(
                (Activity) context, requestCode,
                1,
                options.filePath, options.showCamera, options.maxCount, false,
                false, 0, 0, options.outputDir, options.compress);
    }

    public static void pickImageFull(Context context, final int requestCode, PickerOptions options) {
        // Hands the whole options object over instead of individual fields.
        PickImageActivity.startWithOptions(
                (Activity) context, requestCode,
                1, options);
    }

    public static void pickImageForChat(Context context, final int requestCode, PickerOptions options) {
        // Returns without launching when chat is not allowed; otherwise mode 2 is used and at most
        // one image is picked, whatever maxCount says.
        if (!AVPluginHelper.allowChat(true)) {
            return;
        }
        if (!options.cropEnabled) {
            PickImageActivity.startWithParams(
                    (Activity) context, requestCode,
                    2,
                    options.filePath, options.showCamera, 1, false,
                    false, 0, 0, options.outputDir, options.compress);
        } else {
            PickImageActivity.startWithParams(
                    (Activity) context, requestCode,
                    2,
                    options.filePath, false, 1, false,
                    true, options.cropWidth, options.cropHeight, options.outputDir, options.compress);
        }
    }


}
