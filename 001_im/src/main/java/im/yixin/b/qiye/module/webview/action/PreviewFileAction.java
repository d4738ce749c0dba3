/*
 * Previews a file the page points to. After checking that url is non-empty, it replies SUCCESS
 * first. Only then, if the activity is still alive, does it open either the image previewer for an
 * image type or the attachment screen for anything else. For non-images it fills an
 * EmailAttachment with url, size, name and a local path under the important-notice directory. That
 * path is named from the MD5 of the URL, so the same URL always maps to the same file name.
 */
package im.yixin.b.qiye.module.webview.action;

import android.text.TextUtils;

import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.JsonParseUtil;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.module.work.email.attachment.EmailAttachment;

import app.file.FileUtil;
import app.util.Md5Utils;
import storage.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * JS调用文件预览
 */
public class PreviewFileAction extends JsAction {
    public PreviewFileAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        String fileUrl = JsonParseUtil.getStringFromJsonByKey(this.jsMessage.params, "url");
        String fileName = JsonParseUtil.getStringFromJsonByKey(this.jsMessage.params, "fileName");
        long fileSize = JsonParseUtil.getLongFromJsonByKey(this.jsMessage.params, "fileSize");
        String fileExtension = JsonParseUtil.getStringFromJsonByKey(this.jsMessage.params, "fileType");
        // A missing or empty url is the only check; it gets a PARAMERROR reply and nothing is
        // opened.
        if (!isDataValid(fileUrl)) {
            callJs(getBaseJSON(JsonParseUtil.JsResponseType.PARAMERROR));
            return;
        }
        //先回调JS成功，再打开预览
        callJs(getBaseJSON(JsonParseUtil.JsResponseType.SUCCESS));

        if (mActivity != null && !mActivity.isFinishing()) {
            // fileType comes without a dot, so one is prepended before the image test: "png" is
            // checked as ".png".
            if (FileUtil.isImageFile("." + fileExtension)) {
                ArrayList<String> list = new ArrayList<>(1);
                list.add(fileUrl);
                PreviewUrlOrFileActivity.launch(mActivity, list, 0);
            } else {
                EmailAttachment emailAttachment = new EmailAttachment();
                emailAttachment.setUrl(fileUrl);
                emailAttachment.setSize(fileSize);
                emailAttachment.setDisplayName(fileName);
                String urlMd5 = Md5Utils.md5OfString(fileUrl);
                String localPath;
                if (fileExtension != null) {
                    // new File(fileType).getName() keeps only the last path segment, so "a/b" adds
                    // just "b" as the suffix.
                    localPath = StorageUtils.getImportantNoticeDir() + File.separator + urlMd5 + "." + new File(fileExtension).getName();
                } else {
                    // A null fileType leaves the file name as the bare hash.
                    localPath = StorageUtils.getImportantNoticeDir() + File.separator + urlMd5;
                }
                emailAttachment.setPath(localPath);
                emailAttachment.setExtension(fileExtension);
                NimPluginHelper.startAttachmentActivity(mActivity, emailAttachment);
            }
        }
    }

    private boolean isDataValid(String fromUrl) {
        return !TextUtils.isEmpty(fromUrl);
    }
}
