/*
 * Runs one HTTPS POST for an FNHttpsTrans through HttpsConnect, keyed by the trans key so a cancel
 * can close that connection. The trans builds the body and headers, and the response's time header
 * is copied back into the request header. The reply must have status 200 and pass
 * FNHttpsPolicy.checkSign before the trans parses it. Every outcome is reported through
 * submitForBg, with an error code set on the trans for each failure.
 */
package im.yixin.b.qiye.network.http.task;

import android.text.TextUtils;

import com.squareup.okhttp.Headers;

import app.exception.AppAuthException;
import app.exception.AppIoException;
import app.exception.AppStateException;
import app.log.LogHelper;

import https.HttpsConnect;

import im.yixin.b.qiye.network.http.policy.FNHttpsPolicy;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpsOKForPostTask extends HttpTask {

    public HttpsOKForPostTask(FNHttpsTrans trans) {
        super(trans);
    }

    private HttpsConnect.HttpsResponse dlPost(URL url,String body,String key,Headers headers) throws AppStateException, AppIoException {
        return HttpsConnect.post(url,body,key,headers);
    }

    public void doFakeData(FNHttpsTrans trans){
    }

    private void cancelConnection(){
        HttpsConnect.cancel(this.trans.getKey());
    }

    @Override
    public void cancel() {
        setIsCancel(true);
        cancelConnection();
    }

    @Override
    public void doRun() {

        if (getIsCancel()){
            return;
        }

        FNHttpsTrans trans = (FNHttpsTrans) this.trans;

        URL url = trans.getURL();
        if (url == null) {
            LogHelper.logBaseInfo("http post url = null");
            setError(-100);
            submitForBg();
            return;
        }

        if (getIsCancel()) {
            return;
        }

        try {
            String buffer = trans.buildRequstBody();
            System.currentTimeMillis();
            if (!TextUtils.isEmpty(buffer)) {
                String result = null;
                // The headers come from the trans request header built with the trans properties.
                // The trans key goes along so cancelConnection can find this call.
                HttpsConnect.HttpsResponse response = dlPost(url, buffer, trans.getKey(),trans.getReqHeader().buildHeaders(trans.getPropertys()));
                result = response.body;
                // The server time is read before the status test, so even a failed reply updates
                // the request header.
                updateTimeToTrans(trans,response);
                // Only commands above 0 stop on a non-200 status, and the HTTP status itself
                // becomes the error code, such as 500. For cmd 0 or below, a non-200 body is still
                // processed.
                if(response.code != 200 && trans.getCmd() > 0){
                    LogHelper.logBaseInfo("req cmd ==" + trans.getCmd() + " & code == " + response.code);
                    setError(response.code);
                    // Each return inside the try still runs the finally block, which calls
                    // submitForBg again. The manager's entry for this key is already gone by then,
                    // so nothing more is sent.
                    submitForBg();
                    return;
                }
                boolean checkSign = FNHttpsPolicy.checkSign(response.headers,result,trans.getReqHeader());
                // Commands below 0 ignore the signature result. All others stop with -108 when the
                // check fails.
                if (trans.getCmd() < 0 ? false : !checkSign) {
                    setError(-108);
                    submitForBg();
                    return;
                }
                if (getIsCancel()) {
                    return;
                }
                // An empty reply body is reported as code -1 and is not parsed.
                if(!TextUtils.isEmpty(result)){
                    trans.buildResposeBody(result);
                }else{
                    setError(-1);
                    submitForBg();
                    return;
                }
            }else{
                setError(-1);
                submitForBg();
                return;
            }
        }catch (AppStateException e) {
            LogHelper.logBaseInfo("http post ConnetHostException：：" + e.getMessage() );
            e.printStackTrace();
            setError(-101);
            // A timeout cause replaces -101 with -107.
            if(e.getCause() instanceof SocketTimeoutException){
                setError(-107);
            }
        }catch (AppAuthException e) {
            LogHelper.logBaseInfo("http post NetDatasFormatException：：" + e.getMessage() );
            e.printStackTrace();
            setError(-102);
        }catch (AppIoException e) {
            LogHelper.logBaseInfo("http post CommonException：：" + e.getMessage());
            setError(-106);
        }finally{
            submitForBg();
            cancelConnection();
        }
    }

    /**
     * Reads the time header as seconds and stores milliseconds in the request header; for example,
     * "1700000000" becomes 1700000000000. A missing header, a missing request header or an
     * unparsable value leaves the request header unchanged, since any exception is swallowed.
     */
    public void updateTimeToTrans(FNHttpsTrans trans,HttpsConnect.HttpsResponse response){
        if(trans == null){
            return;
        }
        if(response == null){
            return;
        }
        if(response.headers == null){
            return;
        }
        try{
            if(response.headers.get("time") == null){
                return;
            }
            long time = Long.parseLong(response.headers.get("time")) * 1000;
            if (null != trans.getReqHeader()) {
                trans.getReqHeader().setTime(time);
            }
        }catch (Exception e){

        }


    }


}
