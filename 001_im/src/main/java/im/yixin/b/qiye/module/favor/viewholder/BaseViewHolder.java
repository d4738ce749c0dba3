/*
 * Supplies the header shared by every favorites row: avatar, sender name and date. Each subclass's
 * inflate and refresh call up to here first, so these views are looked up and filled before the
 * subclass adds its own content. Rows are FavorModel objects. getAttach hands each subclass the
 * attachment, cast to the type the caller assigns it to.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import app.ui.toast.DateUtil2;

/**
 * 类描述：item holder 基类
 */
public abstract class BaseViewHolder extends AdapterViewHolder {
    private static final String TAG = "BaseViewHolder";

    protected HeadImageView avatar;

    protected TextView tvUserName;

    protected TextView tvDate;


    protected FavorModel getFavor(Object item) {
        return (FavorModel) item;
    }

    @SuppressWarnings("unchecked")
    protected <T> T getAttach(Object item) {
        return (T) FavorHelper.getAttach(getFavor(item));
    }

    @Override
    protected void inflate() {
        avatar = (HeadImageView) findView(R.id.avatar);
        tvUserName = (TextView) findView(R.id.user_name);
        tvDate = (TextView) findView(R.id.date);
        // Every row gets the same selector background here, so subclasses do not need to set it.
        view.setBackgroundResource(R.drawable.selector_favor_item);
    }

    @Override
    protected void refresh(Object item) {
        FavorModel favor = getFavor(item);
        // 显示时间
        String formatTime = DateUtil2.formatRelativeDay(favor.getCreateTime());
        tvDate.setText(formatTime);
        // The date label is made visible on each refresh, whatever state a reused view was left
        // in.
        tvDate.setVisibility(View.VISIBLE);
        String tname = "";
        // Special accounts take their name and icon from SpecialContactEnum. Clearing the drawable
        // first drops any avatar a reused view was still showing.
        if (SpecialContactEnum.isSpecialAccount(favor.getFromUid())) {
            tname = SpecialContactEnum.getSpecialContactByUid(favor.getFromUid()).getName();
            avatar.setImageDrawable(null);
            avatar.setImageResource(SpecialContactEnum.getSpecialContactByUid(favor.getFromUid()).getIcon());
        } else {
            int size = context.getResources().getDimensionPixelSize(R.dimen.avatar_size_in_favor);
            avatar.loadContactAvatarSized(favor.getFromUid(), size);
            // For an item from a group, the group name is shown only if the team is cached, the
            // user belongs to it, and its name is non-empty. In every other case the sender's
            // contact name is used.
            if(!TextUtils.isEmpty(favor.getFromGid())) {
                Team team = TeamDataCache.getInstance().getTeam(favor.getFromGid());
                if (team != null && team.isMyTeam() && !TextUtils.isEmpty(team.getName())) {
                    tname = team.getName();
                } else {
                    tname = ContactsDataCache.getInstance().getContactName(favor.getFromUid());
                }
            } else {
                tname = ContactsDataCache.getInstance().getContactName(favor.getFromUid());
            }
        }
        tvUserName.setText(tname);
    }
}
