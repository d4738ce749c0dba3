package im.yixin.b.qiye.module.webview.action;

import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;

/** getWifiDetail: the name and BSSID of the current Wi-Fi, as getWifiInfoNew answers them. */
public class GetWifiInfoAction extends GetWifiInfoNewAction {
    public GetWifiInfoAction(JSMessage msg, YXWebViewFragment fragment) {
        super(msg, fragment);
    }
}
