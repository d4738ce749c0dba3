/*
 * Runs one POST for an HttpTrans. The trans encodes its request body as a String, which is sent as
 * bytes with the trans properties as headers, and the reply is decoded back into the trans.
 * Results go out through submitForBg rather than submit, so the background handling decides
 * whether the manager delivers the trans or only drops its task.
 */
package im.yixin.b.qiye.network.http.task;

import android.text.TextUtils;

import app.exception.AppAuthException;
import app.exception.AppIoException;
import app.exception.AppStateException;
import app.log.LogHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import http.HttpFetcher;

import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;

public class HttpForPostTask extends HttpTask
{
    private HttpFetcher connect;

	public HttpForPostTask(HttpTrans trans) {
		super(trans);
	    this.connect = new HttpFetcher();
	}

    private String dlPost(URL url, byte[] data, HashMap<String,String> headers) throws AppStateException, AppIoException {
        return this.connect.postString(url, data, AppCache.getContext().getApplicationContext(),headers);
    }

	@Override
	public void cancel() {
		setIsCancel(true);
		this.connect.disconnect();
	}

    @Override
    public void doRun() {

        if (getIsCancel())
            return;

        URL url = this.trans.getURL();
        if (url == null) {
            setError(-100);
            submitForBg();
            return;
        }

        // Checked again after the URL test, so a cancel that arrives in between stops the run
        // before the body is built. Neither this return nor the first one submits anything.
        if (getIsCancel())
            return;
        try {
            String buffer = (String) this.trans.encode();
            // A null or empty encoded body is not sent and yields code -1, which the finally block
            // still submits.
            if (!TextUtils.isEmpty(buffer)) {
                // getBytes() without an argument uses the platform default charset.
                String result = dlPost(url, buffer.getBytes(),this.trans.getPropertys());
                if (!getIsCancel()) {
                    this.trans.setResData((Serializable) trans.decode(result));
                }
            }else{
                setError(-1);
            }
        }
        catch (AppStateException e) {
            LogHelper.logBaseInfo("ConnetHostException：：" + e.getMessage() );
            e.printStackTrace();
            setError(-101);
        }catch (AppAuthException e) {
            LogHelper.logBaseInfo("NetDatasFormatException：：" + e.getMessage() );
            e.printStackTrace();
            setError(-102);
        }catch (AppIoException e) {
            LogHelper.logBaseInfo("CommonException：：" + e.getMessage());
            setError(-106);
        }finally{
            LogHelper.logBaseInfo("====http post task end===========");
            submitForBg();
            this.connect.disconnect();
        }
    }

}
