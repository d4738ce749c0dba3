/*
 * Sends the request params as a URL-encoded form body. The params stay in mArgs and reach the body
 * through getExtraParams, which pairs them into keys and values, and each pair becomes one form
 * field. Success and failure callbacks do nothing here, so subclasses override them to act on the
 * outcome.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.base;

import android.content.ContentValues;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.RequestBody;

import im.yixin.b.qiye.module.clouddisk.util.network.NetworkUtils;

import java.util.Set;

public abstract class FormPostHttpRequest<T> extends PostHttpRequest <T> {

    private static final String TAG = FilePostHttpRequest.class.getSimpleName();


    public FormPostHttpRequest(String url) {
        this(url, true);
    }

    public FormPostHttpRequest(String url, boolean needAuth) {
        super(url, needAuth);
    }

    public FormPostHttpRequest(String url, Object[] params, boolean needAuth) {
        this(url, needAuth);
        mArgs = params;
    }

    public FormPostHttpRequest(String module, String method, Object[] params) {
        this(module, method, params, true);
    }

    public FormPostHttpRequest(String module, String method,
            Object[] params, boolean needAuth) {
        this("api/", module, method, params, needAuth);
    }

    public FormPostHttpRequest(String host, String module, String method,
            Object[] params, boolean needAuth) {
        // PostHttpRequest passes the params at this point, but here the URL builder gets null, and
        // the params go into the form body instead.
        this(NetworkUtils.constructRequestUrl(host + module, method, null), params,
                needAuth);
    }

    private void setPostParams(FormEncodingBuilder builder) {
        ContentValues values = getExtraParams();
        // When getExtraParams returns null or an empty set, no fields are added.
        if(values != null && values.size() > 0) {
            Set<String> keys = values.keySet();
            for(String key : keys) {
                builder.add(key, values.getAsString(key));
            }
        }
    }

    @Override
    protected RequestBody getRequestBody() {
        // The body is rebuilt on each call from the current mArgs; createRequest calls this once
        // per request through switchHttpMethod.
        FormEncodingBuilder builder = new FormEncodingBuilder(); 
        setPostParams(builder);
        return builder.build();
    }

    @Override
    protected void onSucceed(T result) {

    }

    @Override
    protected void onFailed(Exception ex) {

    }
}
