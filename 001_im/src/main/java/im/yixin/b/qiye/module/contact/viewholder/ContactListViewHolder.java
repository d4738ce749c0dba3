/*
 * Renders a colleague row with call and message buttons, on top of the generic contact row
 * binding. In search mode the description lists the person's active departments joined by '、',
 * followed by their main position, and the keyword in the name is highlighted. Outside search the
 * position appears in parentheses beside the name and the description is hidden. A final check of
 * the contact's guid against SeniorLimitCache can hide the description in either mode.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.text.TextUtils;
import android.view.View;

import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.qiye.R;

import java.util.List;

import app.limit.SeniorLimitCache;

/**
 * 通讯录列表item样式
 */
public class ContactListViewHolder extends ContactViewHolder {


    @Override
    public void addChildViewClick(OnItemChildClickListener listener, int position,  ContactItem item) {
        // With no listener the buttons keep whatever click handlers they already had. Both buttons
        // forward the same position and item, so the listener tells them apart by the clicked
        // view.
        if (listener == null) {
            return;
        }
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemChildClick(view,
                        position,  item);
            }
        });
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemChildClick(view,
                        position,  item);
            }
        });
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        // The superclass binds the name, avatar, dividers and team label first; the lines below
        // then overwrite the avatar, name and description.
        super.refresh(adapter, position, item);
        // The cast assumes every item routed to this holder wraps a ContactsContact; any other
        // contact type throws ClassCastException.
        ContactsContact contact = (ContactsContact) item.getContact();
        ContactViewHelper.setContactAvatar(contact, head);
        String departmentStr = "";
        if (isSearchState(adapter)) {
            name.setText(contact.getDisplayName());
            List<Contact.DepInfo> depInfos = contact.getContact().getDepInfos();
            if(depInfos!=null && depInfos.size()>0){
                desc.setVisibility(View.VISIBLE);
                for (int i = 0; i < depInfos.size(); i++) {
                    Department department = DepartmentDataCache.getInstance().getDepartment(depInfos.get(i).getDepId());
                    // A department is listed only if it is in the cache, its own state is 1, and
                    // the person's membership state is 1 or 5; other entries are skipped silently.
                    if (department != null
                            && department.getState() == 1
                            && (depInfos.get(i).getState() == 1 || depInfos.get(i).getState() == 5)) {
                        departmentStr = departmentStr + department.getName() +  "、";
                    }
                }
                if (!TextUtils.isEmpty(departmentStr)){
                    // Drops the trailing separator, e.g. 'Sales、Ops、' becomes 'Sales、Ops'.
                    departmentStr = departmentStr.substring(0, departmentStr.length() - 1);
                }
                // If no department qualifies, the description stays visible with empty text, and
                // the position appended below may be its only content.
                desc.setText(departmentStr);
            }else{
                desc.setVisibility(View.GONE);
            }
            Contact userInfo = ((ContactsContact) item.getContact()).getContact();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.findMainPosition())) {
                // Appended after the departments, e.g. 'Sales、Ops -Manager'. When depInfos is
                // empty the description is hidden but still receives this text.
                desc.append(" -" + userInfo.findMainPosition());
            }
        } else {
            name.setText(contact.getDisplayName());
            Contact userInfo = ((ContactsContact) item.getContact()).getContact();
            if (userInfo != null && !TextUtils.isEmpty(userInfo.findMainPosition())) {
                // Non-search rows show the position beside the name, e.g. ' (Manager)'. Clearing
                // it in the else branch stops a recycled row from keeping the previous person's
                // position.
                mSecondName.setText( " " + "(" + userInfo.findMainPosition() + ")");
            } else {
                mSecondName.setText("");
            }
            desc.setVisibility(View.GONE);
        }
        right.setVisibility(View.GONE);
        if (isSearchState(adapter)) {
            String displayName = contact.getDisplayName();
            // Runs after the name was set, so the highlighted span replaces the plain text.
            highlightText(adapter.getQuery().keyword, displayName);
        }

        // Checked last, so it overrides every description visibility set above.
        if (SeniorLimitCache.getInstance().containsGuid(contact.getContact().getGuid())){
            desc.setVisibility(View.GONE);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.contacts_item_call;
    }

}
