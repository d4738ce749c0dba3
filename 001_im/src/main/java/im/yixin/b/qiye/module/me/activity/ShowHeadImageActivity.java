/*
 * Shows a user's head image at full size. Tapping the image or the background closes the screen,
 * and a long press offers to save the image as a PNG once storage permission is granted. For the
 * user's own image a replace button opens a camera or album menu. That menu leads to a cropping
 * image picker, the picked file is uploaded, and the update result comes back as a remote message
 * that notifies head-change listeners and closes the screen. onCreate must run initDatas before
 * initViews, because the views depend on isMyself.
 */
package im.yixin.b.qiye.module.me.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.network.http.trans.UpdateUserInfoTrans;
import im.yixin.qiye.R;

import app.contact.ContactActions;
import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.dialog.ListAlertDialog;
import app.file.FileUtils;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.util.StringUtils;
import app.view.toggle.UserInfoNotifier;
import imagepicker.ImagePicker;
import storage.StorageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

/**
 * 查看头像大图页面。
 *
 */

public class ShowHeadImageActivity extends TActionBarActivity implements View.OnClickListener {
    private HeadImageView headImage;
    private View replaceButton;
    /**
     * photoMenu is opened by the replace button and saveMenu by a long press on the image.
     */
    private ListAlertDialog photoMenu, saveMenu;
    private String imageUrl;
    private boolean isMyself;

    private void initMenus() {
        saveMenu = new ListAlertDialog(this);
        saveMenu.addItem(AppCache.getString(R.string.save_to_device), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                ListAlertDialog.ItemClickAction self = this;
                PermissionHelper.requestPermission(ShowHeadImageActivity.this, AccountUtils.Permissions.getStoragePermission(),
                        0, result -> onPermissionResult(result));
            }

            private void onPermissionResult(PermissionFragment.PermissionResult result) {
                // When permission is refused nothing is saved and no message is shown.
                if (result.granted) {
                    // The view's picture is taken here on the UI thread; PNG compression and the
                    // file write run on their own thread, off the UI thread.
                    Bitmap bitmap = createViewBitmap(headImage);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            saveImageToDevice(bitmap);
                        }
                    }).start();
                }
            }
        });
        saveMenu.addItem(AppCache.getString(R.string.cancel), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
            }
        });

        photoMenu = new ListAlertDialog(this);
        photoMenu.addItem(AppCache.getString(R.string.op_take_photo), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                ListAlertDialog.ItemClickAction self = this;
                PermissionHelper.requestPermission(ShowHeadImageActivity.this, AccountUtils.Permissions.getCameraPermission(),
                        0, result -> onPermissionResult(result));
            }

            private void onPermissionResult(PermissionFragment.PermissionResult result) {
                if (result.granted) {
                    takePhoto();
                } else if (result.isDataString()) {
                    PermissionHelper.processPermissionResults(getContext(), new String[]{Manifest.permission.CAMERA},
                            new int[]{-1}, AppCache.getString(R.string.permission_dialog_title), null);
                }
            }
        });
        photoMenu.addItem(AppCache.getString(R.string.choose_from_photo_album), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {
                ListAlertDialog.ItemClickAction self = this;
                PermissionHelper.requestPermission(ShowHeadImageActivity.this, AccountUtils.Permissions.getStoragePermission(),
                        0, result -> onPermissionResult(result));
            }

            private void onPermissionResult(PermissionFragment.PermissionResult result) {
                if (result.granted) {
                    pickFromAlbum();
                } else if (result.isDataString()) {
                    // The album path asked for the storage permission, so its refusal is explained
                    // as the write-storage permission.
                    PermissionHelper.processPermissionResults(getContext(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1},
                            AppCache.getString(R.string.permission_dialog_title), null);
                }
            }
        });
    }

    /**
     * getLocalVisibleRect returns false when no part of the view is on screen, which includes a
     * button set to GONE.
     */
    private boolean isViewVisible(View view) {
        Rect rect = new Rect();
        return view.getLocalVisibleRect(rect);
    }

    private void pickFromAlbum() {
        openImagePicker(true);
    }

    private void takePhoto() {
        openImagePicker(false);
    }

    /**
     * Called off the UI thread from the save menu, and called directly when permission request 1
     * is granted.
     */
    private void saveImageToDevice(Bitmap bitmap) {
        String path = StorageHelper.getDefaultDir();
        if (StringUtils.isEmptyString(path)) {
            ToastUtil.showToast(this, AppCache.getString(R.string.download_file_save_failed));
            return;
        }
        // No separator is inserted, so the path must already end with one for the file to land
        // inside that directory.
        // the app's pictures folder is made on the first save
        File file = FileUtils.createFile(path + UUID.randomUUID() + ".png");

        BufferedOutputStream bos;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // A null bitmap means createViewBitmap failed, so the opened file gets no image data
            // and a failure is reported.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid209));
                // The media-scanner broadcast lets the gallery index the new file right away.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + file.getAbsolutePath()));
                sendBroadcast(intent);
            } else {
                bos.flush();
                bos.close();
                ToastUtil.showToast(this, AppCache.getString(R.string.download_file_save_failed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, AppCache.getString(R.string.download_file_save_failed));
        }
    }

    /**
     * selectPhoto true opens the album picker and false the camera path. Both use request code 1,
     * which onActivityResult matches, and crop to a 750×750 square.
     */
    private void openImagePicker(boolean selectPhoto) {
        ImagePicker.PickerOptions options = new ImagePicker.PickerOptions();
        options.cropEnabled = true;
        options.titleResId = R.string.set_head_image;
        options.showCamera = false;
        options.cropWidth = 750;
        options.cropHeight = 750;

        if (selectPhoto) {
            ImagePicker.pickImage(this, 1, options);
        } else {
            ImagePicker.pickImageForChat(this, 1, options);
        }
    }

    private void initDatas() {
        // A missing extra gives a null URL and false for isMyself, so the viewer then acts as if
        // showing someone else's image.
        imageUrl = getIntent().getStringExtra(EXTRA_URL);
        isMyself = getIntent().getBooleanExtra(EXTRA_IS_MYSELF, false);
    }

    private void initViews() {
        headImage = (HeadImageView) findViewById(R.id.image);
        replaceButton = findViewById(R.id.btn_replace);
        // The button is hidden for other users' images, which also makes the posted size check
        // below shrink the image.
        if (!isMyself) {
            replaceButton.setVisibility(View.GONE);
        }
        replaceButton.setOnClickListener(this);

        headImage.setOnClickListener(this);
        findViewById(R.id.content_view).setOnClickListener(this);

        headImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveMenu.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The posted runnable runs after the first layout pass, later than the full-width size set
        // below. A hidden replace button therefore replaces that size with half the shorter screen
        // side, e.g. 1080×2340 gives a 540×540 image.
        headImage.post(new Runnable() {
            @Override
            public void run() {
                if (!isViewVisible(replaceButton)) {
                    int value = Math.min(ScreenUtil.screenWidth, ScreenUtil.screenHeight) / 2;
                    ViewGroup.LayoutParams params = headImage.getLayoutParams();
                    params.height = value;
                    params.width = value;
                    headImage.requestLayout();
                }
            }
        });

        // Starts with a square as wide as the screen; own images keep this size.
        ViewGroup.LayoutParams layoutParams = headImage.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth();
        layoutParams.height = ScreenUtil.getScreenWidth();
        headImage.setLayoutParams(layoutParams);

        // My own avatar keeps the card's text avatar when I have no picture; another's is the picture the card passed.
        if (isMyself) {
            headImage.loadContactAvatar(AppCache.getAccount());
        } else {
            ImageLoaderKit.displayImage(imageUrl, headImage);
        }
    }

    /**
     * Public static methods *
     */

    /**
     * 查看头像
     */
    private static final String EXTRA_URL = "EXTRA_URL";
    /**
     * Intent extra keys shared by start and initDatas.
     */
    private static final String EXTRA_IS_MYSELF = "EXTRA_IS_MYSELF";

    public static void start(Context context, String url, boolean isMyself) {
        Intent intent = new Intent(context, ShowHeadImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_IS_MYSELF, isMyself);
        context.startActivity(intent);
    }

    /**
     * Copies the drawing cache into a new bitmap so the image stays valid after the cache is
     * turned off in finally. Any exception, such as a null cache, returns null.
     */
    public static Bitmap createViewBitmap(View v) {
        try {
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            return Bitmap.createBitmap(v.getDrawingCache());
        } catch (Exception e) {
        } finally {
            v.setDrawingCacheEnabled(false);
        }
        return null;
    }


    /**
     * 权限申请相关
     */

    public void showPermissionTip(String permission, String tip, String desc) {
        // The dialog appears only when the system advises no rationale, which is the case before
        // the first request and after the user has chosen not to be asked again.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            DialogHelper.showConfirmDialog(this, tip, desc, AppCache.getString(R.string.iknow), false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the image picker's. Its "file_path" extra is uploaded, and the outcome
        // comes back later through onReceiveRemote.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String url = data.getStringExtra("file_path");
            ContactActions.uploadFile(this, url);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the image or the background around it closes the viewer.
        if (id == R.id.content_view || id == R.id.image) {
            finish();
        } else if (id == R.id.btn_replace) {
            photoMenu.show();
        }
    }


    /**
     * 实现的方法 *
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_head);

        initDatas();
        initViews();
        initMenus();
    }

    @Override
    public void onReceiveRemote(Remote msg) {
        // result of the user info (head image) update
        if (msg.getAction() == 2011) {
            DialogManager.dismissDialog();
            if (((UpdateUserInfoTrans) msg.getBody()).isSuccess()) {
                for (UserInfoNotifier.HeadChangeListener listener : UserInfoNotifier.INSTANCE.getListeners()) {
                    listener.onHeadChange();
                }
            }
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, so each request code here stands for a single
        // permission.
        boolean result = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        switch (requestCode) {
            // Code 1 is the save-to-device request, code 2 the camera and code 3 the album. Each
            // shows the permission tip when refused.
            case 1: {
                if (!result) {
                    showPermissionTip(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.can_not_use_sd), getString(R.string.sd_tip));
                } else {
                    saveImageToDevice(createViewBitmap(headImage));
                }
                break;
            }
            case 2: {
                if (!result) {
                    showPermissionTip(Manifest.permission.CAMERA, getString(R.string.can_not_use_camera), getString(R.string.camera_tip));
                } else {
                    openImagePicker(false);
                }
                break;
            }
            case 3: {
                if (!result) {
                    showPermissionTip(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.can_not_use_sd), getString(R.string.sd_tip));
                } else {
                    openImagePicker(true);
                }
                break;
            }
        }
    }
}
