/*
 * Binds a TeamMember to a list row: the avatar loads by account, and the name is resolved through
 * TeamDataCache from the team id and account. Items must be TeamMember instances, or the cast
 * fails.
 */
package im.yixin.b.qiye.module.team.adapter;

import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.R;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.module.team.cache.TeamDataCache;

/**
 * List row of one team member (avatar and the name shown in the team).
 */
public class TeamMemberViewHolder extends AdapterViewHolder {

    private HeadImageView headImageView;
    private TextView nameTextView;

    @Override
    protected int getResId() {
        return R.layout.team_member_item;
    }

    @Override
    protected void inflate() {
        headImageView = findView(R.id.imageViewHeader);
        nameTextView = findView(R.id.textViewName);
    }

    @Override
    protected void refresh(Object item) {
        TeamMember member = (TeamMember) item;
        headImageView.loadContactAvatar(member.getAccount());
        nameTextView.setText(TeamDataCache.getInstance().getNameOrSelf(member.getTid(), member.getAccount()));
    }
}
