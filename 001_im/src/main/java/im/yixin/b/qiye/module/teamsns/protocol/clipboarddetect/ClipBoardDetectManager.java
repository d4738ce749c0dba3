/*
 * Fetches the title, description and icon of web pages by URL and caches them, tracking at most
 * one UrlTitleParseTask at a time. getUrlTitle answers from detectedMap when an entry has a title
 * and icon bytes, posting the reply to the main thread; otherwise it starts a parse task or reuses
 * the current one. Each task reports to an internal listener, which stores the result in
 * detectedMap, forwards it to the caller's listener held in detectingListener, and then clears
 * both. A main-thread timeout cancels a task after PARSE_TIMEOUT ms, and a task cancelled this way
 * still reports whatever it gathered. The last clipped URL and a detected-URL count are restored
 * from preferences at construction.
 */
package im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.task.UrlTask;
import im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.task.UrlTask.UrlParseListener;
import im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.task.UrlTitleParseTask;

import java.util.HashMap;
import java.util.Map;

public class ClipBoardDetectManager {
    /**
     * Milliseconds from the start of a parse with a listener until the tracked task is cancelled;
     * after 3000 ms a slow page yields only the fields filled so far.
     */
    private static final int PARSE_TIMEOUT = 3000;
    private static volatile ClipBoardDetectManager singleton;
    private String lastClipUrl;
    private String restoreUrl;
    /**
     * Results keyed by the exact URL string; the internal parse listener adds or overwrites
     * entries, and this class never removes them.
     */
    private Map<String, UrlInfo> detectedMap = new HashMap();
    private int detectedUrlCount = 0;
    private static final int AT_START_COUNT = 3;
    private static final int SHOW_TIP_THRESHOLD_AT_START = 2;
    private static final int SHOW_TIP_THRESHOLD_NORMAL = 1;
    /**
     * Bound to the main looper, so timeout runnables run on the UI thread, the same thread
     * AsyncTask uses for its result callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The one task currently tracked, or null when idle; reset when its result arrives or when it
     * is stopped.
     */
    private UrlTask detectingTask = null;
    /**
     * Listener of the caller for the tracked task; a later call for the same URL that supplies a
     * listener replaces it, so only the latest caller is notified.
     */
    private UrlParseListener detectingListener = null;

    private void startUrlTitleParseTask(String urlString) {
        startUrlTitleParseTask(urlString, "", null);
    }

    /**
     * Absent preference values give an empty last URL and a count of zero.
     */
    private ClipBoardDetectManager() {

        this.restoreUrl = FNPreferences.CLIP_DETECT_LAST_URL.getString("");
        this.lastClipUrl = restoreUrl;
        this.detectedUrlCount = FNPreferences.DETECTED_URL_COUNT.getInt(0);
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static ClipBoardDetectManager getInstance() {
        if (singleton == null) {
            synchronized (ClipBoardDetectManager.class) {
                if (singleton == null) {
                    singleton = new ClipBoardDetectManager();
                }
            }
        }

        return singleton;
    }

    public String getLastClipUrl() {
        return this.lastClipUrl;
    }

    /**
     * A null or empty URL does nothing, so neither the start nor the parsed callback fires.
     */
    private void startUrlTitleParseTask(final String urlString, String webHtmlContent, UrlParseListener listener) {
        if(TextUtils.isEmpty(urlString)) {
            return;
        }

        // With a listener, the caller is told at once that parsing started and the timeout is
        // restarted, even when an existing task is reused below.
        if (listener != null) {
            this.detectingListener = listener;
            this.detectingListener.onUrlStartParse(urlString);
            // cancel the running task once the parse timeout has passed
            this.mainHandler.removeCallbacksAndMessages(null);
            // The handler is cleared first, so only the newest timeout stays pending; when it
            // fires it cancels whichever task is tracked at that moment.
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(detectingTask != null) {
                        detectingTask.cancel(true);
                    }
                }
            }, PARSE_TIMEOUT);
        }

        if(detectingTask != null) {
            // Same URL and still running: the task is kept and the new listener takes over, so
            // asking twice for one page starts a single fetch.
            if(urlString.equals(detectingTask.urlString) && !detectingTask.isCancelled()) {
                if(listener != null) {
                    this.detectingListener = listener;
                }

                return;
            }

            // A task for a different URL, or a cancelled one, is stopped first; stopping clears
            // detectingListener, so it is set again here, possibly to null.
            this.stopUrlTitleParseTaskIfNeeded();
            this.detectingListener = listener;
        }
        // Wrapper handed to the task; it runs on the main thread from onPostExecute or
        // onCancelled.
        UrlParseListener l = new UrlParseListener() {
            @Override
            public void onUrlParsed(String url, String title, String desc, String iconUrl, byte[] icon) {
                // An existing entry is updated in place, so its show count survives a re-parse.
                UrlInfo urlInfo = detectedMap.get(url);
                if(urlInfo == null){
                    urlInfo = new UrlInfo(title, desc, iconUrl, icon);
                    detectedMap.put(url, urlInfo);
                } else {
                    urlInfo.setHtmlInfo(title, desc, iconUrl, icon);
                }

                if(detectingListener!= null){
                    detectingListener.onUrlParsed(url, title, desc, iconUrl, icon);
                }
                // Clearing both fields lets the next request start a fresh task.
                detectingTask = null;
                detectingListener = null;
            }

            @Override
            public void onUrlStartParse(String url) {
                if (detectingListener != null) {
                    detectingListener.onUrlStartParse(url);
                }
            }
        };

        detectingTask = (UrlTask) new UrlTitleParseTask(urlString, webHtmlContent , l);
        detectingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * A cache hit needs a non-empty title and non-null icon bytes; otherwise the page is parsed
     * again, with urlContent handed to the task as HTML to use in place of a fetch.
     */
    public void getUrlTitle(final String url,String urlContent, final UrlParseListener listener) {
        UrlInfo urlInfo = this.detectedMap.get(url);
        if(urlInfo != null && !TextUtils.isEmpty(urlInfo.getTitle()) && urlInfo.getIcon() != null){
            if(listener != null) {
                // Posted rather than called directly, so the listener is always invoked later on
                // the main thread, as it is after a fresh parse.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUrlParsed(url, urlInfo.getTitle(), urlInfo.getDesc(), urlInfo.getIconUrl(), urlInfo.getIcon());
                        }
                    });
            }
        } else {
            startUrlTitleParseTask(url, urlContent, listener);
        }
    }
    /**
     * Counts how often a cached URL was shown; URLs without an entry are ignored.
     */
    public void incShowCount(String url){
        UrlInfo urlInfo = this.detectedMap.get(url);
        if(urlInfo != null){
            urlInfo.count++;
        }
    }



    /**
     * Cancels the tracked task without notifying anyone: its listener is nulled before cancel, so
     * onCancelled reports nothing.
     */
    public void stopUrlTitleParseTaskIfNeeded() {
        if(this.detectingTask != null) {
            this.detectingTask.listener = null;
            this.detectingTask.cancel(true);
            this.detectingListener = null;
        }

        this.detectingTask = null;
    }
}
