/*
 * Converts the upload context string held by the caller to and from a MultiPart, in the form
 * {"multiPart":{"localUploadId":…,"serverUploadId":…}}. fromJson is tolerant: any failure gives an
 * empty context whose local id is 0, which the manager reads as a new upload.
 */
package com.netease.cloud.nos.android.multipart.core;

import android.text.TextUtils;

import com.netease.cloud.nos.android.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiPartUploadContext {
    private MultiPart multiPart;
    public  MultiPart getMultiPart() {
        return multiPart;
    }

    private static final String TAG = LogUtil.makeLogTag(MultiPartUploadContext.class);
    public MultiPartUploadContext setMultiPart(MultiPart multiPart) {
        this.multiPart = multiPart;
        return this;
    }

    public MultiPartUploadContext(MultiPart multiPart) {
        this.multiPart = multiPart;
    }

    public MultiPartUploadContext() {

    }

    public static final String KEY_MULTI_PART = "multiPart";
    /**
     * Empty input, invalid JSON or a missing multiPart object all return an empty context rather
     * than null. A missing localUploadId reads as 0 and a missing serverUploadId as an empty
     * string.
     */
    public static MultiPartUploadContext fromJson(String uploadContext) {
        if (!TextUtils.isEmpty(uploadContext)) {
            try {
                JSONObject object = new JSONObject(uploadContext);
                JSONObject multiPartObject = object.optJSONObject(KEY_MULTI_PART);
                if (multiPartObject != null) {
                    int id = multiPartObject.optInt(MultiPart.KEY_LOCAL_UPLOAD_ID);
                    String serverUploadId= multiPartObject.optString(MultiPart.KEY_SERVER_UPLOAD_ID);
                    MultiPart multiPart = new MultiPart(id, serverUploadId);
                    return new MultiPartUploadContext(multiPart);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "uploadContext fromJson exception: " + e);
            }
        }

        return new MultiPartUploadContext();
    }

    public static MultiPartUploadContext fromUploadId(int localUploadId, String serverUploadId) {
        MultiPart multiPart = new MultiPart(localUploadId, serverUploadId);
        return new MultiPartUploadContext(multiPart);
    }

    /**
     * Returns null when there is no MultiPart or serialization fails; Android's org.json drops a
     * key whose value is null, so a null server id is not written.
     */
    public static String toJson(MultiPartUploadContext uploadContext) {
        if (uploadContext != null && uploadContext.getMultiPart() != null) {
            try {
                JSONObject obj = new JSONObject();
                JSONObject multiPartObject = new JSONObject();
                multiPartObject.put(MultiPart.KEY_LOCAL_UPLOAD_ID, uploadContext.getMultiPart().getLocalUploadId());
                multiPartObject.put(MultiPart.KEY_SERVER_UPLOAD_ID, uploadContext.getMultiPart().getServerUploadId());
                obj.put(KEY_MULTI_PART, multiPartObject);
                return obj.toString();
            } catch (JSONException e) {
                LogUtil.e(TAG, "toJson uploadContext exception: " + e);
            }
        }
        return null;
    }

    /**
     * Returns 0 when no MultiPart is held, matching the missing-id case of fromJson.
     */
    public int getLocalUploadId() {
        if (multiPart != null) {
            return multiPart.getLocalUploadId();
        }
        return 0;
    }
}
