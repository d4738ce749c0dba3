/*
 * Runs HTTP requests through one OkHttpClient, built by HttpsUtils.getOkClient() when the class
 * loads and shared by every call: queued with a callback, run synchronously for a Response, or
 * cancelled by tag.
 */
package im.yixin.b.qiye.module.clouddisk.util.network;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class HttpsExecuter {

    private static OkHttpClient sOkClient = HttpsUtils.getOkClient();

    public static void asyncExecute(Request request, Callback callbak) {
        sOkClient.newCall(request).enqueue(callbak);
    }

    public static Response syncExecut(Request request) throws IOException {
        return sOkClient.newCall(request).execute();
    }

    public static void cancel(String tag) {
        sOkClient.cancel(tag);
    }
}
