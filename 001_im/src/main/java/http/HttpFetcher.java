/*
 * Wraps HttpConnection to fetch a whole response as a string. It checks that the network is
 * available, opens the GET or POST, reads the stream with StringUtils.readStream, and disconnects
 * in a finally block. No network gives AppIoException, while connection and read failures come out
 * as AppStateException.
 */
package http;

import android.content.Context;

import app.exception.AppIoException;
import app.exception.AppStateException;
import app.log.LogHelper;
import app.util.StringUtils;

import im.yixin.qiye.common.util.NetworkUtils2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * 从http抓取数据的框架
 */
public class HttpFetcher {

	/**
	 * One connection object per fetcher, reused by every call and closed after each one;
	 * disconnect closes whatever request is current.
	 */
	HttpConnection connection = new HttpConnection();

	/** 取消连接 */
	public void disconnect() {
		LogHelper.logBaseInfo("canclenetconnect");
		connection.disconnect();
	}

	private InputStream fetchGet(URL uri, Context act) throws AppStateException {
		return connection.openGet(uri, act);
	}

	private InputStream fetchPost(URL uri, byte[] param, Context act,
			HashMap<String, String> property) throws AppStateException {
		return connection.openPost(uri, param, act, property);
	}

	/**
	 * 检查网络状态并抓取返回字符串。
	 */
	public String getString(URL uri, Context act) throws AppStateException,
			AppIoException {

		if (!NetworkUtils2.isNetworkAvailable(act)) {
			throw new AppIoException("network disconnet");
		}
		String backstr = null;
		try {
			InputStream is = null;
			try {
				long t1 = System.currentTimeMillis();
				is = fetchGet(uri, act);
				LogHelper.logBaseDebug("dlget time =="
						+ (System.currentTimeMillis() - t1));
				// A null stream, as for a null URL, leaves the result null.
				if (is != null) {
					backstr = StringUtils.readStream(is);
					is.close();
				}
			} catch (Exception e1) {
				// 如果出现了异常就包装后抛出
				if (is != null) {
					try {
						is.close();
					} catch (IOException ie) {
					}
				}
				// An AppStateException from HttpConnection is wrapped a second time here.
				throw new AppStateException(e1);
			}
		} finally {
			disconnect();
		}

		return backstr;
	}

	/** 发送Post请求 */
	public String postString(URL uri, byte[] param, Context act,
			HashMap<String, String> property) throws AppStateException,
			AppIoException {
		if (!NetworkUtils2.isNetworkAvailable(act)) {
			throw new AppIoException("network disconnet");
		}
		InputStream is = null;
		String backstr = null;
		try {
			try {
				is = fetchPost(uri, param, act, property);
				if (is == null) {
					// The finally block still runs on this return, so the connection is
					// disconnected.
					return backstr;
				}
				backstr = StringUtils.readStream(is);
				is.close();
			} catch (Exception e1) {
				// 如果出现了异常就包装后抛出
				if (is != null) {
					try {
						is.close();
					} catch (IOException ie) {
					}
				}
				throw new AppStateException(e1);
			}
		} finally {
			disconnect();
		}
		return backstr;
	}

}
