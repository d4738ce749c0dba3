/*
 * Builds the SMS receiver list from the normal members of the current team session and opens the
 * SMS plugin with it. When no member qualifies, it shows a toast instead.
 */
package im.yixin.app.qiye.module.session.actions;

import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.sms.SmsPluginHelper;

import java.util.ArrayList;
import java.util.List;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.qiye.R;
import im.yixin.qiye.module.team.cache.TeamDataCache;

/**
 * Sends an SMS to the team's members: each other member found in the contacts with a number gets
 * their first number as receiver.
 */
public class TeamSmsAction extends ActionItem {

    public TeamSmsAction() {
        super(R.drawable.action_input_sms, R.string.input_action_sms);
    }

    @Override
    public void onClick() {
        List<ContactItem> receivers = new ArrayList<>();
        for (TeamMember member : TeamDataCache.getInstance().getNormalMembers(getContainer().sessionId)) {
            // The logged-in account is skipped, so the sender is never among the receivers.
            if (member.getAccount().equals(AppCache.getAccount())) continue;
            Contact data = ContactsDataCache.getInstance().getContact(member.getAccount());
            // A member missing from the contacts cache, or whose contact has no inner contact
            // info, is left out instead of stopping the whole list.
            if (data == null) continue;
            ContactsContact contact = new ContactsContact(data);
            List<ContactItemInner> numbers = contact.getInnerContactInfo();
            if (numbers == null || numbers.isEmpty()) continue;
            ContactItem item = new ContactItem(contact);
            // Only the first number is preselected: a contact with a mobile and an office number
            // gets just the first entry in getInnerContactInfo's order.
            item.getSelectedMobile().add(numbers.get(0));
            receivers.add(item);
        }
        if (receivers.isEmpty()) {
            ToastUtil.showToast("没有可以选择的号码");
            return;
        }
        SmsPluginHelper.createSmsFromIM(getContainer().activity, receivers);
    }
}
