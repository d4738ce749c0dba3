/*
 * Creates a web view fragment that caches resources, passing its option in the arguments, and
 * decides who consumes a back press. The chrome client gets the first chance. If back is locked,
 * the page is told instead. Otherwise the fragment steps back through web history.
 */
package im.yixin.b.qiye.module.webview

import android.os.Bundle
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.log.LogHelper

class CompatWebViewFragment : YXResCacheWebViewFragment() {

    companion object {
        fun getFragment(option: YXWebViewFragment.Option): CompatWebViewFragment {
            val fragment = CompatWebViewFragment()
            val args = Bundle()
            args.putSerializable("EXTRA_PARAM", option)
            fragment.arguments = args
            return fragment
        }
    }

    override fun handleBackPressed(): Boolean {
        var handled = false

        // The copied back/forward list is only logged as JSON and plays no part in deciding the
        // result.
        val backForwardList = mWebView.copyBackForwardList()
        LogHelper.info("-->>handleBackPressed", JSON.toJSONString(backForwardList))
        // When the chrome client consumed the back press, report it as handled here
        if (chromeClient.onBackPressed()) {
            return true
        }
        // When back is locked, the page receives {"code":200} through the callback for jsId, and
        // the press is consumed without navigating.
        if (isBackLocked) {
            val json = JSONObject()
            json["code"] = 200
            jsApiOnCallback(jsId,json)
            return true
        }

        if (mWebView.canGoBack()) {
            mWebView.goBack()
            handled = true
        }
        // Returning false means none of the three paths consumed the press.
        return handled
    }


}
