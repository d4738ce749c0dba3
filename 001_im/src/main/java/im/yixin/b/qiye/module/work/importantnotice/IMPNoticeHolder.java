/*
 * Shows or hides a notice bar from two stored strings, the creator names and the count hint, which
 * NoticeCache.createMsgAndSendNotify writes into FNPreferences. The constructor wires the views
 * and paints the bar once, and onReceiveRemote repaints it when one of three remote actions
 * arrives. A tap goes through NoticeCache: if a "bossnotice" app item exists for the current
 * company, a web page opens; otherwise the stored strings and the notices table are wiped and a
 * one-button dialog is shown.
 */
package im.yixin.b.qiye.module.work.importantnotice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.dialog.DialogHelper;
import app.event.EventType;
import app.util.StringUtils;

import com.netease.service.nim.RemoteInterface;
import com.netease.service.webview.WebViewPluginHelper;
import com.netease.service.work.IMPNoticeHolderInterface;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.NoticesTableHelper;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.qiye.R;

public class IMPNoticeHolder implements View.OnClickListener, IMPNoticeHolderInterface {
    private TActionBarActivity context;

    private View noticeRoot;
    private TextView content;
    private TextView countHint;

    /**
     * Only actions 7006, 2048 and 7007 repaint the bar. Every branch does the same re-read, and
     * any other action is ignored.
     */
    public void onReceiveRemote(Remote remote) {
        if (remote.getAction() == 7006) {
            setNoticeContent();
        } else if (remote.getAction() == 2048) {
            setNoticeContent();
        } else if (remote.getAction() == 7007) {
            setNoticeContent();
        }
    }

    @Override
    public void onReceiveRemote(@NonNull RemoteInterface remoteInterface) {
        // The cast throws ClassCastException for any RemoteInterface that is not a Remote.
        Remote remote = (Remote) remoteInterface;
        onReceiveRemote(remote);
    }

    public IMPNoticeHolder(TActionBarActivity activity, View container) {
        this.context = activity;
        this.noticeRoot = container;

        this.content = container.findViewById(R.id.imp_notice_bar_label);
        this.countHint = container.findViewById(R.id.imp_notice_bar_size);

        noticeRoot.setOnClickListener(this);

        // Must run after content and countHint are assigned, because setBarMsg writes into both.
        setBarMsg();
    }

    /**
     * The target depends on the notices table count. With one notice it opens that notice's own
     * URL, falling back to the "bossnotice" app URL when getTopNotic returns null. With more than
     * one it opens the app URL. With zero nothing opens, though the event is still tracked.
     */
    private void openWeb() {
        context.trackEvent(EventType.EnterNotification, null);

        if (NoticeCache.getCount() == 1) {
            Notice top = NoticesTableHelper.getTopNotic();
            if(top != null) {
                WebViewPluginHelper.startApp(context, top.getUrl());
            } else {
                AppItem item = AppHelper.getAppItem(AppCache.getCompanyId(), "bossnotice");
                if (item != null) {
                    WebViewPluginHelper.startApp(context, item.getUrl());
                }
            }
        } else if (NoticeCache.getCount() > 1) {
            AppItem item = AppHelper.getAppItem(AppCache.getCompanyId(), "bossnotice");
            if (item != null) {
                WebViewPluginHelper.startApp(context, item.getUrl());
            }
        }
    }

    private void setBarMsg() {
        String creators = FNPreferences.IMP_NOTICE_CREATORS.getString("");
        String countHintStr = FNPreferences.IMP_NOTICE_COUNT_HINT.getString("");

        // The bar is shown only when both strings are non-empty; either one empty hides it.
        if (StringUtils.isEmptyString(creators) || StringUtils.isEmptyString(countHintStr)) {
            noticeRoot.setVisibility(View.GONE);
        } else {
            noticeRoot.setVisibility(View.VISIBLE);
            this.content.setText(creators);
            this.countHint.setText(countHintStr);
        }
    }

    private void setNoticeContent() {
        setBarMsg();
    }

    @Override
    public void onClick(View view) {
        if (NoticeCache.hasImpNotice()) {
            openWeb();
        } else {
            // Clears the same two keys that setBarMsg reads, so a later repaint keeps the bar
            // hidden until new text is stored.
            FNPreferences.IMP_NOTICE_CREATORS.put("");
            FNPreferences.IMP_NOTICE_COUNT_HINT.put("");
            noticeRoot.setVisibility(View.GONE);
            NoticesTableHelper.deleteAll();

            DialogHelper.showOneButtonDialog(context, AppCache.getString(R.string.auto_gen_stringid392),
                    AppCache.getString(R.string.auto_gen_stringid393),
                    AppCache.getString(R.string.iknow), false, null);
        }
    }
}
