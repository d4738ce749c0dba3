/*
 * List adapter over RecentContact items that adds only a settable RecentListener to what
 * BaseListAdapter provides.
 */
package recent.ui;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.RecentContact;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.biz.qiye.module.recent.RecentListener;

import java.util.List;

public class RecentSessionAdapter extends BaseListAdapter<RecentContact> {

    /**
     * Null until setListener is called; this class only stores it and hands it out through
     * getListener.
     */
    private RecentListener listener;

    public RecentSessionAdapter(Context context, List<RecentContact> items, ViewHolderProvider provider) {
        super(context, items, provider);
    }


    public RecentListener getListener() {
        return listener;
    }

    public void setListener(RecentListener listener) {
        this.listener = listener;
    }
}
