/*
 * Bean of five strings, appKey, nonce, signature, timestamp and url, with plain accessors and no
 * logic.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;

/**
 * Request body of the JS-SDK validation.
 */
public class ValidateJsReqInfo implements Serializable {
    private String appKey;
    private String nonce;
    private String signature;
    /**
     * timestamp is kept as a String rather than a number, so its format is whatever the caller
     * passes; nothing here computes or verifies signature against the other fields.
     */
    private String timestamp;
    private String url;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
