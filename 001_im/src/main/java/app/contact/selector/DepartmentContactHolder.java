/*
 * Binds a contact-selector row that shows the contact's display name and, for entries whose
 * contact type is 1 and that have loaded contact data, a second line of department names plus a
 * bracketed suffix with main position and job number. Other entries hide the second line and clear
 * the suffix. The item's contact is cast to RecentSessionContact, so rows bound here must carry
 * that type. Department names are looked up in the shared DepartmentDataCache, so the text
 * reflects what that cache holds at bind time.
 */
package app.contact.selector;

import android.text.TextUtils;
import android.view.View;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.biz.qiye.module.recent.RecentSessionContact;

import java.util.List;

public class DepartmentContactHolder extends BaseContactItemViewHolder {

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        IContact contact = item.getContact();
        nameText.setText(contact.getDisplayName());
        RecentSessionContact recentSessionContact = (RecentSessionContact) item.getContact();
        if (AppCache.getAccount().equals(contact.getContactId())) {
            if (teamTypeText != null) {
                teamTypeText.setVisibility(View.GONE);
            }
        }else {
            if (teamTypeText != null) {
                teamTypeText.setVisibility(View.GONE);
            }
        }
        Contact contactData = recentSessionContact.getContactData();
        if(contactData != null && contact.getContactType() == 1){
            List<Contact.DepInfo> depInfoList = contactData.getDepInfos();
            if(depInfoList != null && depInfoList.size() > 0){
                secondTitleText.setVisibility(View.VISIBLE);
                String depIdStr = "";
                // An entry counts only when its cached department exists with state 1 and the
                // entry's own state is 1 or 5; names are joined with "、", e.g. two matching
                // departments A and B build "A、B、".
                for(int i = 0; i < depInfoList.size(); i++){
                    Department department = DepartmentDataCache.getInstance().getDepartment(((Contact.DepInfo)depInfoList.get(i)).getDepId());
                    if (department != null && department.getState() == 1) {
                        if(depInfoList.get(i).getState() == 1 || depInfoList.get(i).getState() == 5){
                            depIdStr += department.getName()+"、";
                        }
                    }
                }
                if(!TextUtils.isEmpty(depIdStr)){
                    // Drops the trailing separator, so "A、B、" becomes "A、B"; if nothing matched,
                    // the line stays visible but empty.
                    secondTitleText.setText(depIdStr.substring(0, depIdStr.length() - 1));
                }else{
                    secondTitleText.setText("");
                }
            }
            else{
                secondTitleText.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(contactData.findMainPosition())) {

                String mainPosition = contactData.findMainPosition();
                String jobNo = contactData.getJobNo();
                // With a job number the position is cut to 6 characters plus "...", otherwise to
                // 10; e.g. position "Senior Engineer" with job number "007" gives " (Senior... |
                // 007)".
                if(!TextUtils.isEmpty(jobNo)){
                    if(mainPosition.length() > 6){
                        mainPosition = mainPosition.substring(0,6)+"...";
                    }
                    keyPostText.setText(String.format(" (%s | %s)",mainPosition ,jobNo));
                }else{
                    if(mainPosition.length() > 10){
                        mainPosition = mainPosition.substring(0,10)+"...";
                    }
                    keyPostText.setText(String.format(" (%s)",mainPosition));
                }
            }else{
                keyPostText.setText("");
            }
        }
        else{
            // Entries of another contact type, or without contact data, show neither the
            // department line nor the position suffix.
            secondTitleText.setVisibility(View.GONE);
            keyPostText.setText("");
        }
    }
}
