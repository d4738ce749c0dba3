/*
 * Binds a FriendInfo.Item into one grid cell, taking the click targets from the owning FriendInfo
 * adapter. The item's type picks the icon, the label and the click action. Cells are recycled, so
 * each bind resets the head image and replaces the click listener.
 */
package im.yixin.b.qiye.module.team.adapter;

import android.view.View;
import android.widget.TextView;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.R;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.module.team.cache.TeamDataCache;

/**
 * One cell of the team member grid (FriendInfo): a member opens the profile, "add" opens the
 * selector, "all" opens the member list.
 */
public class MemberGridHolder extends AdapterViewHolder {

    public interface ItemProvider {
        void openSelector();
    }

    private HeadImageView headImageView;
    private TextView nameTextView;

    @Override
    protected int getResId() {
        return R.layout.nim_team_member_item;
    }

    @Override
    protected void inflate() {
        headImageView = findView(R.id.imageViewHeader);
        nameTextView = findView(R.id.textViewName);
    }

    @Override
    protected void refresh(Object item) {
        // Both casts assume this holder is used only with a FriendInfo adapter and its Item
        // values; anything else throws ClassCastException.
        final FriendInfo.Item memberItem = (FriendInfo.Item) item;
        final FriendInfo friendInfo = (FriendInfo) getAdapter();
        // Reset before every bind because a recycled cell may still show a previous item's avatar.
        headImageView.resetState();
        if (memberItem.getType() == FriendInfo.ItemType.ADD) {
            headImageView.setImageResource(R.drawable.add_contact_ic);
            nameTextView.setText(R.string.add);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the optional selector callback is null-checked; with none set, the tap
                    // is ignored.
                    if (friendInfo.callback != null) {
                        friendInfo.callback.openSelector();
                    }
                }
            });
        } else if (memberItem.getType() == FriendInfo.ItemType.ALL) {
            headImageView.setImageResource(R.drawable.actionbar_black_more_icon);
            nameTextView.setText(R.string.more);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // moreClickListener is used unchecked, so a null one would throw on tap.
                    friendInfo.moreClickListener.onMoreClick();
                }
            });
        } else {
            final String account = memberItem.getAccount();
            headImageView.loadContactAvatar(account);
            // The shown name is resolved through the team cache from the team id and the account,
            // not taken from the item.
            nameTextView.setText(TeamDataCache.getInstance().getNameOrSelf(memberItem.getTid(), account));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    friendInfo.memberClickListener.onProfileClick(account);
                }
            });
        }
    }
}
