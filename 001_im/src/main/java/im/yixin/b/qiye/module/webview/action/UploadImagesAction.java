/*
 * Uploads local image files named by a JS request and answers the page once with every result.
 * excute picks a permission scene from the fragment's app id and requests it. A grant leads to
 * doUpload, which reads the "ids" array and starts one upload per path. Every path adds exactly
 * one entry to the shared uploadResults, whether it was skipped, failed or succeeded. When the
 * entry count reaches size, one SUCCESS response carrying all entries goes back to JS. A denied
 * permission returns a DEVICE_PERMISSION response instead.
 */
package im.yixin.b.qiye.module.webview.action;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.NosUploadCallback;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.io.File;

import app.file.FileUtil;

import app.dialog.DialogHelper;

import app.ui.toast.DeviceUtil;

import app.util.StringUtils;

public class UploadImagesAction extends JsAction {

    /**
     * Number of ids in the current request; isAllUploadFinish compares the result count against
     * it.
     */
    private int size;

    /**
     * Recreated on each doUpload, so entries from an earlier request are never mixed into a new
     * response.
     */
    private JSONArray uploadResults;

    public UploadImagesAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    /**
     * Called for every outcome, with remoteUrl null on skips and failures, so the count always
     * reaches size and the page is always answered. The answer is dropped if the activity is gone
     * or finishing.
     */
    private void afterUploadSuccess(String localUrl, String remoteUrl) {
        putResult(localUrl, remoteUrl);
        if (isAllUploadFinish()) {
            if (mActivity != null && !mActivity.isFinishing()) {
                JSONObject success = getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS);
                success.put("data", uploadResults);
                callJs(success);
            }
        }
    }

    /**
     * A null params string sends nothing back to JS. A missing or empty "ids" array sends a
     * FAILURE response with a localized message. For example, ids ["a","b"] gives size 2 and two
     * uploadImage calls.
     */
    private void doUpload() {
        String paramsJson = jsMessage.params;

        uploadResults = new JSONArray();
        if (paramsJson != null) {
            JSONObject params = JSON.parseObject(paramsJson);
            JSONArray ids = params.getJSONArray("ids");
            // Set before any upload starts, because an empty or missing path completes
            // synchronously inside uploadImage and isAllUploadFinish needs the final size at that
            // moment.
            size = ids == null ? 0 : ids.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    uploadImage(ids.getString(i));
                }
            } else {
                JSONObject error = getBaseJSON(JsonParseUtil.JsResponseType.FAILURE);
                error.put("data", AppCache.getString(R.string.auto_gen_stringid389));
                callJs(error);
            }
        }
    }

    private boolean isAllUploadFinish() {
        // For example, with size 3 this becomes true only when the third entry is added, whatever
        // order the uploads finish in.
        return uploadResults != null && uploadResults.size() == size;
    }

    /**
     * Each entry holds the local path as "id" and the remote url, which is null on failure.
     * "fileSize" is added only when the local file exists.
     */
    private void putResult(String localUrl, String remoteUrl) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", localUrl);
        jsonObject.put("url", remoteUrl);
        // A null path is replaced by an empty string because new File(null) throws
        // NullPointerException.
        File file = new File(localUrl == null ? "" : localUrl);
        if (file.exists()) {
            jsonObject.put("fileSize", file.length());
        }
        uploadResults.add(jsonObject);
    }

    private void sendErrorResult() {
        JSONObject error = getBaseJSON(JsonParseUtil.JsResponseType.DEVICE_PERMISSION);
        callJs(error);
    }

    @Override
    public void excute() {

        // The workflow scene is the default. bossnotice and workreport app ids switch to their own
        // scenes, and every other app id keeps the workflow scene.
        AppScenePermission permissionType = AccountUtils.instance.getWorkflowType();
        if ("bossnotice".equals(mFragment.mOption.appid)) {
            permissionType = AccountUtils.instance.getBossNoticeType();
        } else if ("workflow".equals(mFragment.mOption.appid)) {
            permissionType = AccountUtils.instance.getWorkflowType();
        } else if ("workreport".equals(mFragment.mOption.appid)) {
            permissionType = AccountUtils.instance.getWorkReportType();
        } else if (mFragment.mOption.url.startsWith("yixinwork")) {
            "yixinwork://local_actions/attendance".equals(mFragment.mOption.url);
        }

        // On grant the upload starts. On denial a settings hint dialog is shown only when the
        // result carries string data, and the permission error is always sent to JS.
        PermissionHelper.requestPermission(mFragment.getActivity(), permissionType, 0, result -> {
            if (result.granted) {
                doUpload();
            } else {
                if (result.isDataString()) {
                    DialogHelper.showDialog(mFragment.getActivity(), R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                }
                sendErrorResult();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the first permission in the result is checked.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doUpload();
        } else {
            // The error goes to JS first. From API 23 up, the settings dialog appears only when
            // the system would no longer show a rationale, which is the case after the user has
            // chosen not to be asked again.
            sendErrorResult();
            if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.M)) {
                if (!mActivity.shouldShowRequestPermissionRationale(permissions[0])) {
                    DialogHelper.showDialog(mActivity, R.string.permission_dialog_title, R.string.open_ablum_permission, R.string.login_kickout_ok, true, null);
                }
            }
        }
    }

    public void uploadImage(final String imgUrl) {
        // An empty path is recorded as finished with no url so the batch can still complete.
        if (TextUtils.isEmpty(imgUrl)) {
            afterUploadSuccess(imgUrl, null);
            return;
        }

        final File file = new File(imgUrl);
        if (!file.exists()) {
            afterUploadSuccess(imgUrl, null);
            return;
        }

        String mineType = FileUtil.getMimeTypeFromPath(file.getAbsolutePath());
        if (StringUtils.isEmptyString(mineType)) {
        }

        // Uploads the file to NOS through NimPluginHelper. On success the entry id is the path
        // reported back by the callback, and the upload is then traced. On error the requested
        // path is recorded with a null url.
        NimPluginHelper.uploadToNos(file.getAbsolutePath(), new NosUploadCallback() {
            @Override
            public void onSuccess(@NonNull String originalFilePath,
                    @NonNull String url,
                    @Nullable JSONObject customMetaData) {
                afterUploadSuccess(originalFilePath, url);
                CloudDiskPluginHelper.traceUploadNos(file, url);
            }

            @Override
            public void onError(int resultCode, @Nullable String exceptionMessage) {
                afterUploadSuccess(imgUrl, null);
            }
        });
    }

}
