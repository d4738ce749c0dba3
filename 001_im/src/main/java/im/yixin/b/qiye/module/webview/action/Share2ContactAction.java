/*
 * Shares the current page with contacts in two steps. excute opens the contact selector for a
 * result and registers this action with JsActionManager. onActivityResult later reads the picked
 * ids and types from ContactSelectionCache. It then asks ClipBoardDetectManager to parse a title,
 * site and description from the page URL and HTML, and sends a link message to the picked targets
 * through NimPluginHelper. Nothing is returned to the page, and a non-OK result does nothing.
 */
package im.yixin.b.qiye.module.webview.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.selector.ContactSelectionCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.ClipBoardDetectManager;
import im.yixin.b.qiye.module.teamsns.protocol.clipboarddetect.task.UrlTask;
import im.yixin.b.qiye.module.webview.JSMessage;
import im.yixin.b.qiye.module.webview.YXWebViewFragment;
import im.yixin.qiye.R;

import java.util.List;

import app.util.StringUtils;

/**
 * 分享当前的链接和内容给选定的联系人
 * 通过NimPluginHelper发送链接消息
 */
public class Share2ContactAction extends JsAction {
    public Share2ContactAction(JSMessage jsMessage, YXWebViewFragment fragment) {
        super(jsMessage, fragment);
    }

    @Override
    public void excute() {
        // Request code 6 tags this selector launch; requsetCode is the field inherited from
        // JsAction.
        requsetCode = 6;
        ContactSelectorFactory.startSelector(mActivity, ContactSelectorFactory.createAccountSelector(""), requsetCode);

        // Registers this instance with the fragment's JsActionManager so the pending selector
        // result can be matched back to it.
        JsActionManager.getInstance(mFragment).saveAction(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String url = mFragment.getCurrentUrl();
            // Ids and types are read here, before the asynchronous URL parse starts, and the
            // listener captures them for sending later.
            final List<String> ids = ContactSelectionCache.getResultIds();
            final List<Integer> types = ContactSelectionCache.getResultTypes();
            ClipBoardDetectManager.getInstance().getUrlTitle(url,
                    mFragment.getWebHtmlContent(), new UrlTask.UrlParseListener() {
                        public void onUrlStartParse(String url) {
                        }

                        public void onUrlParsed(String url, String title, String site, String desc, byte[] icon) {
                            if (StringUtils.isEmpty(site)) {
                                site = Uri.parse(url).getHost();
                            }
                            if (TextUtils.isEmpty(title)) {
                                String userName = ContactPluginHelper.getUserName(NimPluginHelper.getAccount());
                                title = AppCache.getContext().getString(R.string.teamsns_link_share_default, userName);
                            }
                            sendMsg(ids, types, UrlShare.create(title, desc, site, url));
                        }
                    });

        }
    }

    private void sendMsg(List<String> ids, List<Integer> types, UrlShare urlShare) {
        NimPluginHelper.sendLinkMsg(mActivity, ids, types, urlShare);
    }
}
