/*
 * Runs one GET request on a worker thread for an HttpTrans. It fetches the trans URL as a string
 * through an HttpFetcher, decodes the body into the trans result, maps failures to error codes and
 * hands the trans to HttpTaskManager through submit. cancel flags the task and disconnects the
 * shared fetcher, which lets another thread cut off a request in flight.
 */
package im.yixin.b.qiye.network.http.task;

import app.exception.AppAuthException;
import app.exception.AppIoException;
import app.exception.AppStateException;
import app.log.LogHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import http.HttpFetcher;

import java.io.Serializable;
import java.net.URL;

public class HttpForGetTask extends HttpTask {
    private HttpFetcher connect;

	public HttpForGetTask(HttpTrans trans) {
		super(trans);
	    this.connect = new HttpFetcher();
	}

    private String dlGet(URL url) throws AppStateException, AppIoException {
        return this.connect.getString(url, AppCache.getContext().getApplicationContext());
    }

	@Override
	public void cancel() {
		setIsCancel(true);
		this.connect.disconnect();
	}


    @Override
    public void doRun() {
        Long startTime = System.currentTimeMillis();
        if (getIsCancel())
            return;

        URL url = this.trans.getURL();
        // A missing URL reports code -100 and submits at once. Returning before the try keeps the
        // finally block from submitting a second time.
        if (url == null) {
            LogHelper.logPlain("httpget","url == null");
            setError(-100);
            submit();
            return;
        }
        try {
            Long en = System.currentTimeMillis();
            LogHelper.logBaseInfo("get before time ==" + (en - startTime));
            String result = dlGet(url);
            LogHelper.logBaseInfo("res ==" + result);

            // A task cancelled during the fetch skips decoding, but the finally block still
            // submits. If the cancel came through the manager, the key is already removed and
            // nothing is sent.
            if (!getIsCancel()) {
            	trans.setResData((Serializable) trans.decode(result));
                LogHelper.logBaseInfo("res build time ==" + (System.currentTimeMillis() - en));
            }
        }catch (AppStateException e) {
            LogHelper.logBaseInfo("ConnetHostException：：" + e.getMessage());
            setError(-101);
        }catch (AppAuthException e) {
            LogHelper.logBaseInfo("NetDatasFormatException：：" + e.getMessage());
            setError(-102);
        }catch (AppIoException e) {
            LogHelper.logBaseInfo("CommonException：：" + e.getMessage());
            setError(-106);
        }finally{
        	submit();
            this.connect.disconnect();
        }
    }

}
