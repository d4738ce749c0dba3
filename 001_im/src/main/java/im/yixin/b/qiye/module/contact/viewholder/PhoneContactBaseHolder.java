/*
 * Abstract base for rows built on the contacts_select_item layout. inflate creates the row once,
 * picks its background and stores every child view in fields. refresh then runs three steps in
 * order: refreshSelected, the subclass's refreshViews, and setTeamTypeIcon, which shows a team
 * type label for team contacts and hides it for any other contact. Subclasses supply refreshViews
 * and may override refreshSelected and useWaterMark. isSearchState tells them whether the adapter
 * has a non-empty query. The view fields are filled only by inflate, so refresh must not run
 * before it.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import app.team.TeamTypes;
import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.SeperateItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.biz.qiye.module.recent.RecentSessionContact;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import team.model.TeamContact;

public abstract class PhoneContactBaseHolder extends BaseContactViewHolder<ContactItem> {

    // 选择模式
    protected boolean multi;
    /**
     * Holds the selector drawable that inflate chose, read right after setBackgroundResource.
     */
    protected Drawable defaultBackground;
    protected HeadImageView image;
    protected TextView nickname;
    //second title
    protected TextView secondTitle;
    protected ImageView select;
    protected ImageView imgSub;
    protected View divider;
    private View fullDivider;
    protected View subDepartment;
    protected TextView right;
    protected TextView mSecondNickNameText;
    protected TextView mTeamTypeText;

    public PhoneContactBaseHolder() {
    }

    /**
     * The flag set here is cleared on every refresh unless a subclass overrides refreshSelected.
     */
    public PhoneContactBaseHolder(boolean multi) {
        this.multi = multi;
    }

    @Override
    public void refresh(ContactDataAdapter contactDataAdapter, int position, ContactItem contactItem) {
        // Selection state is reset before the subclass binds the row, and the team label is bound
        // last.
        refreshSelected(contactDataAdapter, position, contactItem);
        refreshViews(contactDataAdapter, position, contactItem);
        setTeamTypeIcon(contactItem);
    }


    private Contact getContact(String account) {
        return ContactsDataCache.getInstance().getContact(account);
    }

    private void refreDivider(final ContactDataAdapter contactDataAdapter, final int position) {
        if (contactDataAdapter.getCount() == position + 1) {//最后item
            fullDivider.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
        } else {
            fullDivider.setVisibility(View.GONE);
            //magin
            if (contactDataAdapter.getCount() > position + 1 &&
                    (contactDataAdapter.getItem(position + 1) instanceof LabelItem ||
                            contactDataAdapter.getItem(position + 1) instanceof SeperateItem)) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View inflate(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.contacts_select_item, null);
        // The watermark selector is used only when both the global flag and useWaterMark() are
        // true.
        view.setBackgroundResource(WatermarkUtil.hasFlag(false) && useWaterMark() ? R.drawable.contact_list_item_selecter : R.drawable.list_item_selecter);
        defaultBackground = view.getBackground();
        image = (HeadImageView) view.findViewById(R.id.img_head);
        nickname = (TextView) view.findViewById(R.id.tv_nickname);
        select = (ImageView) view.findViewById(R.id.imgSelect);
        imgSub = (ImageView) view.findViewById(R.id.icon_sub);
        fullDivider = view.findViewById(R.id.bottomLine_full);
        divider = view.findViewById(R.id.bottomLine);
        subDepartment = view.findViewById(R.id.sub_department);
        right = (TextView) view.findViewById(R.id.right);
        secondTitle = view.findViewById(R.id.tv_second_title);
        mSecondNickNameText = view.findViewById(R.id.tv_nickname_second);
        mTeamTypeText = view.findViewById(R.id.team_type_text);
        return view;
    }

    protected boolean isSearchState(ContactDataAdapter contactDataAdapter) {
        // A null query and a query with empty text both count as not searching.
        return contactDataAdapter.getQuery() != null && !TextUtils.isEmpty(contactDataAdapter.getQuery().text);
    }

    protected void refreshSelected(ContactDataAdapter contactDataAdapter, int position, ContactItem contactItem) {
        // On every bind this clears multi and hides the select image, whatever the constructor
        // set.
        multi = false;
        select.setVisibility(View.GONE);
    }

    protected abstract void refreshViews(ContactDataAdapter contactDataAdapter, int position, ContactItem contactItem);

    /**
     * TeamContact rows take the team directly. Recent-session rows of team type look up the team
     * in TeamDataCache by contact id. Any other contact, including a null one, hides the label.
     */
    protected void setTeamTypeIcon(ContactItem contactItem) {
        //团队标签
        if (contactItem.getContact() != null && contactItem.getContact() instanceof TeamContact) {
            TeamContact contact = (TeamContact) contactItem.getContact();
            TeamTypes.bindTypeLabel(contact.getTeam(), mTeamTypeText);
        } else if (contactItem.getContact() != null && contactItem.getContact() instanceof RecentSessionContact
                && ((RecentSessionContact) contactItem.getContact()).getRecentContact().getSessionType() == SessionTypeEnum.Team) {
            TeamTypes.bindTypeLabel(TeamDataCache.getInstance().getTeam(contactItem.getContact().getContactId()), mTeamTypeText);
        } else {
            // mTeamTypeText is null when the inflated layout has no team_type_text view.
            if (mTeamTypeText != null) {
                mTeamTypeText.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Hook read by inflate: returning false keeps list_item_selecter even when the watermark flag
     * is set.
     */
    protected boolean useWaterMark() {
        return true;
    }
}
