/*
 * Shows one GIF passed in through an Intent extra, sized to the item's own dimensions when they
 * are known, and offers a menu to send it to contacts or save it to the device's pictures folder.
 * start puts the MediaItem under "PHOTO", and onCreate reads it back before initViews, which needs
 * it. Both menu actions work only once the GIF is in the image loader's disk cache. Sending opens
 * a contact picker with request code 100, and its result comes back in onActivityResult, where the
 * cached file is wrapped in a file message and forwarded.
 */
package im.yixin.b.qiye.common.media.picker.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.qiye.R;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

import app.dialog.DialogHelper;
import app.dialog.ActionSheetDialog;

import storage.StorageHelper;

import app.file.FileUtils;
import app.util.Md5Utils;
import app.ui.toast.ToastUtil;

/**
 * 预览gif，和预览图片几乎一样
 */
public class PreviewGifActivity extends TActionBarActivity {

    private GifImageView gifView;

    private ImageView menuButton;

    /**
     * Set in onCreate from the "PHOTO" extra; every later method reads its image URL, which is the
     * key into the disk cache.
     */
    private MediaItem photo;

    private void findViews() {
        gifView = (GifImageView) findViewById(R.id.gif);
        menuButton = (ImageView) findViewById(R.id.btnMenu);
    }

    private void initViews() {
        int width = photo.getWidth();
        int height = photo.getHeight();
        // A zero width or height means the size is unknown, so the layout's own size is kept; for
        // example a 320 by 240 item sets the view to exactly 320 by 240 pixels.
        if (width != 0 && height != 0) {
            ViewGroup.LayoutParams layoutParams = gifView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            gifView.setLayoutParams(layoutParams);
        }

        ImageLoaderKit.displayGif(
                photo.getImageUrl(), gifView, R.drawable.pic_load_default);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
    }

    private void showMenu() {
        ArrayList<String> buttons = new ArrayList<>(2);
        buttons.add(getString(R.string.send_to_others));
        buttons.add(getString(R.string.save_to_device));

        ActionSheetDialog dialog = new ActionSheetDialog(this, buttons, new ActionSheetDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int position, String text) {
                // The action is chosen by comparing the button's text, not its position, so these
                // checks must use the same strings that were added to the list above.
                if (TextUtils.equals(text, getString(R.string.send_to_others))) {
                    sendToOthers();
                } else if (TextUtils.equals(text, getString(R.string.save_to_device))) {
                    // Saving asks for storage permission first, with request code 1, and only
                    // continues in onPermissionResult.
                    PermissionHelper.requestPermission(PreviewGifActivity.this, AccountUtils.Permissions.getStoragePermissions(), 1, this::onPermissionResult);
                }
            }

            private void onPermissionResult(PermissionFragment.PermissionResult result) {
                if (result.granted) {
                    saveToDevice();
                } else if(result.isDataString()) {
                    DialogHelper.showAlertDialog(PreviewGifActivity.this, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                }
            }
        });
        dialog.show();
    }

    private void saveToDevice() {
        File file = ImageLoaderKit.getDiskCache(photo.getImageUrl());
        if (file != null) {
            // target name is the MD5 of the cached file's path
            String saveFilePath = StorageHelper.getPicturesPath(true) + Md5Utils.md5(file.getAbsolutePath()) + ".gif";
            File saveFile = new File(saveFilePath);
            // The name comes from the cache path, so the same cached GIF always maps to the same
            // target file; if that file already exists, the user is told it is saved and nothing
            // is copied again.
            if(saveFile.exists()){
                ToastUtil.showToast(this, R.string.picture_save_to);
                return;
            }
            // copyFile returning more than zero counts as success; zero or less shows the failure
            // toast.
            if (FileUtils.copyFile(file.getAbsolutePath(), saveFilePath) > 0) {
                ToastUtil.showToast(this, R.string.picture_save_to);
                try {
                    ContentValues values = new ContentValues(2);
                    String mime = "image/gif";
                    values.put(MediaStore.Images.Media.MIME_TYPE, mime);
                    values.put(MediaStore.Images.Media.DATA, saveFilePath);
                    // Adds the copied file to the media store so gallery apps can list it; an
                    // error here is ignored because the file is already saved and the user has
                    // been told.
                    this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } catch (Exception e) { // robust
                }
            } else {
                ToastUtil.showToast(this, R.string.picture_save_fail);
            }
        } else {
            ToastUtil.showToast(this, R.string.picture_save_fail);
        }
    }

    private void sendToOthers() {
        File file = ImageLoaderKit.getDiskCache(photo.getImageUrl());
        if (file != null) {
            // This only checks that the GIF is cached; the file itself is looked up again in
            // onActivityResult. Request code 100 must match the case handled there.
            ContactPluginHelper.selectContactSendToOthers(getContext(), 100);
        } else {
            ToastUtil.showToast(this, R.string.try_again_after_image_loaded);
        }
    }

    public static void start(Context context, MediaItem photo) {
        Intent intent = new Intent(context, PreviewGifActivity.class);
        intent.putExtra("PHOTO", photo);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // This looks up the cache through the ImageLoader singleton and also checks
                    // that the file still exists, since it could have been removed while the
                    // picker was open.
                    File file = ImageLoader.getInstance().getDiskCache().get(photo.getImageUrl());
                    if (file != null && file.exists()) {
                        IMMessage im = NimPluginHelper.createMessageByFileSize(null, null, file, file.getName(), true);
                        FileAttachment attachment = (FileAttachment) im.getAttachment();
                        // Marks the attachment's extension as gif so the forwarded file keeps its
                        // type.
                        attachment.setExtension("gif");
                        NimPluginHelper.forwardMessageOnResult(this, data, im);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview_gif);
        findViews();
        // Only one item is ever previewed, so the counter title is fixed.
        setTitle("1/1");
        // Must run before initViews, which reads the photo's size and URL.
        photo = (MediaItem) getIntent().getSerializableExtra("PHOTO");
        initViews();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
