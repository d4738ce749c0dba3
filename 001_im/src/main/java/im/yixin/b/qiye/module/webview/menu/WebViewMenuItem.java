/*
 * A popup menu entry for the web view that can carry a JS action to run.
 */
package im.yixin.b.qiye.module.webview.menu;

import popupmenu.PopupMenuItem;

import im.yixin.b.qiye.module.webview.action.JsAction;

public class WebViewMenuItem extends PopupMenuItem {
    public JsAction jsAction;

    public WebViewMenuItem(int id, String label) {
        super(id, label);
    }
}
