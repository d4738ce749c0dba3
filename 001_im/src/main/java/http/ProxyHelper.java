/*
 * Decides whether HTTP requests go through the system default proxy. A proxy is built from the
 * platform's default host and port, and it is allowed only off Wi-Fi, on a WAP network, and on
 * models not listed as unsupported. A connection refused while a proxy is allowed sets a static
 * flag that stops later requests from using the proxy until setProxyFailed(false) is called.
 */
package http;

import android.content.Context;
import android.os.Build;

import app.log.LogHelper;

import im.yixin.qiye.common.util.NetworkUtils2;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;

/** Http代理操作接口 */
public class ProxyHelper {

	public static Proxy getProxy() {

		String proxyhost = android.net.Proxy.getDefaultHost();
		LogHelper.logBaseDebug("proxyhost ==" + proxyhost);
		int port = android.net.Proxy.getDefaultPort();
		LogHelper.logBaseDebug("port ==" + port);
		Proxy arg = null;
		// With no default host the result is null, which callers read as no proxy.
		if (proxyhost != null) {
			SocketAddress sa = new InetSocketAddress(proxyhost, port);
			arg = new Proxy(Proxy.Type.HTTP, sa);
		}

		return arg;
	}

	/**
	 * 判断手机型号是否支持代理
	 */
	private static boolean isModelSupported() {
		final String model = Build.MODEL;
		if ("SCH-N719".equals(model) || "SCH-I939D".equals(model)
				|| "SCH-I759".equals(model)) {
			return false;
		}
		return true;
	}

	/** 判断是否使用了WAP连接 */
	public static boolean isProxyAllowed(Context context) {
		if (NetworkUtils2.isWifi(context)) {
			return false;
		}
		if (!isModelSupported()) {
			return false;
		}

		if (NetworkUtils2.isWapNetwork(context)) {
			return true;
		}
		return false;
	}

	/**
	 * Process-wide; this class only sets it to true, and only setProxyFailed can clear it.
	 */
	private static boolean proxyFailed;

	public static boolean isProxyFailed() {
		return proxyFailed;
	}

	/** 判断是否通过Http代理服务器失败 */
	public static boolean isConnectionRefused(Exception e, Context context) {
		if (e == null || e.getMessage() == null) {
			return false;
		}
		if (!isProxyAllowed(context)) {
			// 不使用WAP&不支持Proxy手机不进行此标识处理
			return false;
		}
		if (e.getMessage().indexOf("ECONNREFUSED") != -1) {
			return true;
		}
		return false;
	}

	/** 处理代理服务器异常 */
	public static void handleProxyError(Exception e, Context context) {
		if (ProxyHelper.isConnectionRefused(e, context)) {
			ProxyHelper.setProxyFailed(true);
		}
	}

	public static void setProxyFailed(boolean proxyFailed) {
		ProxyHelper.proxyFailed = proxyFailed;
	}
}
