/*
 * Adds an SMS entry to the plus-menu. It lets the user pick one of the session peer's numbers,
 * then opens SMS composing through the SMS plugin with only that number. The friends cache is
 * checked first and wrapped as a FriendContact; otherwise the contacts cache entry is wrapped as a
 * ContactsContact. Each inner number becomes a dialog item.
 */
package im.yixin.app.qiye.module.session.actions;

import com.netease.service.sms.SmsPluginHelper;

import app.contact.ui.FriendContact;
import app.dialog.DialogHelper;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.qiye.R;
import app.model.EnterpriseUser;
import app.ui.toast.ToastUtil;

import java.util.Arrays;
import java.util.List;

public class SmsAction extends ActionItem {

    public SmsAction() {
        super(R.drawable.action_input_sms, R.string.input_action_sms);
    }

    private void selectItemInner(IContact contact, ContactItemInner inner) {
        ContactItem contactItem = new ContactItem(contact);
        // The selected-mobile list gets only the chosen entry, and the plugin receives a
        // one-element list.
        contactItem.getSelectedMobile().add(inner);
        SmsPluginHelper.createSmsFromIM(getContainer().activity, Arrays.asList(contactItem));
    }

    @Override
    public void onClick() {
        // 已停机的用户点击更多——短信，不弹出选择列表
        if (AppCache.getItState() == 2) {
            // Returns before any contact lookup, so no number list is built for this state.
            DialogHelper.showAlertDialog(getActivity(), "您的号码己停机",
                    "您暂时无法使用通话、短信等通讯功能", null, true, null);
            return;
        }
        IContact contact = null;
        List<ContactItemInner> items = null;
        // 好友的通讯录视为通讯录联系人
        EnterpriseUser user = FriendsCache.INSTANCE.getFriend(getContainer().sessionId);
        // A friend takes precedence even if the contacts cache also holds this session id.
        if (user != null) {
            contact = new FriendContact(user);
            items = contact.getInnerContactInfo();
        } else {
            // 在通讯录中可以搜到的，弹出通讯录的选择列表，选择单个手机号
            Contact data = ContactsDataCache.getInstance().getContact(getContainer().sessionId);
            if (data != null) {
                contact = new ContactsContact(data);
                items = contact.getInnerContactInfo();
            }
        }

        // A null or empty number list shows a toast instead of the dialog.
        if (items != null && items.size() > 0) {
            CustomAlertDialog dialog = new CustomAlertDialog(getContainer().activity);
            dialog.setTitleText("选择发短信号码");
            for (ContactItemInner item : items) {
                // contact is reassigned above, so the lambda needs this final copy.
                final IContact finalContact = contact;
                dialog.addItem(item.getDefaultDisplay(), () -> {
                    selectItemInner(finalContact, item);
                });
            }
            dialog.show();
        } else {
            ToastUtil.showToast("没有可以选择的号码");
        }
    }
}
