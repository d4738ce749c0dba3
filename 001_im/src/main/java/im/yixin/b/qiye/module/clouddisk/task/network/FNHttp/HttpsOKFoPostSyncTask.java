/*
 * Performs one HTTPS POST for an FNHttpsTrans on the calling thread and records the outcome on the
 * HttpTask. run builds the body from the transaction and posts it with HttpsConnect under the
 * transaction key. It then checks the response signature with FNHttpsPolicy and hands a valid body
 * to buildResposeBody, while any failure becomes an error code passed to setError. cancel marks
 * the task cancelled and asks HttpsConnect to cancel the connection for the same key, which run
 * also does when it leaves its try block. doRun is empty, so the work happens only when run is
 * called.
 */
package im.yixin.b.qiye.module.clouddisk.task.network.FNHttp;

import android.text.TextUtils;

import app.exception.AppIoException;
import app.exception.AppStateException;
import app.exception.AppAuthException;
import app.log.LogHelper;

import com.squareup.okhttp.Headers;

import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.net.SocketTimeoutException;
import java.net.URL;

import https.HttpsConnect;

public class HttpsOKFoPostSyncTask extends HttpTask {
    public HttpsOKFoPostSyncTask(FNHttpsTrans httpTrans) {
        super(httpTrans);
    }

    private void cancelConnection() {
        HttpsConnect.cancel(trans.getKey());
    }

    private HttpsConnect.HttpsResponse dlPost(URL url, String post, String clientKey, Headers headers) throws AppStateException, AppIoException {
        return HttpsConnect.post(url, post, clientKey, headers);
    }

    @Override
    public void cancel() {
        setIsCancel(true);
        cancelConnection();
    }

    @Override
    public void doRun() {

    }

    public HttpTask run() {
        // Cancellation is checked before starting, before the request, and again before parsing.
        if (getIsCancel()) return this;

        FNHttpsTrans obj = (FNHttpsTrans) trans;
        URL url = obj.getURL();
        if (url == null) {
            LogHelper.logBaseInfo("HttpsOKForPostTask::url == null");
            // Error -100 means the transaction has no URL; this return comes before the try, so
            // cancelConnection is not called.
            setError(-100);
            submit();
            return this;
        }

        if (getIsCancel()) return this;
        try {
            String postData = obj.buildRequstBody();
            if (!TextUtils.isEmpty(postData)) {
                HttpsConnect.HttpsResponse response = dlPost(url, postData, obj.getKey(), obj.getReqHeader().buildHeaders(obj.getPropertys()));
                String resBody = response.body;
                int resCode = response.code;
                // Any HTTP status other than 200 is stored as the error code itself, so a 404
                // stays 404.
                if (resCode != 200) {
                    setError(resCode);
                    submit();
                } else {
                    Headers sign = response.sign;
                    if (!FNHttpsPolicy.checkSign(sign, resBody, obj.getReqHeader())) {
                        // -108 marks a response whose signature headers fail checkSign, and its
                        // body is not parsed.
                        setError(-108);
                        submit();
                    } else {
                        // Returning inside the try still runs the finally block, so submit and
                        // cancelConnection still happen.
                        if (getIsCancel()) return this;
                        if (TextUtils.isEmpty(resBody)) {
                            setError(-1);
                            submit();
                        } else {
                            //解析返回的数据包
                            obj.buildResposeBody(resBody);
                        }
                    }
                }
            } else {
                // An empty request body gets -1 without contacting the server.
                setError(-1);
                submit();
            }
        } catch (AppStateException e) {
            LogHelper.logBaseInfo("HttpsOKForPostTask::ConnetHostException：：" + e.getMessage());
            e.printStackTrace();
            setError(-101);
            // A SocketTimeoutException as the cause replaces -101 with -107.
            if (e.getCause() instanceof SocketTimeoutException)
                setError(-107);
        } catch (AppAuthException e) {
            LogHelper.logBaseInfo("HttpsOKForPostTask::NetDatasFormatException：：" + e.getMessage());
            e.printStackTrace();
            setError(-102);
        } catch (AppIoException e) {
            LogHelper.logBaseInfo("HttpsOKForPostTask::CommonException：：" + e.getMessage());
            setError(-106);
        } finally {
            // The finally block runs on every exit from the try, including early returns, so
            // cancelConnection is called for this key each time.
            submit();
            cancelConnection();
        }
        return this;
    }
}
