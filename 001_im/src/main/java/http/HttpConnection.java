/*
 * Opens a single HTTP GET or POST with configurable timeouts and returns the response body stream
 * only for status 200. Each call reads the device proxy from ProxyHelper and uses it only when the
 * network allows a proxy and no refused connection has been recorded. Any exception is passed to
 * ProxyHelper.handleProxyError, which can mark the proxy failed for later calls, and is then
 * rethrown wrapped in AppStateException. The last connection is kept in a field for disconnect, so
 * a second request replaces the one that disconnect would close.
 */
package http;

import android.content.Context;

import app.exception.AppStateException;
import app.log.LogHelper;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 抓取http数据用的简单工具
 * 
 */
public class HttpConnection {

	/**
	 * Holds the most recent connection; it is null before the first request and after disconnect.
	 */
	protected HttpURLConnection connection = null;
	private int connectTimeout;

	private int readTimeout;

	public HttpConnection() {
		this(30000, 30000);
	}

	public HttpConnection(int connectTimeout, int readTimeout) {
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
	}

	/** 取消Http连接 */
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public InputStream openGet(URL uri, Context context)
			throws AppStateException {

		InputStream is = null;
		// A null URL returns null rather than throwing, so callers must check for a null stream.
		if (uri == null) {
			return is;
		}
		try {

			LogHelper.logBaseInfo("get uri -->  " + uri.toString());

			// 获得连接本地服务器的代理主机，例如WAP服务器地址
			Proxy proxy = ProxyHelper.getProxy();
			URLConnection conn = null;

			if (proxy != null && ProxyHelper.isProxyAllowed(context)
					&& !ProxyHelper.isProxyFailed()) {
				LogHelper.logBaseInfo("need proxy ");
				conn = uri.openConnection(proxy);
			} else {
				conn = uri.openConnection();
			}

			connection = (HttpURLConnection) conn;
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);

			// Sets the JVM-wide keep-alive property, which affects every later URL connection in
			// the process, not just this one.
			System.setProperty("http.keepAlive", "false");
			// getResponseCode sends the request. A non-200 code is thrown here and rewrapped by
			// the catch below, so the cause chain holds this first AppStateException.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = connection.getInputStream();
				LogHelper.logBaseInfo("http ok");
			} else {
				throw new AppStateException("httpcode != 200");
			}
		} catch (Exception e) {
			ProxyHelper.handleProxyError(e, context);
			throw new AppStateException(e);
		} finally {
			 LogHelper.logBaseInfo("get connect end");
		}
		return is;
	}

	public InputStream openPost(URL uri, byte[] param, Context context,
			HashMap<String, String> header) throws AppStateException {

		if (uri == null) {
			return null;
		}

		InputStream is = null;
		try {
			LogHelper.logBaseInfo("post uri -->  " + uri.toString());
			LogHelper.logBaseDebug("post upload -->  " + param);

			// 创建连接到服务器
			Proxy proxy = ProxyHelper.getProxy();
			URLConnection conn = null;
			if (proxy != null && ProxyHelper.isProxyAllowed(context)
					&& !ProxyHelper.isProxyFailed()) {
				LogHelper.logBaseInfo("need proxy ");
				conn = uri.openConnection(proxy);
			} else {
				conn = uri.openConnection();
			}
			connection = (HttpURLConnection) conn;
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setRequestMethod("POST"); // Post 请求

			if (header != null && header.size() > 0) {
				for (Map.Entry<String, String> entrg : header.entrySet()) {
					connection.setRequestProperty(entrg.getKey(),
							entrg.getValue());
				}
			}

			LogHelper.logBaseInfo("conn.connect ");
			System.setProperty("http.keepAlive", "false");
			connection.setUseCaches(false);

			// Headers, method and cache settings must all be applied before connect; after it, the
			// body can be written.
			connection.connect();

			// A null body sends nothing, and the output stream is closed before the response code
			// is read.
			if (param != null) {
				// 发送数据
				DataOutputStream outStream = new DataOutputStream(
						connection.getOutputStream());
				outStream.write(param);
				outStream.flush();
				outStream.close();
			}

			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

				is = connection.getInputStream();
			} else {
				throw new AppStateException("httpcode != 200");
			}

		} catch (Exception e1) {

			// 如果出现了异常就包装后抛出
			ProxyHelper.handleProxyError(e1, context);
			throw new AppStateException(e1);

		} finally {
			LogHelper.logBaseInfo("post connect end");
		}
		return is;
	}

}
