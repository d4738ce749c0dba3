/*
 * Renders a department-number contact row in the selector, starting from the phone-contact row
 * rendering of the parent class. During a search it lists the contact's departments on the second
 * line. It may then replace that line with one of two status strings, chosen from the contact's
 * active flag, bound mobile and number type. Last, it shows a hidden marker on the right when the
 * search setting is 2 and the contact fails the visibility check. Every step writes to the same
 * secondTitleText, so a later step overwrites an earlier one.
 */
package app.contact.selector;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.DepartNumberContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.contact.R;

import java.util.List;

/**
 * 联系人
 */
public class DepartNumberContactViewHolder extends PhoneContactViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        DepartNumberContactsContact c = (DepartNumberContactsContact) item.getContact();
        Contact contact = c.getContact();
        if (isSearchState(adapter)) {
            List<Contact.DepInfo> depInfos = c.getContact().getDepInfos();
            if (depInfos != null && depInfos.size() > 0) {
                secondTitleText.setVisibility(View.VISIBLE);
                String str = "";
                // A department name is added with a trailing '、' only when the cache has the
                // department with state 1 and the membership state is 1 or 5. For example, A
                // (membership 1) and B (membership 3) give "A、".
                for (int i = 0; i < depInfos.size(); i++) {
                    Department department = DepartmentDataCache.getInstance().getDepartment(depInfos.get(i).getDepId());
                    if (department != null && department.getState() == 1) {
                        if (depInfos.get(i).getState() == 1 || depInfos.get(i).getState() == 5) {
                            str = str + department.getName() + "、";
                        }
                    }
                }
                // Drops the trailing separator, so "A、B、" becomes "A、B". If no department
                // qualified, the line stays visible with whatever text the parent call left.
                if (!TextUtils.isEmpty(str)) {
                    secondTitleText.setText(str.substring(0, str.length() - 1));
                }

            } else {
                secondTitleText.setVisibility(View.GONE);
            }
        } else {
            secondTitleText.setVisibility(View.GONE);
        }

        int type = c.getContact().getIsMobileVisible();
        // An enabled phone returns here, so the right-hand hidden marker below is neither shown
        // nor hidden for this row and keeps its state from earlier binds.
        if (c.isPhoneEnable()) {
            return;
        }
        if (c.isActive()) {
            // For an active contact, visibility type 2 shows string 765. Other types show string
            // 766 only for non-international numbers; an international number keeps the earlier
            // second line.
            if (type == 2) {
                secondTitleText.setVisibility(View.VISIBLE);
                secondTitleText.setText(AppCache.getString(R.string.auto_gen_stringid765));
            } else {
                if (!c.isInternationalNumber()) {
                    secondTitleText.setVisibility(View.VISIBLE);
                    secondTitleText.setText(AppCache.getString(R.string.auto_gen_stringid766));
                }
            }
        } else {
            if (TextUtils.isEmpty(c.getContact().getBindMobile())) {//没有绑定手机号
                secondTitleText.setVisibility(View.VISIBLE);
                secondTitleText.setText(AppCache.getString(R.string.auto_gen_stringid765));
            } else {
                if (!c.isInternationalNumber()) {
                    secondTitleText.setVisibility(View.VISIBLE);
                    secondTitleText.setText(AppCache.getString(R.string.auto_gen_stringid766));
                }
            }
        }

        if (AppPreferences.getCanSearch() == 2 && !VisiblePermissionHelper.visible(contact)) {
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(AppCache.getString(R.string.has_hidden));
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // to the minimum size first, or the icon would not appear.
            Drawable contact_hide = context.getResources().getDrawable(R.drawable.often_contact_hide);
            contact_hide.setBounds(0, 0, contact_hide.getMinimumWidth(), contact_hide.getMinimumHeight());
            rightText.setCompoundDrawables(null, null, contact_hide, null);
            rightText.setCompoundDrawablePadding(ScreenUtil.dpToPx(10));
        } else {
            rightText.setVisibility(View.GONE);
        }
    }
}
