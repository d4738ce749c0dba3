/*
 * Uploads local images through NimPluginHelper.uploadToNos and reports the outcome through
 * ImageUploadComplete. A single shared instance keeps a map of the images whose uploads are in
 * flight, so the same image cannot be started twice at once. Both the success and error callbacks
 * remove the image from that map. On success the returned URL is written back into the ResImage.
 * On error a positive draft id clears that draft's sending mark in FeedDraftCache.
 */
package im.yixin.b.qiye.module.teamsns.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.NosUploadCallback;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.module.teamsns.cache.FeedDraftCache;
import im.yixin.b.qiye.module.teamsns.model.ResImage;

import java.io.File;
import java.util.HashMap;

public class ResUploadManager {
    private static ResUploadManager instance = null;
    /**
     * Keyed by the ResImage object itself, with the path recorded when the upload started; an
     * entry exists only while its upload is in flight.
     */
    private HashMap<ResImage, String> mUploadMap = new HashMap();

    public interface ImageUploadComplete {
        void onImageUploadComplete(ResImage image);

        void onUploadError(int code, Throwable throwable);
    }

    private ResUploadManager() {
    }

    public static synchronized ResUploadManager getInstance() {
        if(instance == null) {
            instance = new ResUploadManager();
        }

        return instance;
    }

    /**
     * Returns false for a null image, an image already uploading, or an empty path; true means the
     * upload was started and the result comes later through the callback. A draftId of zero or
     * less means there is no draft.
     */
    public boolean uploadImage(final ResImage image, final ImageUploadComplete callback, final int draftId) {
        if(image != null && !this.mUploadMap.containsKey(image)) {
            if(TextUtils.isEmpty(image.getPath())) {
                return false;
            } else {
                final File imageFile = new File(image.getPath());
                // Registered before the upload starts, so a second call for the same image during
                // the upload returns false.
                this.mUploadMap.put(image, image.getPath());
                NimPluginHelper.uploadToNos(imageFile.getPath(), new NosUploadCallback() {
                    public void onSuccess(@NonNull String key, @NonNull String url, @Nullable JSONObject jsonObject) {
                        // The URL is set before the callback runs, so onImageUploadComplete sees
                        // it on the image.
                        image.setUrl(url);
                        CloudDiskPluginHelper.traceUploadNos(imageFile, url);
                        ResUploadManager.this.mUploadMap.remove(image);
                        if(callback != null) {
                            callback.onImageUploadComplete(image);
                        }

                    }

                    public void onError(int code, @Nullable String message) {
                        ResUploadManager.this.mUploadMap.remove(image);
                        // Only the error path touches the draft; success leaves its sending mark
                        // to other code.
                        if(draftId > 0) {
                            FeedDraftCache.getInstance().removeDraftIsSending(draftId);
                        }

                        if(callback != null) {
                            // The upload callback gives a code and message but no exception, so
                            // the code is forwarded with a null Throwable and the message is
                            // dropped.
                            callback.onUploadError(code, (Throwable)null);
                        }

                    }
                });
                return true;
            }
        } else {
            return false;
        }
    }
}
