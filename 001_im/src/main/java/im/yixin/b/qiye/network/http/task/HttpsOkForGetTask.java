/*
 * Runs an HTTPS GET for an FNHttpsTrans. doRun reads the transaction's URL and fetches it through
 * HttpsConnect under trans.getKey(). A non-empty 200 body goes to trans.buildResposeBody, and any
 * other outcome is recorded with setError before submit. cancel sets the cancel flag that doRun
 * checks between steps, and it drops the connection under the same key.
 */
package im.yixin.b.qiye.network.http.task;

import android.text.TextUtils;

import app.exception.AppAuthException;
import app.exception.AppIoException;
import app.exception.AppStateException;
import app.log.LogHelper;

import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.net.URL;

import https.HttpsConnect;

public class HttpsOkForGetTask extends HttpTask{
    public HttpsOkForGetTask(FNHttpsTrans trans){
        super(trans);
    }

    @Override
    public void cancel() {
        // The flag stops doRun at its next getIsCancel check, and the connection is found by the
        // same trans key that dlGet used.
        setIsCancel(true);
        cancelConnection();
    }

    @Override
    public void doRun() {

        // This return is outside the try block, so a task cancelled at this point never calls
        // submit.
        if (getIsCancel()) {
            return;
        }

        FNHttpsTrans trans = (FNHttpsTrans)this.trans;
        URL url = trans.getURL();
        if (url == null) {
            LogHelper.logBaseInfo("http get url = null");
            // -100 marks a transaction whose URL is null.
            setError(-100);
            submit();
            return;
        }

        if (getIsCancel()) {
            return;
        }

        try {
            HttpsConnect.HttpsResponse response = dlGet(url,trans.getKey());
            String body = response.body;
            int code = response.statusCode;

            if (code == 200) {
                // 这里不判断resultCode
                if (getIsCancel()) {
                    // This return is inside the try block, so the finally block still runs submit
                    // and cancelConnection.
                    return;
                }
                if (!TextUtils.isEmpty(body)) {
                    trans.buildResposeBody(body);
                } else {
                    // A 200 response with a null or empty body is recorded as error -1.
                    setError(-1);
                    submit();
                }
            }else {
                setError(code);
                submit();
            }
        } catch (AppStateException e) {
            LogHelper.logBaseInfo("http get ConnetHostException：：" + e.getMessage());
            e.printStackTrace();
            setError(-101);
        } catch (AppAuthException e) {
            LogHelper.logBaseInfo("http get NetDatasFormatException：：" + e.getMessage());
            e.printStackTrace();
            setError(-102);
        } catch (AppIoException e) {
            LogHelper.logBaseInfo("http get CommonException：：" + e.getMessage());
            setError(-106);
        } finally {
            // The finally block runs on every exit from the try, including the three catch
            // branches, so each of those paths submits and then releases the connection by key.
            submit();
            cancelConnection();
        }
    }
    private HttpsConnect.HttpsResponse dlGet(URL url ,String key) throws AppStateException, AppIoException {
        return HttpsConnect.get(url, key);
    }

    private void cancelConnection() {
        HttpsConnect.cancel(trans.getKey());
    }
}
