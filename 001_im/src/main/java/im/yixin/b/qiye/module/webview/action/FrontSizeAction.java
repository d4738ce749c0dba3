/*
 * Lets the user change the web view's text size from a bottom popup holding a five-step seek bar.
 * The fragment stores the size on a 1 to 5 scale. showFrontSizePop shifts it to the bar's 0 to 4
 * index, and each change shifts it back, applies it through setWebTextSize and saves it to the
 * fragment. No reply is sent to JS.
 */
package im.yixin.b.qiye.module.webview.action;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import im.yixin.b.qiye.common.ui.views.seekbar.PhasedSeekBar;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;

public class FrontSizeAction extends JsAction {
    private int fontIndex = 0; // 用户设定的font值， 1-5

    /**
     * Ordered from smallest to largest, and indexed directly by the value given to setWebTextSize.
     */
    private WebSettings.TextSize textSizeEnum[] = new WebSettings.TextSize[]{WebSettings.TextSize.SMALLEST,
            WebSettings.TextSize.SMALLER, WebSettings.TextSize.NORMAL,
            WebSettings.TextSize.LARGER,
            WebSettings.TextSize.LARGEST};

    /**
     * Held in a field, but nothing here reads it after showing the popup.
     */
    private PopupWindow popupWindow;

    public FrontSizeAction(JSMessage jsMessage, YXWebViewFragment mFragment) {
        super(jsMessage, mFragment);
    }

    /**
     * 设置字体 WebView
     *
     * @param fontIndex
     */
    private void setWebTextSize(int fontIndex) {
        mFragment.setWebTextSize(textSizeEnum[fontIndex]);
    }

    private void showFrontSizePop() {
        // 要为popWindow设置一个布局文件
        View view = LayoutInflater.from(mActivity).inflate(R.layout.webview_font_size, null);
        PhasedSeekBar phasedSeekBar = (PhasedSeekBar) view.findViewById(R.id.front_seekbar);
        //设置 index index 1-5 --> 0-4
        fontIndex = mFragment.getWebViewFrontSize();
        // Converts the stored 1 to 5 value to the bar's 0 to 4 index; for example, a stored 3
        // selects the middle step.
        phasedSeekBar.setSelectedIndex(fontIndex - 1);
        phasedSeekBar.setOnCheckedListener(new PhasedSeekBar.OnCheckedListener() {
            @Override
            public void onChecked(int newIndex) {
                // Adds 1 to convert the bar index back to the stored scale before both applying
                // and saving it.
                setWebTextSize(newIndex + 1);
                mFragment.setWebViewFrontSize(newIndex + 1);
            }
        });

        // The last argument makes the popup focusable, so it takes key events such as Back while
        // shown.
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(mActivity.getResources().getDrawable(R.color.transparent));
        // 获取底部虚拟导航键的高度
        int navBarHeight = ScreenUtil.getNavBarHeight(mActivity);
        // Anchored to the bottom of the web view and raised by the navigation bar height, so the
        // virtual keys do not cover it.
        popupWindow.showAtLocation(mFragment.getWebView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, navBarHeight);
    }


    @Override
    public void excute() {
        if(mActivity != null && !mActivity.isFinishing()){
            showFrontSizePop();
        }

    }
}
