/*
 * Answers a WebView file-chooser request with one picked image, photo or file. create() stores the
 * WebChromeClient callback and reads the accept types. show() then offers gallery and camera, plus
 * a generic file picker unless the first accept type is an image type. Each choice starts an
 * activity with its own request code. The host activity must forward onActivityResult and
 * onRequestPermissionsResult to this object, which routes the result back through
 * filePathCallback. The callback field is cleared after every answer, and onActivityResult always
 * ends with release(), so a cancelled, failed or empty pick sends null to the callback instead of
 * a URI.
 */
package im.yixin.b.qiye.module.webview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;

import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.io.File;

import app.log.LogHelper;

import app.dialog.ListAlertDialog;

public class FileChoooser {

    private static String MIME_TYPE_IMAGE = "image";

    /**
     * Request codes given to startActivityForResult; handleResult uses them to tell album, camera
     * and file-picker results apart, so they must not clash with other codes the host activity
     * handles.
     */
    public static final int OPEN_FILE_PICKER = 4518;
    public static final int OPEN_ALBUM = 4519;
    public static final int OPEN_CAMERA = 4520;

    /**
     * When true, show() leaves out the file-picker item; it stays true when no accept types are
     * given.
     */
    private boolean onlyAlbum = true;
    /**
     * Non-null while the page still waits for an answer; it is set to null right after each
     * onReceiveValue, so this object passes it at most one value.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Content URI of the file the camera writes into; openCamera sets it and OPEN_CAMERA results
     * return it.
     */
    private Uri imageUri = null;
    private Activity activity;
    private File outputImageFile;

    private FileChoooser(Activity activity, ValueCallback<Uri[]> filePathCallback) {
        this.activity = activity;
        this.filePathCallback = filePathCallback;
    }

    public static FileChoooser create(Activity activity, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        FileChoooser fileChooser = new FileChoooser(activity, filePathCallback);
        fileChooser.handle(fileChooserParams);
        return fileChooser;
    }

    private void handle(WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams == null) {
            return;
        }
        String[] accept = fileChooserParams.getAcceptTypes();
        if (accept != null && accept.length != 0) {
            if (accept[0].startsWith(MIME_TYPE_IMAGE)) {
                onlyAlbum = true;
            } else {
                onlyAlbum = false;
            }
        }
    }

    /**
     * Album and file-picker results carry the picked URI in data, so a null Intent throws here;
     * onActivityResult catches that and its release() answers null. Camera results return the URI
     * prepared in openCamera, because the camera writes to EXTRA_OUTPUT instead of returning it.
     * Unknown request codes fall through and are also ended by release().
     */
    private void handleResult(int requestCode, int resultCode, Intent data) {
        LogHelper.info("-->>onActivityResult", "requestCode=" + requestCode + ",resultCode" + resultCode + " ,data=" + JSON.toJSONString(data));
        switch (requestCode) {
            case OPEN_ALBUM:
                if (resultCode == Activity.RESULT_OK && filePathCallback != null) {
                    Uri imagetUri = data.getData();
                    LogHelper.info("-->>", JSON.toJSONString(data) + " , " + imagetUri);
                    if (imagetUri != null) {
                        Uri[] uris = new Uri[1];
                        uris[0] = imagetUri;
                        filePathCallback.onReceiveValue(uris);
                        filePathCallback = null;
                    }
                }
                break;
            case OPEN_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{imageUri});
                        filePathCallback = null;
                    }
                }
                break;
            case OPEN_FILE_PICKER:
                if (resultCode == Activity.RESULT_OK && filePathCallback != null) {
                    Uri fileUri = data.getData();
                    LogHelper.info("-->>", JSON.toJSONString(data) + " , " + fileUri);
                    if (fileUri != null) {
                        Uri[] uris = new Uri[1];
                        uris[0] = fileUri;
                        filePathCallback.onReceiveValue(uris);
                        filePathCallback = null;
                    }
                }
                break;
        }
    }

    private void openAlbum() {
        // ACTION_PICK on the external image store, limited to a single selection.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // resolveActivity checks that some app can handle the pick. If none can, or starting the
        // activity throws, release() answers null at once.
        if (intent.resolveActivity(AppCache.getContext().getPackageManager()) != null) {
            try {
                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), OPEN_ALBUM);
            } catch (Exception e) {
                e.printStackTrace();
                LogHelper.info("-->>", "openAlbum Activity未找到 " + e.getMessage());
                release();
            }
        } else {
            LogHelper.warn("-->>", "Please contact developers to support other files.");
            release();
        }
    }

    private void openCamera() {
        try {
            //创建File对象，用于存储拍照后的图片
            outputImageFile = new File(AppCache.getContext().getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            // The name is the current time in milliseconds; a leftover file with that name is
            // deleted before the camera writes to it.
            if (outputImageFile.exists()) {
                outputImageFile.delete();
            }
            // The authority must match a FileProvider the app declares as packageName +
            // ".fileprovider", otherwise getUriForFile throws and the catch answers null.
            imageUri = FileProvider.getUriForFile(AppCache.getContext(), AppCache.getContext().getPackageName() + ".fileprovider", outputImageFile);
            //启动相机程序
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(intent, OPEN_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info("-->>", "openCamera Activity未找到 " + e.getMessage());
            release();
        }
    }

    private void openFilePicker(String[] mimeTypes) {
        try {
            //允许选择任意类型文件
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            if (mimeTypes != null) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, OPEN_FILE_PICKER);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info("-->>", "openFilePicker Activity未找到 " + e.getMessage());
            release();
        }
    }

    /**
     * Sends null and clears the callback, so a second call does nothing.
     */
    private void release() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * finally runs release() after every result. If handleResult already delivered a URI this does
     * nothing; otherwise the callback gets null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            handleResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.info("-->>FileChoooser onActivityResult", e.getMessage());
        } finally {
            release();
        }
    }

    /**
     * Only DIALOG_REQUEST_TYPE is handled. If any permission came back denied, the permissions and
     * results go to PermissionHelper.processPermissionResults with the permission dialog title.
     * The file callback is not touched here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogHelper.info("-->>onRequestPermissionsResult ", "code " + requestCode);
        if (requestCode == DIALOG_REQUEST_TYPE) {
            boolean allGranted = true;
            for (int ret : grantResults) {
                if (ret == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                }
            }
            if (!allGranted) {
                PermissionHelper.processPermissionResults(activity, permissions, grantResults, AppCache.getString(R.string.permission_dialog_title), null);
            }
        }
    }

    private static final int DIALOG_REQUEST_TYPE = 1013;


    private ListAlertDialog dialog;

    /**
     * A null activity ends the request with null. Otherwise the given activity replaces the stored
     * one for later startActivityForResult calls, and any earlier dialog is dismissed before a new
     * one is built.
     */
    public void show(final Activity activity, YXWebViewFragment.Option option) {
        if (activity == null) {
            release();
            return;
        }
        this.activity = activity;
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ListAlertDialog(activity);
        dialog.addItemFromResource(R.string.gallery, new ListAlertDialog.ItemClickAction() {

            @Override
            public void onClick() {
                dialog.dismiss();
                openAlbum();
            }
        });
        dialog.addItemFromResource(R.string.op_take_photo, new ListAlertDialog.ItemClickAction() {

            @Override
            public void onClick() {
                dialog.dismiss();
                AppScenePermission p;
                // The "workreport" app id uses its own camera permission scene and all others use
                // the default one. openCamera runs only after the permission is granted; otherwise
                // the request ends with null.
                if (option != null && option.appid != null && option.appid.equals("workreport")) {
                    p = AccountUtils.permissions.workReportCameraScene();
                } else {
                    p = AccountUtils.permissions.cameraScene();
                }
                PermissionHelper.requestPermission(activity, p, 0, result -> {
                    if (result.granted) {
                        openCamera();
                    } else {
                        release();
                    }
                });
            }

        });
        if (!onlyAlbum) {
            dialog.addItemFromResource(R.string.choose_file, new ListAlertDialog.ItemClickAction() {

                @Override
                public void onClick() {
                    dialog.dismiss();
                    openFilePicker(null);
                }
            });
        }
        // Cancelling the dialog without choosing an item ends the request with null.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                release();
            }
        });
        dialog.show();
    }

}
