package im.yixin.b.qiye.module.webview;

import com.alibaba.fastjson.JSONObject;

/** The title bar of a web screen, as the page drives it through the bridge. */
public interface WebViewTitle {
    void setTitle(String title);

    void builtMoreMenu(boolean isFilter, int[] list);

    void setFistVisible(boolean isVisible, JSONObject json);

    void setSecondVisible(boolean isVisible, JSONObject json);

    void setTitleBgColor(String color);

    void setOptionMenuVisible(boolean isVisible);

    void resetTitleUi();

    void setBackLocked(int jsId, boolean locked);

    void afterLoaded();
}
