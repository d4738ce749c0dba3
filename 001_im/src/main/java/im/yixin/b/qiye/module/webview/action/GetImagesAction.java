/*
 * Handles a web page's request for images. excute reads ids, sourceType, count and size from the
 * JSON params, keeps the pre-selected paths that lie outside the app's data directory, and builds
 * the picker options. Depending on sourceType it opens the camera, the album, or a dialog offering
 * both. Each route first asks for a scene-specific permission and then launches ImagePicker under
 * request code 1 or 2. onActivityResult gathers the picked or captured images, and sendImage
 * compresses and Base64-encodes them on an IO thread before posting one JSON result back through
 * callJs. requsetCode is overwritten at each step, and onActivityResult only accepts a result
 * whose code equals its current value.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import imagepicker.ImagePicker;

import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.MainHandlerHolder;
import im.yixin.qiye.common.util.UserCollectUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.network.http.util.SecretHelper;
import im.yixin.qiye.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.file.FileUtil;

import app.dialog.ListAlertDialog;
import app.dialog.DialogManager;
import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

import app.util.StringUtils;

import app.task.TaskExecutor;

import imageutil.FileUtils;

/**
 * js 交互 打开图片选择器
 */
public class GetImagesAction extends JsAction {
    /**
     * Used as both crop width and crop height in getImageOption; it has no effect on output while
     * cropEnabled stays false.
     */
    private static final int PORTRAIT_IMAGE_WIDTH = 720;       // 拍照的图片大小
    /**
     * Values 1 and 2 of sourceType pick the album or the camera in excute's switch; the literal 3
     * opens the chooser dialog, and any other value does nothing.
     */
    public static final int ALBUM_TYPE = 1;      // 相册图片

    /**
     * Paths the page reports as already selected, minus those inside the app data directory; stays
     * null when the params carry no "ids" array. Passed to the picker as selectedPaths and placed
     * ahead of a new photo in returnCameraResult.
     */
    private ArrayList<String> initPhotoes;
    private ImagePicker.PickerOptions option;
    /**
     * Longer side of the requested size, later passed to FileUtils.compressImage; onActivityResult
     * replaces zero or negative with 100.
     */
    private int scalPx;
    /**
     * Read only in the 1016 branch of onRequestPermissionsResult, where an empty value leads to
     * sendErrorResult.
     */
    private String tempPath;
    public static final int CAMERA_TYPE = 2 ;

    public GetImagesAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }

    @Override
    public void excute() {
        isRunning = true;
        // fastjson's getIntValue yields 0 for a missing key, so a request without sourceType hits
        // the default branch and gets no answer, and a missing count gives a maxCount of 0.
        JSONObject jsMessageObject = JSON.parseObject(jsMessage.params);
        JSONArray photoes = jsMessageObject.getJSONArray("ids");
        int sourceType = jsMessageObject.getIntValue("sourceType"); //1 相册 2拍照 3 弹框选择
        int count = jsMessageObject.getIntValue("count");
        JSONObject size = jsMessageObject.getJSONObject("size");
        if (size != null) {
            int cx = size.getIntValue("cx");
            int cy = size.getIntValue("cy");
            // Example: cx=640, cy=480 gives scalPx=640; with no "size" object scalPx stays 0 until
            // onActivityResult defaults it.
            scalPx = (cx > cy) ? cx : cy;
        }

        if (photoes != null) {
            initPhotoes = new ArrayList<>();
            for (int i = 0; i < photoes.size(); i++) {
                String photoPath = photoes.getString(i);
                // Null entries and paths resolving into the app's private data directory are
                // dropped, so they are neither preselected nor re-read and sent back in
                // returnCameraResult.
                if (photoPath != null && !isInAppDataDir(photoPath)) {
                    initPhotoes.add(photoPath);
                }
            }

        }

        //获取默认配置 初始化Option 属性
        option = getImageOption(initPhotoes, count);
        switch (sourceType) {
            case CAMERA_TYPE: //拍照
                selectFromCamera();

                break;
            case ALBUM_TYPE: //相册
                selectFromAlbum();

                break;
            case 3: //弹框选择 拍摄 或 相册
                selectImages();
                break;
            default:
                break;

        }
    }


    /**
     * Canonical paths resolve ".." and symlinks, so a path such as dataDir/../pkg/file is still
     * caught. Comparing against dataDir plus a separator keeps a sibling directory whose name
     * merely starts with the same text from matching. If either path cannot be resolved, the
     * IOException counts as "inside" and the path is dropped.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(mActivity.getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * 获取默认配置
     *
     * @return option
     */
    private ImagePicker.PickerOptions getImageOption(ArrayList<String> initPhotoes,
                                                     int maxNum) {
        // Example: count 12 becomes 9 and count 4 stays 4; zero or negative values pass through
        // unchanged.
        int max = maxNum;
        if (maxNum > 9) {
            max = 9;
        }
        ImagePicker.PickerOptions options = new ImagePicker.PickerOptions();
        options.titleResId = R.string.op_select_image;                         //顶部文字
        options.showCamera = true;                                            //在第一栏显示拍照按钮
        options.maxCount = max;                                                   //最多选择图片上限
        options.cropEnabled = false;                                          // 是否裁剪
        options.cropWidth = PORTRAIT_IMAGE_WIDTH;                                             //裁剪的宽
        options.cropHeight = PORTRAIT_IMAGE_WIDTH;                                            //裁剪的高
        options.outputDir = AppCache.getString(R.string.ok);
        options.selectedPaths = initPhotoes;//传入已选中的图片路径
        options.compress = true;
        return options;

    }

    /**
     * Code 1 is what onActivityResult compares against. The action is saved with JsActionManager
     * before the picker starts.
     */
    private void requestCamera() {
        requsetCode = 1;
        JsActionManager.getInstance(mFragment).saveAction(this);

        ImagePicker.pickImageForChat(mActivity,requsetCode,option);


    }

    /**
     * Same as requestCamera, but uses code 2 and the full picker.
     */
    private void requestAlbum() {
        requsetCode = 2;
        JsActionManager.getInstance(mFragment).saveAction(this);
        ImagePicker.pickImageFull(mActivity, requsetCode, option);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a non-matching code produces no answer to the page at all.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requsetCode) {
                // The "from_local" flag separates images picked in the picker, read from
                // PickerContract's cache, from a photo captured by the camera, given as
                // "file_path".
                boolean isOrigin = data.getBooleanExtra("from_local", false);
                scalPx = scalPx <= 0 ? 100 : scalPx;
                if (isOrigin) {                                 //是否本地图片
                    List<MediaItem> images = PickerContract.getImageCache(data); //获取缓存数据
                    if (images == null) {
                        ToastUtil.showToast(mActivity, R.string.get_image_error);
                    } else {
                        // The cached list is copied before it is handed to sendImage.
                        sendImage(new ArrayList<MediaItem>(images));
                        UserCollectUtils.collectType9();
                    }
                } else {                                        //拍照
                    String filePath = data.getStringExtra("file_path");
                    if (!TextUtils.isEmpty(filePath)) {
                        // requsetCode is set to 1016 here, the value onRequestPermissionsResult
                        // handles in its third branch.
                        JsActionManager.getInstance(mFragment).saveActionForPromiss(this);
                        requsetCode = 1016;
                        returnCameraResult(filePath);
                    }
                }
            }
        }
    }


    private void selectImages() {
        pickImageFromWeb();
    }

    //选择图片方式 拍摄 或 相册
    public void pickImageFromWeb() {
        // Both items run the same permission flow as a direct sourceType of 2 or 1, so the dialog
        // adds no separate checks.
        ListAlertDialog dialog = new ListAlertDialog(mActivity);
        dialog.addItem(mActivity.getString(R.string.op_take_photo), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {

                selectFromCamera();
            }
        });
        dialog.addItem(mActivity.getString(R.string.choose_from_photo_album), new ListAlertDialog.ItemClickAction() {
            @Override
            public void onClick() {

                selectFromAlbum();
            }
        });
        dialog.show();
    }

    private void selectFromCamera() {

        // The captured photo is appended to initPhotoes in returnCameraResult. Refusing at 9 keeps
        // the total at the picker's cap; for example, 9 preselected paths give a toast and no
        // camera.
        if (initPhotoes != null && initPhotoes.size() >= 9) {
            String error = mActivity.getString(R.string.picker_image_exceed_max_image_select, 9);
            ToastUtil.showToast(mActivity, error);
            return;
        }
        // The default camera permission applies unless the fragment's appid is "bossnotice" or
        // "workflow". 1013 is stored before the request and matches the first case in
        // onRequestPermissionsResult.
        AppScenePermission permission = AccountUtils.instance.getDefaultCameraPermission();
        requsetCode = 1013;
        if("bossnotice".equals(mFragment.mOption.appid)){
            permission = AccountUtils.instance.getBossNoticeCameraPermission();
        }else if("workflow".equals(mFragment.mOption.appid)){
            permission = AccountUtils.instance.getWorkflowCameraPermission();
        }else if("workreport".equals(mFragment.mOption.appid)){
            permission =   AccountUtils.instance.getDefaultCameraPermission();
        }
        PermissionHelper.requestPermission(mActivity, permission, 0, new Consumer<PermissionFragment.PermissionResult>() {
            @Override
            public void accept(PermissionFragment.PermissionResult permissionResult) {
                // When granted, the camera picker opens. When refused, the action is saved with
                // saveActionForPromiss, and the CAMERA denial is passed to
                // processPermissionResults only when isDataString() is true.
                if (permissionResult.granted) {
                    requestCamera();  //继续Action动作
                } else {
                    JsActionManager.getInstance(mFragment).saveActionForPromiss(GetImagesAction.this);
                    if (permissionResult.isDataString()) {
                        PermissionHelper.processPermissionResults(mActivity, new String[]{android.Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), null);
                    }
                }
            }
        });
    }

    /**
     * 从相册选取，首先请求权限
     */
    private void selectFromAlbum() {

        // Album counterpart of selectFromCamera: the permission depends on appid, and code 1012
        // matches the second case in onRequestPermissionsResult.
        AppScenePermission permission = AccountUtils.instance.getDefaultAlbumPermission();
        requsetCode = 1012;
        if("bossnotice".equals(mFragment.mOption.appid)){
            permission = AccountUtils.instance.getBossNoticeAlbumPermission();
        }else if("workflow".equals(mFragment.mOption.appid)){
            permission = AccountUtils.instance.getDefaultAlbumPermission();
        }else if("workreport".equals(mFragment.mOption.appid)){
            permission = AccountUtils.instance.getWorkReportAlbumPermission();
        }else if(mFragment.mOption.url.startsWith("yixinwork")){
            "yixinwork://local_actions/attendance".equals(mFragment.mOption.url);
        }
        PermissionHelper.requestPermission(mActivity, permission, 0, new Consumer<PermissionFragment.PermissionResult>() {
            @Override
            public void accept(PermissionFragment.PermissionResult permissionResult) {
                // Same granted/denied handling as the camera path, reporting READ_EXTERNAL_STORAGE
                // as denied.
                if (permissionResult.granted) {
                    requestAlbum();
                } else {
                    JsActionManager.getInstance(mFragment).saveActionForPromiss(GetImagesAction.this);
                    if (permissionResult.isDataString()) {
                        PermissionHelper.processPermissionResults(mActivity, new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), null);
                    }
                }
            }
        });
    }

    /**
     * 拍照结果连同已选图片一起返回
     *
     * @param filePath 返回文件路径
     */
    private void returnCameraResult(String filePath) {
        // Example: two preselected paths plus one photo give three items, with the new photo last.
        List<MediaItem> selectedImages = new ArrayList<>();
        if (initPhotoes != null) {
            for (String initPhotoe : initPhotoes) {
                MediaItem itemMedia = new MediaItem();
                itemMedia.setAbsolutePath(initPhotoe);
                selectedImages.add(itemMedia);
            }

        }
        String savedPath = savePicture(filePath);
        MediaItem itemMedia = new MediaItem();
        itemMedia.setAbsolutePath(savedPath);
        selectedImages.add(itemMedia);

        sendImage(selectedImages);
    }

    /**
     * First saves the captured file to the gallery, then returns whatever path
     * FileUtil.getImagePathFromFile gives for the source; that path, not srcPath, is what gets
     * encoded.
     */
    private String savePicture(String srcPath) {
        FileUtil.saveImageToAlbum(mActivity, srcPath);
        return FileUtil.getImagePathFromFile(srcPath);
    }

    /**
     * The loading dialog is shown on the calling thread. File reading and encoding run on the IO
     * executor, and both the dialog dismissal and the JS callback are posted back to the main
     * handler.
     */
    private void sendImage(final List<MediaItem> list) {
        final List<MediaItem> photos = new ArrayList<>(list);
        DialogManager.showLoadingCancelable(mActivity, false);
        TaskExecutor.getInstance().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean isSizeok = true;
                boolean isReadOk = true;
                JSONObject res;
                JSONArray datas = new JSONArray();
                for (MediaItem photo : photos) {
                    String path = photo.getAbsolutePath();
                    // "size" is set only when the file exists. A missing file still goes through
                    // compression and encoding, and its empty Base64 stops the loop.
                    File e = new File(path);
                    JSONObject data = new JSONObject();
                    data.put("id", path);
                    if (e.exists()) {
                        data.put("size", e.length());
                        //gif 超过5M 时不返回
                        if (FileUtil.isGifFileByDecode(path) && e.length() > 5242880L) {
                            isSizeok = false;
                            break;
                        }
                    }
                    // "mime" and "data" are split parts of a data URL. For "shot.PNG" the page
                    // gets "data:image/png;" and "base64,…", which join into
                    // "data:image/png;base64,…".
                    data.put("mime", "data:" + getHtmlMime(path) + ";");
                    String urlpath = FileUtils.compressImage(path, scalPx, 80);
                    path = base64File(urlpath);
                    // base64File returns "" when the file cannot be read, so any unreadable image
                    // aborts the whole batch.
                    if (TextUtils.isEmpty(path)) {
                        isReadOk = false;
                        break;
                    }
                    if (path != null) {
                        // The encoder output may contain line breaks, which would break the data
                        // URL.
                        path = path.replaceAll("\n", ""); // 去掉base64中的换行符
                    }
                    data.put("data", "base64," + path);
                    datas.add(data);


                }
                // Only a fully successful batch reaches the page. On failure the page gets no
                // callback; readOk picks get_image_error for a read failure and the other message
                // for an oversized GIF.
                if (isSizeok && isReadOk) { //gif正常
                    res = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                    res.put("data", datas);

                    MainHandlerHolder.getMainHandler(mActivity).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.dismissDialog();
                            callJs(res);
                        }
                    });
                } else {
                    final boolean readOk = isReadOk;
                    MainHandlerHolder.getMainHandler(mActivity).post(new Runnable() {
                        @Override
                        public void run() {
                            DialogManager.dismissDialog();
                            ToastUtil.showToast(AppCache.getContext(), AppCache.getString(readOk ? R.string.auto_gen_stringid867 : R.string.get_image_error));
                        }
                    });
                }

            }
        });
    }

    /**
     * Unknown or missing extensions fall back to image/jpeg; for example "a.webp" and "noext" both
     * give image/jpeg.
     */
    private String getHtmlMime(String path) {
        String htmlMime = "image/jpeg";
        String mime = getMime(path).toLowerCase();
        switch (mime) {
            case "jpg":
                htmlMime = "image/jpeg";
                break;
            case "jpeg":
                htmlMime = "image/jpeg";
                break;
            case "png":
                htmlMime = "image/png";
                break;
            case "gif":
                htmlMime = "image/gif";
                break;
            default:
                break;
        }
        return htmlMime;
    }


    /**
     * Reads the whole file into memory in 4 KB chunks and Base64-encodes it. Any IOException
     * leaves str at its initial "", which is what sendImage checks for. Both streams are closed in
     * finally, even after a failure.
     */
    private String base64File(String pathname) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String str = "";
        try {
            in = new FileInputStream(new File(pathname));
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            str = SecretHelper.base64Encode(out.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


        }

        return str;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The three codes match the values set in selectFromCamera (1013), selectFromAlbum (1012)
        // and onActivityResult (1016). A denial always sends a DEVICE_PERMISSION error to the
        // page. The settings-style dialog is added only when Android will no longer show a
        // rationale for that permission.
        switch (requestCode) {
            case 1013:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //继续动作
                    requestCamera();
                } else {
                    sendErrorResult();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
                        DialogHelper.showPermissionDialog(mActivity, R.string.permission_dialog_title, R.string.open_camera_permission, R.string.login_kickout_ok, true, null);
                    }
                }
                break;

            case 1012:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestAlbum();
                } else {
                    sendErrorResult();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
                        DialogHelper.showPermissionDialog(mActivity, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                    }
                }
                break;

            case 1016:

                // Continues the camera result with tempPath; an empty path ends in the same
                // DEVICE_PERMISSION error as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //继续动作

                    if (!StringUtils.isEmptyString(tempPath)) {

                        returnCameraResult(tempPath);
                    } else {
                        sendErrorResult();
                    }

                } else {
                    sendErrorResult();
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[0])) {
                        DialogHelper.showPermissionDialog(mActivity, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                    }
                }
                break;

        }

    }

    /**
     * 取媒体资源的类型（扩展名）
     */
    private String getMime(String pathname) {
        // Returns the text after the last dot. Example: "/a/b.jpg" gives "jpg", while ".png" (dot
        // at index 0) and "photo." (nothing after the dot) both give "".
        int i = pathname.lastIndexOf(".");
        int j = pathname.length();

        if ((i > 0) && (j > (i + 1))) {
            return pathname.substring(i + 1, pathname.length());
        }
        return "";
    }

    /**
     * 返回设备权限错误
     */
    private void sendErrorResult() {
        // Reports a device-permission failure to the page in the base JSON shape, with no data
        // field added.
        JSONObject result = getBaseJSON(JsonParseUtil.JsResponseType.DEVICE_PERMISSION);
        callJs(result);
    }

}
