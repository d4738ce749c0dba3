/*
 * Base AsyncTask for page parsing. Subclasses fill title, desc, iconUrl and iconData in the
 * background, and the stored listener receives those fields on the main thread whether the task
 * finishes or is cancelled. The fields start as empty strings and a null icon, so a failed or
 * cancelled parse reports blanks. downloadFile saves the body of a URL to a local file through the
 * shared HttpsConnect client.
 */
package im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.task;

import android.os.AsyncTask;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

import https.HttpsConnect;

public abstract class UrlTask extends AsyncTask<String, String, Void> {
    public String urlString;
    public UrlParseListener listener;
    public String title = "";
    public String desc = "";
    public String iconUrl = "";
    public byte[] iconData = null;

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if(this.listener != null){
            this.listener.onUrlParsed(urlString, title, desc, iconUrl, iconData);
        }
    }

    /**
     * Cancellation reports exactly like completion, so a timed-out parse still delivers what it
     * gathered; a null listener silences both paths.
     */
    @Override
    protected void onCancelled(Void result) {
        super.onCancelled(result);
        if(this.listener != null){
            this.listener.onUrlParsed(urlString, title, desc, iconUrl, iconData);
        }
    }

    public UrlTask(String urlString, UrlParseListener listener){
        this.urlString = urlString;
        this.listener = listener;
    }

    /**
     * Blocking call, for the background thread only; returns true only for HTTP 200 with the body
     * written to path, and false for any other status or an IOException.
     */
    protected boolean downloadFile(String url, String path){
        // Recorded before the request, so iconUrl holds the URL even when the download fails.
        this.iconUrl = url;
        Request request = new Request.Builder().url(url).get().build();
        Call call = HttpsConnect.client.newCall(request);
        Response response;

        try {
            response = call.execute();
            try {
                if (response.code() == 200) {
                    BufferedSink sink = Okio.buffer(Okio.sink(new File(path)));
                    try {
                        sink.writeAll(response.body().source());
                    } finally {
                        sink.close();
                    }
                    return true;
                }
            } finally {
                // Once a response arrives, its body is closed on every path, a non-200 status
                // included.
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * 解析页面html完成消息
     */
    public interface UrlParseListener {
        /**
         * In the shown tasks the fourth argument receives the task's iconUrl field.
         */
        void onUrlParsed(String urlString, String title, String desc, String localIconPath, byte[] iconByte);
        void onUrlStartParse(String urlString);
    }

}
