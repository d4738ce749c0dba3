/*
 * Abstract fragment that shows a web page in a WebView and links the page's JavaScript to native
 * actions. A subclass implements init(), which runs from onActivityCreated. By then the Option has
 * to be read from the arguments, because nearly every method reads mOption. URLs that need a
 * ticket are sent through mOauth, and the ticketed URL is loaded when the ticket arrives. Script
 * calls reach jsApiHandler as JSMessage objects: "init" and "getImageUrls" always run, while other
 * methods run only after a validation remote sets canUselocalMethod, and each in-page navigation
 * clears that flag again. When progress reaches 100, a delayed runnable sets the title. When a
 * load fails while offline, an error view with a retry button covers the content.
 */
package im.yixin.b.qiye.module.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.service.location.LocationPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.TrigleLoadingView;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.webview.Validation.IOauth;
import im.yixin.b.qiye.module.webview.Validation.OnGetTicketListener;
import im.yixin.b.qiye.module.webview.Validation.TicketOauth;
import im.yixin.b.qiye.module.webview.action.JsAction;
import im.yixin.b.qiye.module.webview.action.JsActionManager;
import im.yixin.b.qiye.network.http.trans.ValidateJsTrans;
import im.yixin.qiye.R;

import java.io.Serializable;
import java.util.ArrayList;

import app.log.LogHelper;

import app.dialog.DialogHelper;

import app.config.AppFlags;

import app.util.StringUtils;

/**
 * Subclasses supply init(); the WebView, clients and JS bridge are set up by initView() and must
 * exist before any load or back-press handling.
 */
public abstract class YXWebViewFragment extends TFragment {


    /******************* 扩展参数 *******************/

    /**
     * Extra参数，Option对象
     */
    public static final String EXTRA_PARAM = "EXTRA_PARAM";


    /**
     * Extra参数，Json格式字符串
     */
    public static final String RESULT_EXTRA_JSON_PARAMS = "RESULT_EXTRA_JSON_PARAMS";

    /**
     * 扩展参数，详见 STYLE_xxx
     */
    public static final String STYLE = "style";

    /**
     * 普通样式的页面
     */
    public static final int STYLE_NAMORL = 0;
    /**
     * 可以通讯录点人的页面
     */
    public static final int STYLE_CONTACT = 2;
    /**
     * 扫描二维码之后跳转的页面
     */
    public static final int STYLE_EXCEPT = 3;

    /**
     * 应用页，有些逻辑和普通样式不同
     */
    public static final int STYLE_APP = 4;


    /**
     * 上层传递进来的配置信息
     */
    public Option mOption;

    /**
     * Thin progress bar that follows load progress; it is hidden at 100 and always hidden when
     * needWebCache is set.
     */
    protected ProgressBar mProgressBar;
    protected WebView mWebView;
    /**
     * Full loading layer shown only for STYLE_APP pages in loadFirstUrl; it is hidden by the
     * finish runnable or on a load error.
     */
    protected View mProgressLayer;

    /**
     * True only when the host activity implements WebViewTitle (see parseIntentParam);
     * title-related calls return early when it is false.
     */
    protected boolean hasTitle;
    protected WebViewTitle mWebViewTitle;

    /**
     * Built in setChromeClient; onBackPressed asks it first and only does its own back handling
     * when it returns false.
     */
    protected VideoEnabledWebChromeClient chromeClient;
    //网页内容的容器
    protected ViewGroup contentView;
    //全屏视频的容器
    protected ViewGroup videoContainer;
    protected TrigleLoadingView trigleLoadingView;

    /**
     * Null until initView has run.
     */
    public View getWebView() {
        return mWebView;
    }

    /**
     * html页面内容
     */
    private String mWebHtmlContent;

    /**
     * Set once the page sets its title through the JS SDK, so the finish runnable does not
     * overwrite it with a default; resetHeader clears it.
     */
    protected boolean hasSetTitle;

    /**
     * Created by loadData; stays null until then, which is why onReceiveRemote checks it.
     */
    protected IOauth mOauth;

    /**
     * 网页字体大小
     */
    protected int mWebViewFrontSize = 2;

    //用以判断是否拦截后退键
    protected boolean isBackLocked;

    /**
     * Shared JsApi instance registered with this fragment's handler and WebView in initView;
     * clear() sets it to null, which turns the JS call helpers into no-ops.
     */
    protected JsApi jsApi;

    /**
     * Handler() with no looper argument binds to the thread that builds the fragment; script calls
     * are posted here as what 0 so actions run on that thread.
     */
    @SuppressLint("HandlerLeak")
    protected Handler jsApiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                JSMessage params = (JSMessage) msg.obj;

                //收到 init 调用时初始化 jsApi
                if ("init".equals(params.methodName)) {
                    handlerJsApi(params);
                }

                //保存网页中的图片地址
                if ("getImageUrls".equals(params.methodName)) {
                    getImagesInPage(params);
                }

                // Methods other than the two above run only after validation has granted local
                // methods; exceptions are caught so one failing action does not break later
                // messages.
                if (canUselocalMethod) {
                    try {
                        handlerJsApi(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Id of the script call that locked the back key, stored by setBackLocked and answered in
     * onBackPressed.
     */
    protected int jsId;

    /**
     * Makes sure the redirect page's history is cleared only once per fragment.
     */
    private boolean isClearHistory;

    /**
     * Last chooser opened by onShowFileChooser; activity and permission results are passed to it.
     */
    private FileChoooser fileChoooser;

    /**
     * 保存页面中的图片链接
     * @param params
     */
    private void getImagesInPage(JSMessage params) {
        // Expects a JSON object with an "imgUrls" array; if the array is missing, the earlier list
        // is kept unchanged, otherwise its contents are replaced.
        JSONObject ret = JSON.parseObject(params.params);
        JSONArray array = ret.getJSONArray("imgUrls");
        if (array != null) {
            if (images == null) {
                images = new ArrayList<String>();
            } else {
                images.clear();
            }
            for (int i = 0; i < array.size(); i++) {
                images.add(array.getString(i));
            }
        }
    }

    /**
     * Image URLs reported by the page; previewImage looks up the clicked URL here to get the start
     * index.
     */
    private ArrayList<String> images;


    private boolean isJsReady;

    /**
     * 预览点击的图片
     */
    private void previewImage(String clickUrl) {
        String url = clickUrl.substring("qyyx:imageClick:".length());
        boolean inImages = false;
        int index = 0;
        // If the URL is found, the whole list is previewed from its position (list [a,b,c] and
        // click on b gives index 1); if not, the list is replaced by just that URL at index 0.
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                if (url.equals(images.get(i))) {
                    inImages = true;
                    index = i;
                    break;
                }
            }
            if (!inImages) {
                images = new ArrayList<>();
                images.add(url);
            }
        } else {
            images = new ArrayList<>();
            images.add(url);

        }
        PreviewUrlOrFileActivity.launch(getActivity(), images, index);
    }

    /**
     * 处理 地理权限的 Dialog
     */

    protected void alertGeoDialog(final String origin, final GeolocationPermissions.Callback callback) {
        // On a destroyed fragment no dialog is shown and the callback is never invoked.
        if (isDestroyed()) {
            return;
        }
        DialogHelper.createConfirmDialog(getContext(), "",
                origin + AppCache.getString(R.string.auto_gen_stringid391),
                true, new DialogHelper.DialogCallback() {

                    @Override
                    public void doCancelAction() {
                        // The third argument false means the decision is not kept for later
                        // requests from this origin.
                        callback.invoke(origin, false, false);
                    }

                    @Override
                    public void doOkAction() {
                        callback.invoke(origin, true, false);
                    }
                }).show();

    }


    /**
     * Passed on only when the host activity provides a title bar.
     */
    public void builtMoreMenu(boolean visible, int menuItems[]) {

        if (hasTitle && mWebViewTitle != null) {
            mWebViewTitle.builtMoreMenu(visible, menuItems);
        }


    }


    /**
     * Registered as "local_obj" in setBaseWebViewClient; the script injected in onPageFinished
     * calls showSource with the page markup, which getWebHtmlContent then returns.
     */
    final class InJavaScriptLocalObj {

        @JavascriptInterface
        public void showSource(String html) {
            // Called by the WebView from its JS bridge thread, not the UI thread.
            mWebHtmlContent = html;
        }

    }

    /**
     * Debounce: a pending run is dropped and a new one posted 600 ms later, so several
     * progress-100 events close together lead to a single title update.
     */
    protected void handlePageFinish() {
        jsApiHandler.removeCallbacks(runnable);
        jsApiHandler.postDelayed(runnable, 600);

    }

    protected Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (isDestroyed()) {
                return;
            }

            // Only STYLE_APP pages show the loading layer, so only they hide it here.
            if (mOption != null) {
                if (mOption.type == STYLE_APP) {
                    mProgressLayer.setVisibility(View.GONE);
                }
            }


            // The default title is used only when the page has not set one through the JS SDK
            // since the last resetHeader.
            if (!hasSetTitle) {
                setDefaultTitle();
            }

            if (hasTitle) {
                mWebViewTitle.afterLoaded();
            }

        }


    };

    @Override
    public int getContainerId() {
        return R.id.fragment_container;
    }

    /**
     * Serializable so it can travel in the fragment arguments under EXTRA_PARAM; parseIntentParam
     * reads it back.
     */
    public static final class Option implements Serializable {

        private static final long serialVersionUID = 4839704591974125862L;

        /**
         * 加载的页面链接
         */
        public String url;

        /**
         * 页面加载完成后若不为空，则置空并加载 url
         */
        public String stUrl;

        /**
         * 是否跟踪
         */
        public boolean track;

        /**
         * 跳转模式，默认为0，表示通用模式，详见 STYLE_xxx
         */
        public int type;

        /**
         * 需要在栈顶新建一个任务
         */
        public boolean newTask;

        /**
         * 进行页面内跳转时是否在一个新页面中打开
         */
        public boolean needNewWhenLink;

        /**
         * 是否显示联系人对话框
         */
        public boolean showContactDialog;

        /**
         * 应用 id
         */
        public String appid;

        public int reqCode;

        /**
         * 是否开启缓存的功能，默认不开启
         */
        public boolean needWebCache = false;

        /**
         * 与后台交互的时候，传递的extra数据
         */
        public JSONObject extraJsonParam;

        /**
         * 是否清除cookie
         */
        public boolean clearCookie;

        /**
         * 是否为重定向跳转过来的页面
         */
        public boolean isShunyuRedirect;

        /**
         * 查询的关键字段
         */
        public String searchKey;

    }

    /**
     * Only stores the value; getWebViewFrontSize returns it.
     */
    public void setWebViewFrontSize(int size) {
        mWebViewFrontSize = size;


    }




    /**
     * 如果标题文字为url地址等，替换为默认标题
     */
    public void setDefaultTitle() {

        if (mWebViewTitle == null) {
            return;
        }
        String title = mWebView.getTitle();

        if (StringUtils.isEmptyString(title)) {
            mWebViewTitle.setTitle(null);
        } else if (title.startsWith("http") || title.startsWith("www.") || title.endsWith("html")|| title.startsWith("about")) {
            //替换为默认标题
            mWebViewTitle.setTitle(null);
        } else {
            mWebViewTitle.setTitle(mWebView.getTitle());
        }

    }

    /**
     * Must run before any load that needs a ticket, since loadFirstUrl and
     * shouldOverrideUrlLoading use mOauth without a null check.
     */
    protected void loadData() {
        mOauth = new TicketOauth();

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_web_view, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs here because getView() and getActivity() are both available by this point.
        init();
    }

    public abstract void init();


    /**
     * 设置 WebChromeClient
     */

    protected void setChromeClient() {

        // Inflated with the WebView as parent only to get layout params; false keeps it detached
        // so the chrome client can place it itself.
        final View videoLoadingProgressView;
        videoLoadingProgressView = LayoutInflater.from(getContext()).inflate(R.layout.round_loading_progress_bar, mWebView, false);

        // Gets the content container, the fullscreen video container, the loading view and the
        // WebView, all of which initView must have looked up first.
        chromeClient = new VideoEnabledWebChromeClient(contentView, videoContainer, videoLoadingProgressView, mWebView) {

            // 直接取消 alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Cancelling without showing anything means no native dialog appears for page
                // alerts.
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Cancelling means window.confirm in the page gets false, with no dialog shown.
                result.cancel();
                return true;
            }

            //打印logcat
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogHelper.debug("webview", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                // Returning true marks the message handled after it is logged.
                return true;
            }


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 100 means the load is done: the bar hides and the debounced finish runnable is
                // scheduled.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    handlePageFinish();
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                    // In cache mode the bar is hidden even while loading.
                    if (mOption.needWebCache) {
                        //需要缓存时隐藏进度条
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                }

                // For redirect pages the WebView stays hidden while stUrl is still set; after
                // onPageFinished clears stUrl it becomes visible once progress passes 90.
                if (mOption.isShunyuRedirect) {
                    //如果没有指定跳往的地址，看webview加载到什么程度在显示
                    if (!TextUtils.isEmpty(mOption.stUrl)) {
                        mWebView.setVisibility(View.INVISIBLE);
                    } else if (TextUtils.isEmpty(mOption.stUrl) && newProgress > 90) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }

                // The JS API is told about readiness only at 100.
                if (jsApi != null && newProgress == 100) {
                    jsApi.loadReady(getContext(), newProgress);
                }
            }


            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // Prompt is used as a message channel: if jsApi takes the message, the prompt is
                // confirmed with no dialog; otherwise default handling runs.
                if (jsApi != null && jsApi.hijackJsPrompt(message)) {
                    result.confirm();
                    return true;
                } else {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                alertGeoDialog(origin, callback);

            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

                LogHelper.info("-->>onShowFileChooser", "params=" + JSON.toJSONString(fileChooserParams));
                // The chooser is kept so onActivityResult and onRequestPermissionsResult can reach
                // it; returning true means this code now owns filePathCallback.
                fileChoooser = FileChoooser.create(getActivity(), filePathCallback, fileChooserParams);
                fileChoooser.show(getActivity(), mOption);
                return true;
            }


        };


        mWebView.setWebChromeClient(chromeClient);

    }


    /**
     * 初始化 mWebView
     */


    protected void initView() {
        // Needs getView(), so it must run after onCreateView; it also reads mOption.needWebCache
        // at the end, so parseIntentParam must run first.
        mProgressBar = (ProgressBar) getView().findViewById(R.id.webview_content_progress);

        mProgressLayer = getView().findViewById(R.id.progress_layer);

        trigleLoadingView = (TrigleLoadingView) getView().findViewById(R.id.progress_layer_tri);


        videoContainer = (ViewGroup) getView().findViewById(R.id.fullscreen_view);

        contentView = (ViewGroup) getView().findViewById(R.id.content_view);


        mWebView = (WebView) getView().findViewById(R.id.webview);


        WebViewConfig.setWebSettings(getContext(), mWebView.getSettings());

        WebViewConfig.setAcceptThirdPartyCookies(mWebView);

        // The bridge is registered before the clients are attached, so script calls from the first
        // page already reach jsApiHandler.
        jsApi = JsApi.getInstance();
        jsApi.registerJsApi(jsApiHandler, mWebView);

        // Must follow the lookups above because the chrome client is built with contentView,
        // videoContainer and mWebView.
        setChromeClient();

        setBaseWebViewClient();

        // Downloads are not handled inside the app; non-empty URLs are passed to the system
        // browser.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (!TextUtils.isEmpty(url)) {
                    openUrlInSystemBrowser(url);
                }
            }
        });

        if (mOption.needWebCache) {
            mProgressBar.setVisibility(View.GONE);
        }


    }


    protected void setBaseWebViewClient() {
        // The name "local_obj" must match the script injected in onPageFinished.
        mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        mWebView.setWebViewClient(new WebViewClient() {

            //目的： 将失败的对话框 定制为自定义界面
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                // The loading layer is hidden on any reported error, even in cache mode.
                mProgressLayer.setVisibility(View.GONE);


                LogHelper.info("-->>onReceivedError0", "错误:" + error.getErrorCode() + "," + error.getDescription() + "," + request.getUrl());

                // In cache mode the WebView is left to show whatever it has, and no error view is
                // added.
                if (mOption.needWebCache) {
                    return;
                }
                // When online, default handling runs; when offline, the page is blanked and the
                // retry overlay is added.
                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    super.onReceivedError(view, request, error);
                } else {
                    loadURL("");
                    showErrorViews();
                }

            }

            // Older callback used by platform versions before the request-based one; same logic as
            // above.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressLayer.setVisibility(View.GONE);

                LogHelper.info("-->>onReceivedError", "错误:" + errorCode + "," + description + "," + failingUrl);

                if (mOption.needWebCache) {
                    return;
                }
                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                } else {
                    loadURL("");
                    showErrorViews();
                }
            }

            //获取当前页面的html
            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Sends the current markup to InJavaScriptLocalObj.showSource after every finished
                // page.
                view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                LogHelper.info("-->>onPageFinished", url);
                // Two-step load: while stUrl is set, the first finished page clears it and loads
                // mOption.url; the finish of that page then goes to the redirect branch below.
                if (!TextUtils.isEmpty(mOption.stUrl)) {

                    mOption.stUrl = null;
                    LogHelper.info("-->>load app url", mOption.url);
                    view.loadUrl(mOption.url);
                } else if (mOption.isShunyuRedirect && TextUtils.isEmpty(mOption.stUrl) && !isClearHistory) {
                    // The flag is set first so history is cleared only once, which keeps back from
                    // returning to the earlier redirect page.
                    isClearHistory = true;
                    mWebView.clearHistory();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Forwards to the overridable method; its default null lets the WebView fetch the
                // resource itself.
                return YXWebViewFragment.this.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // A pending finish runnable from the previous page is cancelled so it cannot set a
                // title during the new navigation.
                jsApiHandler.removeCallbacks(runnable);

                // Telephone links are turned into an intent instead of being loaded in the
                // WebView.
                if (url.startsWith("tel")) {
                    return startActivityViaUrl(url);
                }
                //图片的预览
                else if (url.startsWith("qyyx:imageClick:")) {
                    // The page reports image clicks through this scheme; returning true stops the
                    // WebView from loading it.
                    previewImage(url);
                    return true;
                } else {
                    // A new navigation resets the title UI, the back lock and the local-method
                    // permission, so the new page has to enable them again.
                    resetHeader();

                    resetFlag();
                    //判断是否需要授权登录的链接
                    if (FNUrlUtil.isOauthUrl(url)) {
                        mOauth.setOnGetTicketListener(new OnGetTicketListener() {
                            @Override
                            public void onError() {
                                loadURL(url);
                            }

                            @Override
                            public void onReceiveTicket(String ticket) {
                                String newUrl = FNUrlUtil.urlAppendsTicket(url, ticket);
                                loadURL(newUrl);
                            }
                        });

                        mOauth.requestTicket(url);

                        return true;
                    } else {
                        // Any other URL is loaded by the WebView itself.
                        return false;
                    }

                }
            }

        });


    }

    /**
     * Hook for subclasses; the WebView calls it on a background thread, and null means no
     * interception.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }



    /**
     * 加载wap，应该检查是否网络可用
     *
     * @param url
     */
    protected void loadFirstUrl(final String url) {

        //网络不可用，跳转错误页面，不再执行加载逻辑
        if (!isNetAvailableElseToast()) {
            // Without a network the error overlay is shown and no ticket is requested.
            showErrorViews();
            return;
        }

        // Only app pages show the full loading layer during the first load.
        if (mOption.type == STYLE_APP) {
            mProgressLayer.setVisibility(View.VISIBLE);
            trigleLoadingView.startLoading();
        }

        //判断是否网页应用或者需要授权登录的链接

        if (FNUrlUtil.isFnWebAPP(url) || FNUrlUtil.isOauthUrl(url)) {
            mOauth.setOnGetTicketListener(new OnGetTicketListener() {
                @Override
                public void onError() {
                    mWebView.loadUrl(url);
                }

                @Override
                public void onReceiveTicket(String ticket) {
                    String newUrl = FNUrlUtil.urlAppendsTicket(url, ticket);
                    mWebView.loadUrl(newUrl);
                }
            });

            mOauth.requestTicket(url);
        } else {
            mWebView.loadUrl(url);
        }

    }

    /**
     * Single overridable entry used by the client callbacks for navigation and blanking.
     */
    protected void loadURL(String url) {
        mWebView.loadUrl(url);
    }


    /**
     * In cache mode this always returns true without a toast, so content can come from the cache.
     */
    protected boolean isNetAvailableElseToast() {
        //缓存的时候直接通过，让它从缓存中获取内容
        if (mOption.needWebCache) {

            return true;
        }

        return NetworkUtils2.checkNetworkAndToastResId(getContext(), R.string.network_is_not_available);
    }


    /**
     * Returns true when the URL cannot be parsed (so the WebView skips it), and false when no
     * activity resolves it so the WebView tries the URL itself.
     */
    protected boolean startActivityViaUrl(String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (Throwable e) {
            LogHelper.error(TAG, "startActivityViaUrl", e);
            return true;
        }

        if (intent == null
                || getContext().getPackageManager().resolveActivity(intent, 0) == null) {
            return false;
        }
        // The browsable category is added and the component cleared, so the system picks the
        // target from category and data rather than an explicit class in the URL.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Request code -1 means no result comes back; the return value tells whether an
            // activity was started.
            return getActivity().startActivityIfNeeded(intent, -1);
        } catch (Throwable e) {
            LogHelper.error(TAG, "startActivityViaUrl", e);
        }
        return false;
    }

    /**
     * Removes only the view last made by getNetErrorView; when none was made, nothing happens.
     */
    protected void removeNetErrorView() {
        if (netErrorView != null) {
            contentView.removeView(netErrorView);
        }
    }

    /**
     * Last inflated error overlay; each getNetErrorView call replaces it.
     */
    protected ViewGroup netErrorView;


    /**
     * Does nothing offline; if the current URL is empty or an about: page, it goes back when it
     * can, otherwise it reloads mOption.url.
     */
    public void refreshContent() {
        if (!NetworkUtils2.isNetworkAvailable(getContext())) return;
        String url = mWebView.getUrl();
        if (StringUtils.isEmptyString(url) || url.startsWith("about:")) {

            if (mWebView.canGoBack()) {
                mWebView.goBack();
                removeNetErrorView();
                return;
            }

            url = mOption.url;
        }
        removeNetErrorView();

        loadWebpageContent(url);

    }

    /**
     * Same as refreshContent, but it first resets the header and flags as a new navigation does;
     * the error overlay's retry button calls it.
     */
    public void refreshWebview() {
        if (!NetworkUtils2.isNetworkAvailable(getContext())) return;
        if(hasTitle)
        resetHeader();
        resetFlag();
        String url = mWebView.getUrl();
        if (StringUtils.isEmptyString(url) || url.startsWith("about:")) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                removeNetErrorView();
                return;
            }
            url = mOption.url;
        }
        removeNetErrorView();
        loadWebpageContent(url);

    }


    public void showErrorViews() {

        // Removing any old overlay first keeps at most one error view in contentView.
        removeNetErrorView();

        contentView.addView(getNetErrorView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    protected View getNetErrorView() {

        // Inflated fresh on every call and stored so removeNetErrorView can find it later.
        netErrorView = (ViewGroup) View.inflate(getContext(), R.layout.webview_no_network, null);
        View view = netErrorView.findViewById(R.id.error_ui_btn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshWebview();
            }
        });
        return netErrorView;
    }


    public String getWebHtmlContent() {
        return mWebHtmlContent;
    }


    /**
     * 清理 webView 相关引用
     */
    protected void clear() {

        RemoteSender.send(3000, 3064);

        // Cleared before the clients are detached and the references dropped.
        JsActionManager.getInstance(this).clear();
        mWebView.setWebViewClient(null);
        mWebView.setWebChromeClient(null);
        jsApiHandler = null;
        jsApi = null;


        LocationPluginHelper.destroyAmapLocationServer();
        AppCache.setWebHtmlContent("");  //置空
    }

    /**
     * Blanks the page, then finishes the host activity; the WebView check is skipped when initView
     * never ran.
     */
    public void close() {
        if (mWebView != null) {
            mWebView.loadUrl("");
        }
        getActivity().finish();
    }

    /**
     * 加载指定页面内容
     *
     * @param url wap页面链接
     */
    public void loadWebpageContent(String url) {
        if (isNetAvailableElseToast()) {
            mWebView.loadUrl(url);
        } else {
            showErrorViews();
        }

    }

    /**
     * hasSetTitle is set even without a title host, so the finish runnable never replaces a title
     * the page asked for.
     */
    public void seTitleByJssdk(String title) {
        hasSetTitle = true;
        if (!hasTitle) {
            return;
        }
        if (mWebViewTitle != null) {
            mWebViewTitle.setTitle(title);
        }

    }

    public void setSecondVisible(boolean visible, JSONObject json) {
        if (!hasTitle) {
            return;
        }

        if (mWebViewTitle != null) {
            mWebViewTitle.setSecondVisible(visible, json);
        }

    }

    public void setFistVisible(boolean isVisible, JSONObject json) {
        if (!hasTitle) {
            return;
        }

        if (mWebViewTitle != null) {
            mWebViewTitle.setFistVisible(isVisible, json);
        }

    }

    /**
     * Unlike the methods above, this checks only hasTitle; parseIntentParam sets mWebViewTitle
     * whenever hasTitle is true.
     */
    public void setTitleBgColor(String color) {
        if (hasTitle) {
            mWebViewTitle.setTitleBgColor(color);
        }
    }


    /**
     * An empty item array shows or hides the menu with no extra items.
     */
    public void setOptionMenuVisible(boolean visible) {
        builtMoreMenu(visible, new int[]{});
    }


    /**
     * Clearing hasSetTitle lets the next finish runnable apply a default title unless the new page
     * sets its own.
     */
    public void resetHeader() {
        if (hasTitle) {
            hasSetTitle = false;
            mWebViewTitle.resetTitleUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; it uses mWebView, so initView must have run.
        clear();
    }


    /**
     * Never returns null; an empty or null URL becomes "".
     */
    public String getCurrentUrl() {
        String url = mWebView.getUrl();
        if (StringUtils.isEmptyString(url)) {
            return "";
        }
        return url;

    }

    /**
     * 使用系统浏览器打开页面
     *
     * @param url 网页地址，为空时选默认地址
     */
    protected void openUrlInSystemBrowser(String url) {
        // An empty argument falls back to the current page; if that is empty too, nothing is
        // opened.
        if (TextUtils.isEmpty(url)) {
            url = mWebView.getUrl();
        }
        if (!TextUtils.isEmpty(url)) {
            WebViewHelper.openBrowser(getContext(), url);
        }
    }

    /**
     * js 执行 某个方法
     *
     * @param method
     */

    public void executeJavascript(final String method) {
        // No-op once clear() has dropped jsApi.
        if (jsApi != null) {
            jsApi.callJS(method);
        }
    }

    /**
     * Returns the result for the script call with this id; does nothing after clear().
     */
    public void jsApiOnCallback(int jsId, JSONObject json) {
        if (jsApi != null) {
            jsApi.onCallback(json, jsId);

        }
    }


    /**
     * The arguments must contain an Option under EXTRA_PARAM, since initView and the clients
     * dereference mOption.
     */
    protected void parseIntentParam() {
        mOption = (Option) getArguments().getSerializable(EXTRA_PARAM);
        FragmentActivity activity = getActivity();
        if (activity instanceof WebViewTitle) {
            hasTitle = true;
            mWebViewTitle = (WebViewTitle) activity;

        }


    }

    /**
     * call the JS Api handler functions when JS Api call arrival
     */
    protected void handlerJsApi(JSMessage jsMessage) {

        // Unknown method names give a null action and are ignored.
        JsAction action = JsActionManager.createAction(this, jsMessage);
        if (action != null) {
            action.excute();
        }
    }



    public int getWebViewFrontSize() {
        return mWebViewFrontSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the JS action manager and then to the file chooser if one was
        // opened.
        JsActionManager.getInstance(this).onActivityResult(requestCode, resultCode, data);


        if (fileChoooser != null) {
            fileChoooser.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void onReceiveRemote(Remote remote) {
        // This remote is passed to the JS actions as a result with request code 7, carrying the
        // remote in the "downPackage" extra.
        if (remote.getWhat() == 2000 && remote.getAction() == 2016) {
            Intent data = new Intent();
            data.putExtra("downPackage", remote);

            JsActionManager.getInstance(this).onActivityResult(7, Activity.RESULT_OK, data);
        }

        // remotes can arrive before onActivityCreated (init/loadData) has made mOauth
        if (mOauth != null) {
            // Every remote is offered to the ticket handler, which delivers tickets for pending
            // auth loads.
            mOauth.receiveTicket(remote);
        }

        // Validation reply: response data "1" enables local JS methods; any other value or a
        // failed request disables them. The state (0 on failure) is passed on as request code 3.
        if (remote.getWhat() == 2000 && remote.getAction() == 2030) {

            ValidateJsTrans vt = (ValidateJsTrans) remote.getBody();
            int state = 0;
            if (vt.isSuccess()) {
                state = Integer.parseInt((String) vt.getResData());
                if (state == 1) {
                    canUselocalMethod = true;
                } else {
                    canUselocalMethod = false;
                }
            } else {
                canUselocalMethod = false;
            }

            Intent data = new Intent();
            data.putExtra("state", state);
            JsActionManager.getInstance(this).onActivityResult(3, Activity.RESULT_OK, data);
        } else if (remote.getAction() == 3064) {
            JsActionManager.getInstance(this).onActivityResult(32, Activity.RESULT_OK, null);

        }

    }

    /**
     * The chrome client gets the key first; if it does not use it, a locked back key answers the
     * locking script call with code 200 instead of navigating.
     */
    public void onBackPressed() {
        if (!chromeClient.onBackPressed()) {
            if (isBackLocked) {
                JSONObject json = new JSONObject();
                json.put("code", 200);
                jsApiOnCallback(jsId, json);
            } else {
                //canGoBack才调用  否则执行finish
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    close();
                }
            }
        }


    }

    /**
     * Gate for JS methods other than init and getImageUrls; set only by the validation remote and
     * cleared by resetFlag.
     */
    protected boolean canUselocalMethod;


    /**
     * Called on each in-page navigation and on retry, so the back lock and local-method permission
     * last only as long as one page.
     */
    protected void resetFlag() {
        isBackLocked = false;
        canUselocalMethod = false;

    }

    public void setWebTextSize(WebSettings.TextSize size) {
        mWebView.getSettings().setTextSize(size);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Permission results go to the JS action manager and to the file chooser if one exists.
        JsActionManager.getInstance(this).onPermissionResult(requestCode, permissions, grantResults);
        if (fileChoooser != null) {
            fileChoooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * Stores the call id so onBackPressed can answer it while the lock is set.
     */
    public void setBackLocked(int jsId, boolean backLocked) {
        this.jsId = jsId;
        isBackLocked = backLocked;

    }

    /**
     * Log tag used by startActivityViaUrl.
     */
    public static final String TAG = "YXWebViewFragment";
}
