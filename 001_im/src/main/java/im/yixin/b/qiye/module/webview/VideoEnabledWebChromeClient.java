/*
 * Swaps a page's full-screen video in and out of the screen. onShowCustomView keeps the video view
 * and its callback, and onHideCustomView uses both to undo the swap. onBackPressed relies on that
 * stored view to tell whether a video is showing.
 */
package im.yixin.b.qiye.module.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client that shows a page's full-screen video in the video container and hides the page
 * meanwhile; back leaves full screen first.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final WebView webView;
    /**
     * Non-null only while a video is in full screen; onBackPressed tests it for that.
     */
    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        // INVISIBLE hides the page but keeps its layout, so it comes back unchanged.
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHideCustomView() {
        // Guards against a second call, such as one from the back key and one from the WebView,
        // which would remove the view and notify the callback twice.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            // Tells the WebView the full-screen view is gone, so the page can leave its own
            // full-screen state.
            videoViewCallback.onCustomViewHidden();
        }
        // Clearing both fields makes later back presses fall through to page navigation.
        videoView = null;
        videoViewCallback = null;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Shows the screen's own loading view when one was given; otherwise WebChromeClient's
        // default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /** Leaves full screen when a video shows; returns whether it did. */
    public boolean onBackPressed() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
