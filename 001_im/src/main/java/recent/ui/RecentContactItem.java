/*
 * View holder for one recent-session row: inflate looks up the row's views once, and refresh
 * rebinds them each time the row shows another RecentContact. The avatar source depends on the
 * session type, the name comes from SessionNameHelper, the digest from the subclass and the time
 * from DateUtil2. getRecentAdapter gives subclasses the listener when the row sits in a
 * RecentSessionAdapter.
 */
package recent.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import app.ui.toast.DateUtil2;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.biz.qiye.module.recent.RecentListener;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.qiye.R;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import session.SessionNameHelper;

/**
 * One row of the session list: avatar, session name, last-message digest, time and unread count.
 * Sessions stuck on top show selected.
 */
public abstract class RecentContactItem extends AdapterViewHolder {
    /**
     * Replaced on every refresh; holds the contact of the row as currently bound, for subclasses.
     */
    protected RecentContact recentContact;

    private HeadImageView avatar;
    private TextView nameText;
    private TextView messageText;
    private TextView timeText;
    private TextView unreadText;

    @Override
    protected int getResId() {
        return R.layout.recent_contact_list_item;
    }

    @Override
    protected void inflate() {
        avatar = findView(R.id.img_head);
        nameText = findView(R.id.tv_nickname);
        messageText = findView(R.id.tv_message);
        timeText = findView(R.id.tv_date_time);
        unreadText = findView(R.id.unread_number_tip);
    }

    @Override
    protected void refresh(Object item) {
        recentContact = (RecentContact) item;
        String id = recentContact.getContactId();
        // Team sessions load the team avatar by id; every other session type loads a contact
        // avatar.
        if (recentContact.getSessionType() == SessionTypeEnum.Team) {
            avatar.loadTeamAvatar(id);
        } else {
            avatar.loadContactAvatar(id);
        }
        nameText.setText(SessionNameHelper.getSessionName(id, recentContact.getSessionType()));
        messageText.setText(getMessageDigest());
        timeText.setText(DateUtil2.formatChatTime(recentContact.getTime(), false, true));
        int unread = recentContact.getUnreadCount();
        // Example: 0 unread hides the badge, 7 shows "7", 150 shows "99+".
        unreadText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // The selected state is what marks a session stuck on top.
        view.setSelected(RecentSessionManager.isContactTop(recentContact));
    }

    protected abstract String getMessageDigest();

    protected RecentListener getRecentAdapter() {
        // Null when the row's adapter is of any other type.
        return adapter instanceof RecentSessionAdapter ? ((RecentSessionAdapter) adapter).getListener() : null;
    }
}
