/*
 * Binds a person row: name, department names during search, a status tag, and the main position
 * with the job number. Only for active users, the name falls back to ContactViewHelper when the
 * display name is empty, and a cached user with an empty icon triggers a user info fetch. The
 * contact is cast to ContactsContact without a check.
 */
package app.contact.selector;

import android.text.TextUtils;
import android.view.View;

import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.common.util.ContactViewHelper;

import java.util.List;

public class PersonContactViewHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, final int position, ContactItem item) {
        super.refreshViews(adapter, position, item);

        IContact contact = item.getContact();

        secondNameText.setText("");

        String name = contact.getDisplayName();

        ContactsContact contactsContact = (ContactsContact) contact;
        Contact user = contactsContact.getContact();

        if (user.isActive()) {
            // Looks up the cached copy of the user; only a cached entry with an empty icon starts
            // a fetch, and a missing cache entry does not.
            Contact userContact = ContactsDataCache.getInstance().getContact(user.getUserId());
            //去更新头像缓存
            if (userContact != null && TextUtils.isEmpty(userContact.getIcon())) {
                UserViewModel.Companion.fetchUserInfo(user.getUserId());
            }
            //No remarks
            if (TextUtils.isEmpty(name)) {
                name = ContactViewHelper.INSTANCE.getContactName(user.getUserId());
            }
        }

        nameText.setText(name);

        //search
        if (isSearchState(adapter)) {
            // Joins the names of departments in cache state 1 whose membership state is 1 or 5,
            // each followed by a separator, then drops the last separator. For example, matches A
            // and B give A、B.
            List<Contact.DepInfo> depInfos = user.getDepInfos();
            if (depInfos != null && depInfos.size() > 0) {
                secondTitleText.setVisibility(View.VISIBLE);
                String departmentName = "";
                for (int i = 0; i < depInfos.size(); i++) {
                    Department department = DepartmentDataCache.getInstance().getDepartment(depInfos.get(i).getDepId());
                    if (department != null && department.getState() == 1
                            && (depInfos.get(i).getState() == 1 || depInfos.get(i).getState() == 5)) {//遍历员工部门信息，从部门缓存表中取出名字
                        departmentName = departmentName + department.getName() + "、";
                    }
                }
                if (!TextUtils.isEmpty(departmentName)) {
                    secondTitleText.setText(departmentName.substring(0, departmentName.length() - 1));  //去掉末尾的、
                }

            } else {
                secondTitleText.setVisibility(View.GONE);
            }
        } else {
            secondTitleText.setVisibility(View.GONE);
        }

        // check registered or Unactivated
        if (isShowingDetail(adapter)) {
            if (contactsContact.getInnerContactInfo().size() <= 0) {
                userStatusText.setVisibility(View.VISIBLE);
                userStatusText.setText("无号码");
            } else {
                userStatusText.setVisibility(View.GONE);
                userStatusText.setText("");
            }
        } else {
            if (!user.isActive()) {
                userStatusText.setVisibility(View.VISIBLE);
                userStatusText.setText("非用户");
            } else {
                userStatusText.setVisibility(View.GONE);
                userStatusText.setText("");
            }
        }


        // The position is cut to 6 characters plus an ellipsis when a job number shares the space,
        // or to 10 when it stands alone. For example, a 9-character position with a job number
        // shows its first 6 characters, then the ellipsis, a bar and the number.
        if (!TextUtils.isEmpty(user.findMainPosition())) {
            String keyPost = user.findMainPosition();
            String jobNumber = user.getJobNo();
            if (!TextUtils.isEmpty(jobNumber)) {
                if (keyPost.length() > 6) {
                    keyPost = keyPost.substring(0, 6) + "...";
                }
                keyPostText.setText(String.format(" (%s | %s)", keyPost, jobNumber));
            } else {
                if (keyPost.length() > 10) {
                    keyPost = keyPost.substring(0, 10) + "...";
                }
                keyPostText.setText(String.format(" (%s)", keyPost));
            }
        } else {
            keyPostText.setText("");
        }
    }
}
