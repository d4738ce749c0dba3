/*
 * Posts a trans's request body through HttpsConnect.post and either hands the reply to the trans
 * or records a numeric error on the task. run() first checks the cancel flag and URL, then builds
 * the body and posts it with headers taken from the trans properties. It then verifies the HTTP
 * status and the response signature with FNHttpsPolicy before calling buildResposeBody. cancel()
 * raises the cancel flag and closes the connection registered under the trans key, which run()
 * also closes when it finishes.
 */
package im.yixin.b.qiye.network.http;

import android.text.TextUtils;

import com.squareup.okhttp.Headers;

import app.exception.AppAuthException;
import app.exception.AppIoException;
import app.exception.AppStateException;
import app.log.LogHelper;
import https.HttpsConnect;

import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 处理http
 */
public class HttpsOKFoPostSyncTask extends HttpTask {

    public HttpsOKFoPostSyncTask(FNHttpsTrans trans) {
        super(trans);
    }

    /**
     * 释放链接
     */
    private void cancelConnection() {
        // Connections are looked up by trans key, so this releases only the one opened for this
        // trans.
        HttpsConnect.closeConnection(trans.getKey());
    }

    /**
     * 发起post请求
     */
    public HttpTask run() {
        // Before the URL lookup and again before the post, a cancelled task leaves without submit
        // and without touching the connection.
        if (getIsCancel())
            return this;

        FNHttpsTrans fnHttpsTrans = (FNHttpsTrans) trans;
        URL url = fnHttpsTrans.getURL();
        // A null URL means no request is made; the task reports -100 straight away.
        if (url == null) {
            LogHelper.logBaseInfo("HttpsOKForPostTask::url == null");
            setError(-100);
            submit();
            return this;
        }

        if (getIsCancel())
            return this;

        try {
            String requestBody = fnHttpsTrans.buildRequstBody();
            // An empty or null body skips the network call and reports -1.
            if (!TextUtils.isEmpty(requestBody)) {
                //发起网络请求
                HttpsConnect.HttpsResponse response = dlPost(url, requestBody, fnHttpsTrans.getKey(), fnHttpsTrans.getReqHeader().buildHeaders(fnHttpsTrans.getPropertys()));
                String s = response.body;
                int statusCode = response.statusCode;
                // A non-200 status is stored as the error unchanged, so a 500 reply shows up as
                // error 500.
                if (statusCode != HttpURLConnection.HTTP_OK) {
                    setError(statusCode);
                    submit();
                    return this;
                }

                // The body is parsed only after the response signature matches the body and
                // request header; otherwise error -108 is set.
                if (!FNHttpsPolicy.checkSign(response.sign, s, fnHttpsTrans.getReqHeader())) {   //签名验证错误
                    setError(-108);
                    submit();
                    return this;
                }

                // Returning here, inside the try, still triggers the finally block, so the
                // connection is closed even though the body is not parsed.
                if (getIsCancel())
                    return this;

                // An empty body on a 200 reply is treated as error -1; a non-empty one is parsed
                // by the trans and leaves the error unset.
                if (TextUtils.isEmpty(s)) {
                    setError(-1);
                    submit();
                } else {
                    fnHttpsTrans.buildResposeBody(s);
                }
            } else {
                setError(-1);
                submit();
            }
        } catch (AppStateException e) {// 网络链接异常
            LogHelper.logBaseInfo("HttpsOKForPostTask::ConnetHostException：：" + e.getMessage());
            e.printStackTrace();
            setError(-101);
            if (e.getCause() instanceof SocketTimeoutException) {
                setError(-107);
            }

        } catch (AppAuthException e) {// 数据异常
            LogHelper.logBaseInfo("HttpsOKForPostTask::NetDatasFormatException：：" + e.getMessage());
            e.printStackTrace();
            setError(-102);
        } catch (AppIoException e) {// 异常
            LogHelper.logBaseInfo("HttpsOKForPostTask::CommonException：：" + e.getMessage());
            setError(-106);
        } finally {
            submit();
            cancelConnection();
        }
        return this;
    }


    @Override
    public void cancel() {
        // Setting the flag first lets run's remaining cancellation checks stop it after the
        // connection is closed.
        setIsCancel(true);
        cancelConnection();
    }

    @Override
    public void doRun() {

    }

    /**
     * 做http链接
     *
     * @return 返回数据
     */
    private HttpsConnect.HttpsResponse dlPost(URL url, String params, String host,
                                              Headers headers) throws AppStateException,
            AppIoException {
        // The third argument is the trans key, received here under the name host and passed on to
        // HttpsConnect.post.
        return HttpsConnect.post(url, params, host, headers);
    }
}
