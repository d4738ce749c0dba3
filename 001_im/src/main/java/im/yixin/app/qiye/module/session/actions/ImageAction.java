/*
 * Base for plus-menu actions that pick images or videos and send them as session messages. A click
 * builds PickerOptions in showSelector, stores them with the request code, and hands them to the
 * subclass's openPicker. A picker result under code 4 takes one of two routes. If from_local is
 * set, it goes straight to ImageSendHelper; otherwise its file_path is converted, registered and
 * shown in PreviewImageFromCameraActivity under code 6. The preview result either sends the image
 * or, on retake, reopens the picker with a fresh temp path.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import fileutil.FileUtils;
import app.file.FileUtil;
import im.yixin.b.qiye.common.media.picker.activity.PickImageActivity;
import im.yixin.b.qiye.common.media.picker.activity.PreviewImageFromCameraActivity;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.session.helper.ImageSendHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.R;

import java.io.File;

import imagepicker.ImagePicker;
import app.util.StringUtils;
import storage.StorageHelper;
import storage.StorageType;
import app.ui.toast.ToastUtil;

public abstract class ImageAction extends ActionItem {

    public static final String JPG = ".jpg";

    public static final String MIME_JPEG = "image/jpeg";

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int IMAGE_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; the product is computed in int, fits, and is then
     * widened to long.
     */
    public static final long HUGE_IMAGE_SIZE = 100 * 1024 * 1024;
    // 最多只能选择9张
    private static final int PICK_IMAGE_COUNT = 9;

    /**
     * Used for both crop width and crop height, giving a 720 by 720 box.
     */
    private static final int PORTRAIT_IMAGE_WIDTH = 720;
    /**
     * Only read in showSelector and nothing here sets it, so options built here keep cropEnabled
     * false.
     */
    private boolean crop = false;
    private boolean multiSelect;
    /**
     * Set together with mRequestCode in showSelector just before openPicker, so subclasses can
     * reissue the same picker later, for example after a permission grant.
     */
    protected ImagePicker.PickerOptions mOption;
    protected int mRequestCode;

    protected ImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    private void clickAction() {
        // The raw value 4 is what onActivityResult's switch matches for picker results;
        // makeRequestCode derives the actual request code from it.
        int pickImageRequest = makeRequestCode(4);
        showSelector(getTitleId(), pickImageRequest, multiSelect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cases mirror the values given to makeRequestCode in clickAction and
        // onPickImageActivityResult; any other code is ignored.
        switch (requestCode) {
            // 选择图片
            case 4:
                onPickImageActivityResult(requestCode, data);
                break;

            // 预览图片
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * 发图片
     */
    @Override
    public void onClick() {
        super.onClick();
        clickAction();
    }

    // 选择图片返回
    private void onPickImageActivityResult(int requestCode, Intent data) {
        // A null result intent shows the picker_image_error toast and stops.
        if (data == null) {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.picker_image_error));
            return;
        }
        // With from_local true, the whole intent is delegated to
        // ImageSendHelper.handlePickerResult; otherwise it must carry a single file_path to
        // convert and preview.
        if (data.getBooleanExtra("from_local", false)) {
            sendImageAfterSelfImagePicker(data);
        } else {
            Intent intent = new Intent();
            // The new intent collects OrigImageFilePath and ImageFilePath for the preview screen;
            // on failure the helper has already shown a toast, so this just returns.
            if (!handleImagePath(intent, data)) {
                return;
            }
            intent.setClass(getActivity(), PreviewImageFromCameraActivity.class);
            getActivity().startActivityForResult(intent, makeRequestCode(6));
        }
    }

    // 预览并发送图片
    private void onPreviewImageActivityResult(int requestCode, Intent data) {
        // RESULT_SEND is checked first, so it wins if both flags are set; with neither flag,
        // nothing happens.
        if (data.getBooleanExtra("RESULT_SEND", false)) {
            sendImageAfterPreviewPhotoActivityResult(data);
        } else if (data.getBooleanExtra("RESULT_RETAKE", false)) {
            // Retake builds a UUID-named .jpg path in temp storage and restarts the picker with
            // code 4, so the new photo comes back through onPickImageActivityResult.
            String file = StorageHelper.getReadyFilePath(StringUtils.generateUuid() + JPG, StorageType.TYPE_TEMP);
            if (requestCode == 6) {
                PickImageActivity.startWithFilePath(getActivity(), makeRequestCode(4), 2,
                        file);
            }
        }
    }

    // 处理图片结果
    private boolean handleImagePath(Intent i, Intent data) {
        // A missing or empty path shows a toast and returns false before any file work.
        String imagePath = data.getStringExtra("file_path");
        if (TextUtils.isEmpty(imagePath)) {
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.picker_image_error));
            return false;
        }
        // 显示预览的图片
        File sourceFile = new File(imagePath);
        i.putExtra("OrigImageFilePath", imagePath);
        // 压缩图片
        File attachmentFile = FileUtils.convertImageFile(sourceFile, MIME_JPEG);
        // The extras default here is true, unlike the false default in onPickImageActivityResult,
        // so the album save happens only when from_local is present and explicitly false.
        if (!data.getExtras().getBoolean("from_local", true))
            savePicture(imagePath);
        // 校验压缩合法性
        if (attachmentFile == null) {
            // A null result from convertImageFile is treated as failure: toast and no preview.
            ToastUtil.showToast(getActivity(), getActivity().getString(R.string.picker_image_error));
            return false;
        }
        // The converted file is registered before its path is handed to the preview screen.
        FileUtils.registerImageFile(getActivity(), attachmentFile);
        i.putExtra("ImageFilePath", attachmentFile.getAbsolutePath());
        return true;
    }

    /**
     * 预览图片，然后发送图片
     */
    private void sendImageAfterPreviewPhotoActivityResult(Intent data) {
        ImageSendHelper.sendScaledImages(data, new ImageSendHelper.ImageSendCallback() {
            @Override
            public void sendImage(File file, boolean isOri, String filePath) {
                onPickedImage(file, isOri, filePath);
            }

            @Override
            public void sendVideo(File videoFile, MediaItem mediaItem, String dstPath) {
                // A null MediaItem drops the video silently.
                if (mediaItem != null) {
                    onPickedVideo(videoFile, dstPath, mediaItem.getWidth(), mediaItem.getHeight(),
                            mediaItem.getVideoDuration());
                }
            }
        });

    }

    /**
     * 从自己的相机里返回后，分发不同的发送逻辑
     */
    private void sendImageAfterSelfImagePicker(Intent data) {
        ImageSendHelper.handlePickerResult(getActivity(), data, new ImageSendHelper.ImageSendCallback() {
            @Override
            public void sendImage(File file, boolean isOri, String filePath) {
                onPickedImage(file, isOri, filePath);
            }

            @Override
            public void sendVideo(File videoFile, MediaItem mediaItem, String dstPath) {
                if (mediaItem != null) {
                    onPickedVideo(videoFile, dstPath, mediaItem.getWidth(), mediaItem.getHeight(),
                            mediaItem.getVideoDuration());
                }
            }
        });
    }

    protected abstract void openPicker(Context context, int requestCode, ImagePicker.PickerOptions option);

    private void showSelector(int titleId, int requestCode, boolean multiSelect) {
        ImagePicker.PickerOptions option = new ImagePicker.PickerOptions();
        option.titleResId = titleId;
        // The camera entry follows multiSelect; maxCount caps a selection at 9 images and
        // outputDir takes the localized send string.
        option.showCamera = multiSelect;
        option.maxCount = PICK_IMAGE_COUNT;
        option.cropEnabled = crop;
        option.cropWidth = PORTRAIT_IMAGE_WIDTH;
        option.cropHeight = PORTRAIT_IMAGE_WIDTH;
        option.compress = true;
        option.outputDir = getActivity().getString(R.string.send);
        // Both fields are stored before openPicker, so a subclass can read them from an
        // asynchronous callback.
        mRequestCode = requestCode;
        mOption = option;
        openPicker(getActivity(), mRequestCode, mOption);
    }

    /**
     * 上层选择图片返回后，发送
     *
     * @param file
     */
    protected void onPickedImage(File file, boolean isOri, String filePath) {
        // A null or missing file returns silently, with no toast or message.
        if (file == null || !file.exists()) {
            return;
        }

        // A non-empty filePath replaces the file's own name as the display name.
        String displyName = TextUtils.isEmpty(filePath) ? file.getName() : filePath;
        IMMessage message = MessageHelper.createMediaMessage(getAccount(), getSessionType(), file,
                displyName, isOri);
        sendMessage(message);
    }

    protected void onPickedVideo(File file, String dstPath, int width, int height, long mMuxed) {
        MessageHelper.VideoInfo info = MessageHelper.readVideoInfo(file);
        IMMessage videoMessage = MessageHelper.createVideoMessage(getAccount(), getSessionType(), file,
                info.duration, info.width, info.height, dstPath, info.rotation);
        sendMessage(videoMessage);
    }

    /**
     * 获取图片Message的原图大小属性orImageSize。
     *
     * @param message
     * @return 看扩展信息字段中是否设置了原图，-1表示没设置，其他则是原图的字节数
     */
    public static long getImageOriginSize(IMMessage message) {
        long orImage = -1L;
        try {
            /**
             * 扩展字段"orImageSize"的值是一个整数。
             * 不存在该字段的话，就get不到正确的值，此处将异常捕捉
             */
            orImage = (Integer) message.getRemoteExtension().get("orImageSize");
        } catch (Exception e) {
        }
        return orImage;
    }

    public void savePicture(String path) {
        // Checked against the application context; when denied, the save is skipped quietly, with
        // no request prompt.
        int can = ContextCompat.checkSelfPermission(AppCache.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (can == PackageManager.PERMISSION_DENIED) {
            return;
        }
        FileUtil.saveImageToAlbum(getActivity(), path);
    }
}
