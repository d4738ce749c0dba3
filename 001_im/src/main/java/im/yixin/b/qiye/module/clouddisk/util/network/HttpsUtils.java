/*
 * Builds a new OkHttp client on every call, with no caching or sharing: 15 seconds to connect, and
 * 60 seconds each to read and to write.
 */
package im.yixin.b.qiye.module.clouddisk.util.network;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

/** The OkHttp client of the cloud disk's file transfers. */
public class HttpsUtils {

    public static OkHttpClient getOkClient() {
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(15, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        return client;
    }
}
