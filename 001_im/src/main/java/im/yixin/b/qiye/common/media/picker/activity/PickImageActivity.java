/*
 * Picks an image by opening either the album picker (request 1) or the camera (request 2), reading
 * its settings from intent extras. The picker opens once, on the first resume. If cropping is
 * requested, the chosen path goes to CropImageActivity (request 3), and a successful crop finishes
 * this activity with the file_path extra. The initialized flag, saved across recreation, keeps the
 * picker from opening twice. Any non-OK result is passed back with no data.
 */
package im.yixin.b.qiye.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.file.FileUtil;
import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import cache.PickedMediaCache;

import imagepicker.ImagePicker;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickOptions;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.List;

public class PickImageActivity extends TActionBarActivity {
    /**
     * Static, so it is shared across the process; set right after the camera intent starts and
     * reset in onDestroy and one second after a camera result.
     */
    public static boolean cameraLaunched = false;

    /**
     * Maps ImagePicker.PickerOptions onto the extras startWithCropMode uses, but sets no
     * EXTRA_CROP_MODE, so cropImage leaves the PickOptions crop mode untouched, and
     * support_original is false.
     */
    public static void startWithOptions(Activity activity, final int requestCode, final int from, ImagePicker.PickerOptions options) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("file_path", options.filePath);
        // 多选
        intent.putExtra("muti_select_mode", options.showCamera);
        intent.putExtra("muti_select_size_limit", options.maxCount);
        intent.putExtra("support_original", false);
        // 截图
        intent.putExtra("need-crop", options.cropEnabled);
        intent.putExtra("outputX", options.cropWidth);
        intent.putExtra("outputY", options.cropHeight);
        intent.putExtra("confirm_name", options.outputDir);
        // 默认选中
        intent.putExtra("init_photo", options.selectedPaths);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets only from and file_path, so need-crop reads false and the photo path is returned
     * without cropping.
     */
    public static void startWithFilePath(Activity activity, final int requestCode, final int from, final String filePath) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("file_path", filePath);
        activity.startActivityForResult(intent, requestCode);
    }

    // 带参数
    public static void startWithCropMode(Activity context, final int requestCode, final int from, final String filePath, boolean mutilSelect,
                                         int multiSelectSize, boolean originPic, final boolean needCrop, final int cropNeedW, final int cropNeedH,
                                         PickOptions.CropMode cropMode, String confirmName, boolean canSelectVideo) {
        // from picks the source in launchPicker, where 1 opens the album and any other value the
        // camera; filePath is both the camera's output file and the crop destination.
        Intent intent = new Intent(context, PickImageActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("file_path", filePath);
        // 多选
        intent.putExtra("muti_select_mode", mutilSelect);
        intent.putExtra("muti_select_size_limit", multiSelectSize);
        intent.putExtra("support_original", originPic);
        // 截图
        intent.putExtra("need-crop", needCrop);
        intent.putExtra("outputX", cropNeedW);
        intent.putExtra("outputY", cropNeedH);
        intent.putExtra("EXTRA_CROP_MODE", cropMode);
        // others
        intent.putExtra("confirm_name", confirmName);
        intent.putExtra("select_video", canSelectVideo);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startWithParams(Activity context, final int requestCode, final int from, final String filePath, boolean mutilSelect,
                                       int multiSelectSize, boolean originPic, final boolean needCrop, final int cropNeedW, final int cropNeedH,
                                       String confirmName, boolean canSelectVideo) {

        startWithCropMode(context, requestCode, from, filePath, mutilSelect, multiSelectSize, originPic, needCrop, cropNeedW, cropNeedH,
                PickOptions.CropMode.Normal, confirmName, canSelectVideo);
    }

    /**
     * onResume launches the picker only while this is false; onRestoreInstanceState brings it
     * back, so a recreated activity does not open the picker again.
     */
    private boolean initialized = false; // 是否初始化过

    /**
     * Crop size comes from outputX and outputY (0 when absent) and the crop is written to the
     * file_path target; the crop result returns here as request 3.
     */
    private void cropImage(String path) {
        Intent intent = getIntent();
        int cropWidth = intent.getIntExtra("outputX", 0);
        int cropHeight = intent.getIntExtra("outputY", 0);
        String dstPath = intent.getStringExtra("file_path");

        PickOptions.CropMode cropMode = (PickOptions.CropMode)intent.getSerializableExtra("EXTRA_CROP_MODE");
        PickOptions options = new PickOptions();
        if (cropMode != null) {
            options.setCropMode(cropMode);
        }
        options.setDstPath(dstPath);
        options.setSrcPath(path);
        options.setCropWidth(cropWidth);
        options.setCropHeight(cropHeight);

        CropImageActivity.launch(this, options, 3);
    }

    private static void clearCameraFlag() {
        cameraLaunched = false;
    }

    /**
     * Returns the caller's file_path extra, because cropImage set that same path as the crop
     * destination.
     */
    private void finishWithFilePath() {
        String filePath = getIntent().getStringExtra("file_path");
        Intent data = new Intent();
        data.putExtra("file_path", filePath);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * resolvePhotoPath starts from file_path, where openCamera asked the camera to write, so an
     * empty result means neither the returned Uri nor that extra gave a path; any exception shows
     * an error and finishes.
     */
    private void handleCameraResult(Intent data) {
        try {
            String pickedPath = resolvePhotoPath(data);
            if (TextUtils.isEmpty(pickedPath)) {
                LogHelper.info("PickImageActivity", "onPickedCamera: photoPath is null");
                ToastUtil.showToast(this, R.string.picker_image_error);
                finish();

            } else if (getIntent().getBooleanExtra("need-crop", false)) {
                // 裁剪
                cropImage(pickedPath);

            } else {
                // 原图
                Intent rst = new Intent();
                rst.putExtra("from_local", false);
                rst.putExtra("file_path", pickedPath);
                setResult(Activity.RESULT_OK, rst);
                finish();
            }
        } catch (Exception ex) {
            ToastUtil.showToast(this, R.string.picker_image_error);
            finish();
        }
    }

    private void handleLocalResult(Intent data) {
        // A sticker crop that reports EXTRA_CROP_COMPLETE is already done and returns file_path
        // directly; otherwise the first picked item is cropped, or without cropping the picker's
        // result intent is copied and returned with from_local true.
        boolean needCrop = getIntent().getBooleanExtra("need-crop", false);

        PickOptions.CropMode cropMode = (PickOptions.CropMode)getIntent().getSerializableExtra("EXTRA_CROP_MODE");
        if (needCrop && cropMode == PickOptions.CropMode.Sticker && data.getBooleanExtra("EXTRA_CROP_COMPLETE", false)) {
            finishWithFilePath();
            return;
        }

        try {
            List<MediaItem> pickedImageCache = PickerContract.getImageCache(data);
            // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
            if (pickedImageCache == null || pickedImageCache.size() < 1) {
                finish();
                return;
            }
            String pickedOriginPath = pickedImageCache.get(0).getAbsolutePath();

            if (needCrop) {
                cropImage(pickedOriginPath);

            } else {
                if (data != null) {
                    Intent pickedIntent = new Intent(data);
                    pickedIntent.putExtra("from_local", true);
                    setResult(Activity.RESULT_OK, pickedIntent);
                    finish();
                }
            }
        } catch (Exception e) {
            LogHelper.info("PickImageActivity", "onPickedLocal error:" + e.getMessage());
            ToastUtil.showToast(this, R.string.picker_image_error);
            finish();
        }
    }

    /**
     * Keeps the file_path extra unless the result carries a Uri. With no cursor the Uri's own path
     * is used. For a media documents Uri, the decoded text after the last ':' becomes an _id in
     * the external images table, so "image:42" queries _id = "42". Any other Uri reads DATA from
     * its own cursor.
     */
    private String resolvePhotoPath(Intent data) {
        String photoPath = getIntent().getStringExtra("file_path");
        if (data != null && data.getData() != null) {
            Uri uri = data.getData();
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null == cursor) {
                // 解决某些获取不到ContentProvider的情形
                return uri.getPath();

            } else if (uri.toString().contains("content://com.android.providers.media.documents/document/image")) {
                // documents 类型的 Uri，按 _id 重新查询
                String uriString = Uri.decode(uri.toString());
                String imageId = uriString.substring(uriString.lastIndexOf(":") + 1);
                Cursor imageCursor = null;
                try {
                    imageCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, " _id = ?", new String[]{imageId}, null);
                    imageCursor.moveToFirst();
                    photoPath = imageCursor.getString(imageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                } finally {
                    if (imageCursor != null && !imageCursor.isClosed()) {
                        imageCursor.close();
                    }
                    // The first cursor is closed here too, since this branch never reads it.
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return photoPath;

            } else {
                try {
                    cursor.moveToFirst();
                    photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                } finally {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return photoPath;
            }
        }
        return photoPath;
    }

    /**
     * A non-OK result from the album, camera or crop, such as a cancelled camera, is passed back
     * as that result code with no data, and the activity finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handleLocalResult(data);
                    break;

                case 2:
                    // 延迟清除拍照标记
                    new Handler().postDelayed(() -> clearCameraFlag(), 1000L);
                    handleCameraResult(data);
                    break;

                case 3:
                    finishWithFilePath();
                    break;
                default:
                    break;
            }
        } else {
            setResult(resultCode);
            finish();
        }
    }

    // 打开相册
    private void openAlbum() {
        PickerAlbumActivity.startForResult(this, getIntent(), 1);
    }

    // 打开拍照
    private void openCamera() {
        // Without file_path there is no file to pass as EXTRA_OUTPUT, so the activity shows a
        // message and finishes with no result.
        String filePath = getIntent().getStringExtra("file_path");
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.showToastText(this, AppCache.getString(R.string.auto_gen_stringid109));
            finish();

        } else {
            try {

                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(filePath));
                startActivityForResult(cameraIntent, 2);
                // Set only after startActivityForResult returns; if starting throws, the flag
                // stays as it was and the activity finishes.
                cameraLaunched = true;

            } catch (Exception ex) {
                LogHelper.info("PickImageActivity", "open camera error:" + ex.getMessage());
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nim_pick_image_activity);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the static picked-media cache whichever way this activity ends.
        PickedMediaCache.clear();
        cameraLaunched = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            initialized = savedInstanceState.getBoolean("state");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initialized is set right after launching, so later resumes, such as returning from the
        // picker, skip this.
        if (!initialized) {
            launchPicker();
            initialized = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated instance know the picker was already launched, so it waits for that
        // result rather than opening a second one.
        outState.putBoolean("state", initialized);
    }

    private void launchPicker() {
        // Defaults to 1, the album, when the caller set no from extra.
        int pickFrom = getIntent().getIntExtra("from", 1);
        if (pickFrom == 1) {
            openAlbum();
        } else {
            openCamera();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
