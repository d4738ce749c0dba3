/*
 * Builds one item of a web screen's more menu. Each item carries its id and label, and for ids 1
 * to 6 it also carries a JsAction bound to the fragment and the activity, which the menu can run.
 * Every action gets a JSMessage with id 0, the given name and null params, so no page input
 * reaches it.
 */
package im.yixin.b.qiye.module.webview.menu;

import android.app.Activity;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.b.qiye.module.webview.action.CopyUrlAction;
import im.yixin.b.qiye.module.webview.action.FrontSizeAction;
import im.yixin.b.qiye.module.webview.action.JsAction;
import im.yixin.b.qiye.module.webview.action.OpenBrowserAction;
import im.yixin.b.qiye.module.webview.action.Share2CircleAction;
import im.yixin.b.qiye.module.webview.action.Share2ContactAction;

/** Builds a "more" menu item of a web screen with the action its menu code names (JsApiNameConfig.MENU_*). */
public class WVMenuItemFactory {

    /**
     * For ids 1 to 6, activity must be a TActionBarActivity, since the cast below throws
     * ClassCastException otherwise; for any other id it is not used.
     */
    public static WebViewMenuItem create(Activity activity, final YXWebViewFragment fragment, int id, String name, String label) {
        WebViewMenuItem item = new WebViewMenuItem(id, label);
        JSMessage message = new JSMessage(0, name, null);
        JsAction action;
        switch (id) {
            case 1:
                action = new Share2ContactAction(message, fragment);
                break;
            case 2:
                action = new Share2CircleAction(message, fragment);
                break;
            case 3:
                action = new OpenBrowserAction(message, fragment);
                break;
            case 4:
                action = new CopyUrlAction(message, fragment);
                break;
            case 5:
                action = new FrontSizeAction(message, fragment);
                break;
            case 6:
                // Id 6 has no class of its own: this inline action only reloads the web view and
                // never calls back into the page.
                action = new JsAction(message, fragment) {
                    @Override
                    public void excute() {
                        mFragment.refreshWebview();
                    }
                };
                break;
            // Any other id returns the item with no action assigned here.
            default:
                return item;
        }
        // The activity is set after the action is built, and it has to be set before the action
        // runs, because the actions work through mActivity.
        action.setActivity((TActionBarActivity) activity);
        item.jsAction = action;
        return item;
    }
}
