/*
 * Binds a friend-group row in the selector. Each group row has thick full-width dividers, no head,
 * a check box that follows the department-selection setting, and a drill-in entry that passes the
 * FriendGroup to the adapter's group consumer. The drill-in entry is dimmed and unclickable when
 * the group has no friends in FriendsCache or when the row is selected or locked. During a
 * non-empty search query the entry is hidden completely.
 */
package app.contact.selector;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import app.contact.ui.GroupContact;
import app.model.FriendGroup;
import app.util.StringUtils;
import contact.ContactSelector;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.qiye.skinres.R;

/**
 * 群
 */
public class GroupContactViewHolder extends BaseContactItemViewHolder {

    /**
     * true dims the icon, disables the entry and removes its listener. false restores it, but a
     * new listener must be set afterwards.
     */
    private void setSubActionEnabled(boolean enabled) {
        if (enabled) {
            subIcon.setAlpha(0.3f);
            subDepartmentView.setEnabled(false);
            subDepartmentView.setOnClickListener(null);
        } else {
            subIcon.setAlpha(1f);
            subDepartmentView.setEnabled(true);
        }
    }

    /**
     * Both dividers get the thick divider height, no left margin and the thick divider color, so
     * group rows look apart from member rows.
     */
    @Override
    protected void applyDividerStyle(View mViewDividerTop, View mViewDividerBottom) {
        ViewGroup.MarginLayoutParams top = (ViewGroup.MarginLayoutParams) mViewDividerTop.getLayoutParams();
        ViewGroup.MarginLayoutParams bottom = (ViewGroup.MarginLayoutParams) mViewDividerBottom.getLayoutParams();
        top.height = mViewDividerTop.getResources().getDimensionPixelSize(R.dimen.common_thick_divider_height);
        top.leftMargin = 0;
        bottom.height = mViewDividerTop.getResources().getDimensionPixelSize(R.dimen.common_thick_divider_height);
        bottom.leftMargin = 0;
        mViewDividerTop.setLayoutParams(top);
        mViewDividerBottom.setLayoutParams(bottom);
        mViewDividerTop.setBackgroundColor(mViewDividerTop.getResources().getColor(R.color.color_thick_divider));
        mViewDividerBottom.setBackgroundColor(mViewDividerTop.getResources().getColor(R.color.color_thick_divider));
    }

    @Override
    public boolean shouldShowHead() {
        return false;
    }

    @Override
    protected void refreshSelected(ContactDataAdapter adapter, final int position, ContactItem item) {
        ContactSelector adp = (ContactSelector) adapter;
        multiSelect = adp.isMulti();
        boolean canSelectDepartment = adp.isCanSelectDepartment();
        // With multi-select on and department selection off, group rows cannot be checked, so the
        // icon is hidden. Otherwise the base class draws the check state.
        if (multiSelect && !canSelectDepartment) {
            selectIcon.setVisibility(View.GONE);
        } else {
            super.refreshSelected(adapter, position, item);
        }
    }

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);

        GroupContact contact = (GroupContact) item.getContact();
        final ContactSelector atts = (ContactSelector) adapter;
        boolean selected = atts.isSelected(position);
        boolean disableCheckbox = adapter.isSelectedDisabled(item);
        FriendGroup entity = contact.getEntity();
        // Counts the friends in this group from FriendsCache. An empty group dims the entry before
        // the listener is even set.
        int size = FriendsCache.INSTANCE.getFriendsInGroup(entity.getGroupId()).size();
        if (size == 0) {
            setSubActionEnabled(true);
        } else {
            setSubActionEnabled(false);
        }
        final GroupContact c=contact;
        // Set after the first dim call; the later combined call removes it again when the entry
        // has to be disabled.
        subDepartmentView.setOnClickListener((v) -> {
            Consumer groupClick= atts.getOnGroupClickListener();
            if (groupClick!=null) {
                groupClick.accept(c.getEntity());
            }
        });
        rightText.setGravity(Gravity.CENTER);
        // A row that is selected, or selected and locked, and an empty group keep the entry dimmed
        // with no click listener.
        setSubActionEnabled(selected || disableCheckbox || size == 0);
        subDepartmentView.setVisibility(View.VISIBLE);
        nameText.setText(contact.getDisplayName());
        // A query with text hides the drill-in entry for all rows during a search. A null or empty
        // query leaves it visible.
        if (adapter.getQuery()!=null && !StringUtils.isEmptyString(adapter.getQuery().text)) {
            subDepartmentView.setVisibility(View.GONE);
        }
    }
}
