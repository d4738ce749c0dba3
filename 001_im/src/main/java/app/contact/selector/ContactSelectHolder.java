/*
 * Renders one row of the contact selector's list of chosen entries: a person, phone contact,
 * department or group, each shown with a delete icon that removes it through the adapter. It
 * builds on a base contact row holder. inflate shifts the avatar, bindSubItem shows a sub row only
 * for a selected entry that has a mobile number, and refreshViews picks the name, subtitle and
 * label by the contact's concrete class. The adapter is cast to ContactSelector in bindSubItem,
 * refreshViews and the delete listener, so any other adapter type throws. Department subtitles
 * depend on a preferences switch and on whether the three contact sync timestamps are all set.
 */
package app.contact.selector;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import app.contact.ui.FriendMemberContact;
import app.contact2.GroupContact;
import contact.ContactSelector;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.ExternalWrap;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.qiye.R;

public class ContactSelectHolder extends BaseContactItemViewHolder {

    /**
     * Gives the type label its blue text and rounded blue background but leaves it GONE, so
     * setting its text afterwards does not make it appear.
     */
    private void handleLabel() {
        teamTypeText.setVisibility(View.GONE);
        teamTypeText.setTextColor(AppCache.getContext().getResources()
                .getColor(R.color.color_3779EF));
        teamTypeText.setBackgroundResource(R.drawable.bg_corner_2dp_rect_blue);
    }

    /**
     * True only when all three last-update timestamps in preferences are non-zero; if any one is
     * zero, department member counts fall back to the department record's own user number.
     */
    private boolean isInited() {
        return AppPreferences.getLastUpdateContactTime() != 0 && AppPreferences.getVisibleUpdateTime() != 0 && AppPreferences.getLastUpdateDepartmentTime() != 0;
    }

    @Override
    protected boolean isSubClickable() {
        return false;
    }

    @Override
    protected int getSubLayoutRes() {
        return R.layout.contact_selector_phone_selection_showall_layout;
    }

    /**
     * The base class binds the sub row first and its index is returned unchanged. The sub row is
     * then hidden unless the adapter reports this inner entry as selected and its mobile number is
     * non-empty. For example, a selected entry whose mobile is "" stays GONE.
     */
    @Override
    protected int bindSubItem(final int position, final ContactDataAdapter adapter, final ContactItem item, final ContactItemInner inner, LinearLayout sublayout) {
        int index = super.bindSubItem(position, adapter, item, inner, sublayout);

        boolean selected = ((ContactSelector) adapter).isSubChoiceSelected(position, inner);
        int visible = TextUtils.isEmpty(inner.getMobile()) || !selected ? View.GONE : View.VISIBLE;
        sublayout.setVisibility(visible);

        return index;
    }

    /**
     * After the base inflation, the avatar's left margin is set to 20dp in pixels, and the params
     * are reassigned so the view lays out again with the new margin.
     */
    @Override
    public View inflate(LayoutInflater inflater) {
        View rootView = super.inflate(inflater);
        View headImg = rootView.findViewById(R.id.img_head);
        ViewGroup.MarginLayoutParams headImgParams = (ViewGroup.MarginLayoutParams) headImg.getLayoutParams();
        headImgParams.leftMargin = ScreenUtil.dpToPx(20.0F);
        headImg.setLayoutParams(headImgParams);
        return rootView;
    }

    /**
     * Keeps the detail container visible while hiding the detail layout inside it.
     */
    @Override
    protected void bindDetail(ContactDataAdapter adapter, ContactItem item, int position) {
        super.bindDetail(adapter, item, position);
        detailLayout.setVisibility(View.GONE);
        detailContainer.setVisibility(View.VISIBLE);
    }

    /**
     * After the base binding, the right-hand view becomes a 22dp-square delete icon whose tap asks
     * the adapter to cancel every selection for this item. The type checks that follow may hide
     * the icon again.
     */
    @Override
    protected void refreshViews(final ContactDataAdapter adapter, int i, final ContactItem item) {
        super.refreshViews(adapter, i, item);

        final int position = i;
        rightText.setVisibility(View.VISIBLE);

        rightText.setBackgroundResource(R.drawable.ic_delete);

        ViewGroup.LayoutParams delIconLayoutParams = rightText.getLayoutParams();
        delIconLayoutParams.width = ScreenUtil.dpToPx(22.0F);
        delIconLayoutParams.height = ScreenUtil.dpToPx(22.0F);
        rightText.setLayoutParams(delIconLayoutParams);

        rightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ContactSelector) adapter).cancelItemAll(position, item);
                    }
                }
        );

        // A zero right margin lets the bottom line reach the right edge of its parent.
        ViewGroup.MarginLayoutParams lastItemParams = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();
        lastItemParams.rightMargin = 0;
        bottomLine.setLayoutParams(lastItemParams);
        IContact contact = item.getContact();
        // The display name is the default; the ContactsContact, group and friend-member branches
        // overwrite it.
        nameText.setText(contact.getDisplayName());
        secondTitleText.setVisibility(View.GONE);
        if (contact instanceof PhoneContact) {
            handleLabel();
            teamTypeText.setText(AppCache.getContext().getString(R.string.func_phone_contact));
        } else if (contact instanceof ContactsContact) {
            // The row for the signed-in account gets no delete icon. The match is on the contact's
            // guid against AppCache.getAccount().
            if (TextUtils.equals(((ContactsContact) contact).getContact().getGuid(), AppCache.getAccount())) {
                rightText.setVisibility(View.GONE);
            }
            // Without a contact id the real name is shown; otherwise ContactViewHelper looks the
            // name up by id.
            String name = TextUtils.isEmpty(contact.getContactId()) ? contact.getRealName() : ContactViewHelper.INSTANCE.getContactName(contact.getContactId());
            nameText.setText(name);
        } else if (contact instanceof DepartmentContact) {
            DepartmentContact dContact = (DepartmentContact) item.getContact();
            Node node = ContactTreeCache.getInstance().getNode(dContact.getDepartment().getDeptId());
            // Without a tree node the method returns at once, so the avatar stays visible, no
            // count subtitle is set, and the detail-mode check at the end does not run.
            if (node == null) {
                return;
            }

            getHeadImageView().setVisibility(View.GONE);

            // The count subtitle appears only when this preference is 1. Any other value shows
            // just the own-department text for the user's department and hides the subtitle for
            // all others.
            int visible = AppPreferences.getShowContactsNumber();
            if (visible == 1) {
                secondTitleText.setVisibility(View.VISIBLE);

                int userSize = 0;
                boolean inited = isInited();
                // With sync done, the count is the node's child contacts plus child users, for
                // example 3 + 5 = 8. Before that, the department's getUserNum() is used.
                if (inited) {
                    userSize = node.getChildContactsNum() + node.getChildUsersNum();
                } else {
                    Department department = dContact.getDepartment();
                    userSize = department.getUserNum();
                }

                int size = node.getChildDepNum();
                // When the adapter is selecting departments, the subtitle shows only
                // sub-department information. Otherwise userSize is included, together with the
                // sub-department count when there is at least one.
                if (((ContactSelector) adapter).isGetDepartment()) {
                    if (dContact.isMyDep()) {
                        secondTitleText.setText(context.getString(R.string.department_my));
                    } else {
                        if (node.getChildDepNum() > 0) {
                            secondTitleText.setText(context.getString(R.string.child_department_number, size));
                        } else {
                            secondTitleText.setText(context.getString(R.string.no_child_department));
                        }
                    }
                } else {
                    if (dContact.isMyDep()) {
                        secondTitleText.setText(context.getString(R.string.department_my_num, userSize));
                    } else {
                        if (node.getChildDepNum() > 0) {
                            secondTitleText.setText(context.getString(R.string.department_number, size, userSize));
                        } else {
                            secondTitleText.setText(context.getString(R.string.department_number_no_dep, userSize));
                        }
                    }
                }
            } else {
                if (dContact.isMyDep()) {
                    secondTitleText.setVisibility(View.VISIBLE);
                    secondTitleText.setText(context.getString(R.string.department_my));
                } else {
                    secondTitleText.setVisibility(View.GONE);
                }
            }
        } else if (contact instanceof app.contact.ui.GroupContact) {
            getHeadImageView().setVisibility(View.GONE);
            nameText.setText(contact.getDisplayName());
            try {
                secondTitleText.setText(((app.contact.ui.GroupContact) contact).getEntity().getFriends().size() + "人");

            } catch (Exception e) {
                secondTitleText.setText("0人");
            }
            secondTitleText.setVisibility(View.VISIBLE);
        } else if (contact instanceof GroupContact) {
            getHeadImageView().setVisibility(View.GONE);
            nameText.setText(contact.getDisplayName());
            try {
                secondTitleText.setText(((GroupContact) contact).getEntity().getPersonalContacts().size() + "人");

            } catch (Exception e) {
                secondTitleText.setText("0人");
            }
            secondTitleText.setVisibility(View.VISIBLE);
        } else if (contact instanceof FriendMemberContact) {
            String name = ContactViewHelper.INSTANCE.getContactName(contact.getContactId());
            nameText.setText(name);
        }

        // When the base class reports detail mode, every non-group row loses its delete icon.
        if (isShowingDetail(adapter) && !item.isGroup()) {
            rightText.setVisibility(View.GONE);
        }
    }

    /**
     * External and phone contacts get the blue label style and their own text, and a directly
     * typed phone number hides the label explicitly. Every other contact type has its label
     * hidden.
     */
    @Override
    protected void setTeamTypeIcon(ContactItem item) {
        IContact contact = item.getContact();
        if (contact instanceof ExternalWrap) {
            handleLabel();
            teamTypeText.setText(AppCache.getContext().getString(R.string.func_external_contacts));
        } else if (contact instanceof PhoneContact) {
            handleLabel();
            teamTypeText.setText(AppCache.getContext().getString(R.string.func_phone_contact));
            if (((PhoneContact) contact).directInputNumber) {
                teamTypeText.setVisibility(View.GONE);
            }
        } else {
            teamTypeText.setVisibility(View.GONE);
        }
    }
}
