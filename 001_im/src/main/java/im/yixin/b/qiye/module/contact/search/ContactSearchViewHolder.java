/*
 * Row view for enterprise contact search results. After the base class fills the row, refresh
 * writes a subtitle from the contact's departments and puts the main position into the second
 * name. The subtitle is hidden for special accounts, for contacts with no qualifying department,
 * and for those whose guid is in SeniorLimitCache. The call and message icons forward their clicks
 * to the shared child listener.
 */
package im.yixin.b.qiye.module.contact.search;

import android.text.TextUtils;
import android.view.View;

import app.limit.SeniorLimitCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.viewholder.ContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.qiye.R;

import java.util.List;

public class ContactSearchViewHolder extends ContactViewHolder {

    @Override
    public void addChildViewClick(final OnItemChildClickListener childClickListener, final int position, final ContactItem item) {
        // With no listener, no new click handlers are set, so any handlers set earlier stay in
        // place.
        if (childClickListener == null) {
            return;
        }
        iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and item are captured when bound, so each bind must set these listeners
                // again to report the current row.
                childClickListener.onItemChildClick(v, position, item);
            }
        });
        iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                childClickListener.onItemChildClick(v, position, item);
            }
        });
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refresh(adapter, position, item);
        IContact contact = item.getContact();
        boolean isSpecial = isSpecialAccount(contact);
        // Visibility and text are reset on every bind, so values from an earlier bind do not carry
        // over.
        desc.setVisibility(View.VISIBLE);
        desc.setText(null);
        if (!isSpecial) {
            // Any contact that is not a special account is treated as a ContactsContact; any other
            // IContact type would throw ClassCastException here.
            ContactsContact cc = (ContactsContact) contact;
            List<Contact.DepInfo> depInfos = cc.getContact().getDepInfos();
            if(depInfos!=null&&depInfos.size()>0){
                String contactName = "";
                for (int i = 0; i < depInfos.size(); i++) {
                    Department department = DepartmentDataCache.getInstance().getDepartment(depInfos.get(i).getDepId());
                    // A department counts only if it is cached with state 1 and the person's
                    // membership state is 1 or 5. Example: departments A and B both qualify and
                    // give "A、B、", and the trailing separator is then cut to give "A、B".
                    if(department!=null&&department.getState()== 1){
                        if(depInfos.get(i).getState()== 1 || depInfos.get(i).getState()==5) {
                            contactName+=department.getName()+"、";
                        }
                    }
                }
                if(!TextUtils.isEmpty(contactName)){
                    desc.setText(contactName.substring(0,contactName.length()-1));
                }else {
                    desc.setVisibility(View.GONE);
                }

            }else {
                desc.setVisibility(View.GONE);
            }
            // Runs after the department logic, so it hides the subtitle even when departments were
            // found.
            if(cc.getContact()!=null&& SeniorLimitCache.getInstance().containsGuid(cc.getContact().getGuid())){
                desc.setVisibility(View.GONE);
            }
            if(cc.getContact()!=null&&!TextUtils.isEmpty(cc.getContact().findMainPosition())){
                // Example: a main position of "Manager" shows as " (Manager)" after the name.
                mSecondName.setText(String.format(" (%s)",cc.getContact().findMainPosition()));
            }else{
                mSecondName.setText(null);
            }
        } else {
            desc.setVisibility(View.GONE);
            mSecondName.setText(null);
        }
        marginDivider.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.contacts_item_70dp;
    }

    @Override
    protected boolean useWaterMark() {
        return false;
    }

    protected boolean isSpecialAccount(IContact contact) {
        return SpecialContactEnum.isSpecialAccount(contact.getContactId());
    }
}
