/*
 * Base class of the POST requests. A subclass supplies the body through getRequestBody,
 * switchHttpMethod attaches it when it is not null, and appendRequestHeader adds signing headers.
 * BaseHttpsRequest's createRequest calls switchHttpMethod before appendRequestHeader, so the
 * headers are added after the body is set. Extra params are kept in mArgs as alternating keys and
 * values, and getExtraParams turns them into ContentValues.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.base;

import android.content.ContentValues;
import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import im.yixin.qiye.common.util.UuidUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.clouddisk.util.network.NetworkUtils;
import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.util.DigestHelper;
import im.yixin.b.qiye.network.http.util.SecretHelper;

import app.config.PluginInfo;

/**
 * send post request
 * 
 */

public abstract class PostHttpRequest<T> extends BaseHttpsRequest <T> {

    public static final String MIME_BINARY = "application/octet-stream";
    /**
     * The layout is key, value, key, value, so the length is expected to be even.
     */
    protected Object[] mArgs = null; // extra params
    private String keyTag = UuidUtils.generateUuid();

    public PostHttpRequest(String url) {
        super(url, true);
    }

    public PostHttpRequest(String url, boolean needAuth) {
        super(url, needAuth);
    }

    public PostHttpRequest(String url, Object[] params, boolean needAuth) {
        this(url, needAuth);
        mArgs = params;
    }

    public PostHttpRequest(String module, String method, Object[] params) {
        this(module, method, params, true);
    }

    public PostHttpRequest(String module, String method, Object[] params, boolean needAuth) {
        this("api/", module, method, params, needAuth);
    }

    public PostHttpRequest(String host, String module, String method, Object[] params, boolean needAuth) {
        this(NetworkUtils.constructRequestUrl(host + module, method, params), params, needAuth);
    }

    protected ContentValues getExtraParams() {
        if (mArgs != null && mArgs.length > 0) {
            ContentValues values = new ContentValues();
            // For example, {"id", 7, "name", null} yields {id="7"}: a pair whose value is null is
            // skipped, and every stored key and value is its toString().
            for (int i = 0; i < mArgs.length; i += 2) {
                if (mArgs[i + 1] != null) {
                    values.put(mArgs[i].toString(), mArgs[i + 1].toString());
                }
            }
            return values;
        }
        // With no args the result is null, not an empty map, so callers check for null.
        return null;
    }

    protected abstract RequestBody getRequestBody();

    @Override
    protected void setTag(String tag) {

    }

    @Override
    protected void appendRequestHeader(Request.Builder builder) {
        super.appendRequestHeader(builder);
        // time and unique feed the signature and are also sent as headers, so each request carries
        // its own pair.
        long time = System.currentTimeMillis();
        String unique = UuidUtils.generateUuid().toLowerCase();
        String token = DigestHelper.getSign(FNHttpsPolicy.getKey(), String.valueOf(time), unique, builder.toString());
        // An empty account is sent as "0"; the uid header carries the base64 of its bytes.
        String uid = TextUtils.isEmpty(AppCache.getAccount()) ? "0" : AppCache.getAccount();
        String platform = "AOS/" + PluginInfo.getVersionString();
        builder.header("time", String.valueOf(time));
        builder.header("unique", unique);
        builder.header("sign", token);
        builder.header("uid", SecretHelper.base64Encode(uid.getBytes()));
        // The ua header is "AOS/" followed by the plugin's version string.
        builder.header("ua", platform);
    }

    @Override
    protected void switchHttpMethod(Request.Builder builder) {
        RequestBody body = getRequestBody();
        // A null body leaves the builder's method unset, so OkHttp's default GET applies.
        if (body != null) {
            builder.post(body);
        }
    }
}
