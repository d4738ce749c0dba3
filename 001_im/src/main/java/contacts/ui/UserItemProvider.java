/*
 * Builds and handles the rows for single personal contacts in a node-based list, showing the name
 * and avatar and hiding the nickname and send-message icon. A tap opens the contact's profile
 * card. A tap on the call icon opens a sheet of the contact's non-empty phone numbers and places a
 * SIP call to the one chosen. A long press opens a menu to transfer, edit or delete the contact.
 * Transfer goes to the listener given to the constructor, editing opens the editor activity, and
 * deleting asks for confirmation before calling PersonalViewModel.
 */
package contacts.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.ui.views.dialog.CommonSheetDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.card.ProfileCardActivity;
import im.yixin.b.qiye.module.personal.AddPersonalContactActivity;
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel;
import im.yixin.qiye.contact.R;

import app.dialog.DialogHelper;

import app.contact2.PersonalContact;

import personal.PersonalContactNode;

import com.chad.library.adapter.base.entity.node.BaseNode;

import personal.cache.PersonalDataCache;

import toast.ToastUtils;

public class UserItemProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    /**
     * Called with the contact when the transfer item is chosen in the long-press menu.
     */
    private Consumer<im.yixin.b.qiye.module.personal.entity.PersonalContact> onTransferListener;

    public UserItemProvider(Consumer<im.yixin.b.qiye.module.personal.entity.PersonalContact> listener) {
        // Registering iv_call is what makes taps on the call icon reach onChildClick instead of
        // onClick.
        addChildClickViewIds(R.id.iv_call);
        onTransferListener = listener;
    }

    private PersonalViewModel getPersonalViewModel() {
        return UIDelegate.getInstance().getViewModel(PersonalViewModel.class);
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view,
                  BaseNode data, int position) {
        // The cast runs before the view id is checked, so this provider must only be bound to
        // PersonalContactNode data.
        PersonalContactNode node = (PersonalContactNode) data;
        if (view.getId() == R.id.iv_call) {
            showPhoneDialog(node);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View v, BaseNode data, int position) {
        // Unlike the other handlers, a tap on a node of another type is ignored rather than
        // failing on the cast.
        if (!(data instanceof PersonalContactNode)) {
            return;
        }
        im.yixin.b.qiye.module.personal.entity.PersonalContact contact = ((PersonalContactNode) data).getContact();
        ProfileCardActivity.start(getContext(), contact);
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View v, BaseNode data,
                     int position) {
        PersonalContactNode item = (PersonalContactNode) data;
        showContactMenu(item, position);
        return true;
    }

    @Override
    public int getItemViewType() {
        // The adapter uses this number to pick this provider for a node, so it must differ from
        // every other provider's type in the same adapter, such as the 8 used for group rows.
        return 9;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_user_type;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        im.yixin.b.qiye.module.personal.entity.PersonalContact entity = ((PersonalContactNode) data).getContact();
        helper.setText(R.id.tv_real_name, entity.getName());
        helper.setGone(R.id.tv_nickname, true);
        helper.setGone(R.id.iv_send_msg, true);
        helper.setVisible(R.id.v_divider, true);
        // The avatar helper takes the app.contact2.PersonalContact wrapper, so the module's entity
        // is wrapped before the call.
        HeadImageView headImageView = helper.findView(R.id.contacts_item_head);
        ContactViewHelper.setContactAvatar(new PersonalContact(entity), headImageView);
    }

    //选择拨打电话号码
    private void showPhoneDialog(PersonalContactNode node) {
        im.yixin.b.qiye.module.personal.entity.PersonalContact entity = node.getContact();
        boolean hasPhone = false;
        CommonSheetDialog dialog = new CommonSheetDialog(context);
        dialog.setSheetTitle(AppCache.getString(R.string.contacts_select_number_dial));
        if (!TextUtils.isEmpty(entity.getOfficePhone())) {
            dialog.addItem(AppCache.getString(R.string.contacts_phone_x, 1, entity.getOfficePhone()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    ContactViewHelper helper = ContactViewHelper.INSTANCE;

                    String sess = entity.getId();
                    helper.makeSipCall(entity.getOfficePhone(), null, sess,
                        helper.getType3());
                    helper.traceCallClick(v, "PersonalContactsList");
                }
            });
            hasPhone = true;
        }
        if (!TextUtils.isEmpty(entity.getMobile())) {
            dialog.addItem(AppCache.getString(R.string.contacts_phone_x, 2, entity.getMobile()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    ContactViewHelper helper = ContactViewHelper.INSTANCE;

                    String sess = entity.getId();
                    helper.makeSipCall(entity.getMobile(), null, sess,
                        helper.getType3());
                    helper.traceCallClick(v, "PersonalContactsList");
                }
            });
            hasPhone = true;
        }
        if (!TextUtils.isEmpty(entity.getMobile2())) {
            dialog.addItem(AppCache.getString(R.string.contacts_phone_x, 3, entity.getMobile2()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    ContactViewHelper helper = ContactViewHelper.INSTANCE;

                    String sess = entity.getId();
                    helper.makeSipCall(entity.getMobile2(), null, sess,
                        helper.getType3());
                    helper.traceCallClick(v, "PersonalContactsList");
                }
            });
            hasPhone = true;
        }
        if (hasPhone) {
            dialog.show();
        } else {
            ToastUtils.showToast(R.string.contacts_cannot_make_call);
        }
    }

    /**
     * Builds the long-press menu for one contact. The position argument is not used.
     */
    private void showContactMenu(PersonalContactNode node, int position) {
        im.yixin.b.qiye.module.personal.entity.PersonalContact entity = node.getContact();
        CommonSheetDialog dialog = new CommonSheetDialog(context);
        dialog.setSheetTitle(entity.getName());
        // The transfer item is only added when the cache reports more than one group; with one
        // group, the menu shows only edit and delete.
        if (PersonalDataCache.INSTANCE.getGroupCount() > 1) {
            dialog.addItem(AppCache.getString(R.string.contacts_transfer_group), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // onTransferListener is called without a null check, so the constructor must
                    // be given a listener.
                    onTransferListener.accept(entity);
                }
            });
        }
        dialog.addItem(AppCache.getString(R.string.contacts_edit_info), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The editor receives the object returned by getUpdatePersonalEntity, not the
                // node's contact itself.
                im.yixin.b.qiye.module.personal.entity.PersonalContact personalEntity = entity.getUpdatePersonalEntity();
                // When context is not a FragmentActivity the sheet still closes, but no editor opens.
                if (context instanceof FragmentActivity) {
                    AddPersonalContactActivity.Launcher.launchForEdit((FragmentActivity) context, personalEntity);
                }
            }
        });
        dialog.addItem(AppCache.getString(R.string.contacts_delete_contact), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogHelper.createConfirmDialog(context, AppCache.getString(R.string.contacts_confirm_delete_contact) ,
                    AppCache.getString(R.string.contacts_confirm_whether_delete_contact_info),
                    AppCache.getString(im.yixin.qiye.R.string.confirm),
                    AppCache.getString(im.yixin.qiye.R.string.cancel),
                    false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            // The contact is removed by its id only once the user confirms;
                            // cancelling does nothing.
                            getPersonalViewModel().deleteContact(entity.getId());
                        }
                    }).show();
            }
        });
        dialog.show();
    }
}
