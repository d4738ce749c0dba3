/*
 * Renders a friend row in the contacts list and handles what the user does with it. Binding shows
 * a nickname and a name, preferring the phone contact record when one exists, loads the avatar,
 * and colors the part of the name matched by the node's search keyword. The call button opens a
 * sheet of the friend's non-empty numbers, and the message button opens a one-to-one chat. A row
 * tap goes to the registered listener, and a long press offers moving the friend to another group
 * or deleting them. Group moves and deletion go through the shared FriendsViewModel.
 */
package contact.provider;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.contact.ui.FriendContact;
import app.dialog.DialogHelper;
import app.log.LogHelper;
import app.model.EnterpriseUser;
import app.event.TraceHelper.TraceEvents;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.trace.TracePluginHelper;

import group.FriendItem;
import group.FriendGroupItem;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.ui.views.dialog.CommonSheetDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.search.SearchHelper;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.b.qiye.module.friends.OnItemClickListener2;
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel;
import im.yixin.qiye.contact.R;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.Collections;
import java.util.List;

public class UserProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    /**
     * Set through setItemClickListener; while it is null a plain row tap does nothing.
     */
    private OnItemClickListener2 itemClickListener;

    /**
     * Both buttons are registered as child views, so their taps go to onChildClick rather than
     * onClick.
     */
    public UserProvider() {
        addChildClickViewIds(R.id.iv_send_msg, R.id.iv_call);
    }

    /**
     * Fetched fresh on each call; the callers below check it for null before using it.
     */
    private FriendsViewModel friendsViewModel() {
        return UIDelegate.getInstance().getViewModel(FriendsViewModel.class);
    }

    /**
     * Builds a call sheet with up to four entries, one for each non-empty number, in the order
     * account, office, common mobile and second mobile. Each entry closes the sheet, places the
     * call with the friend's id and records a click trace tagged FriendsList. If every number is
     * empty, the sheet still shows with only its title.
     */
    private void showPhoneDialog(FriendItem friendItem) {
        final EnterpriseUser user = friendItem.getUser();
        final CommonSheetDialog dialog = new CommonSheetDialog(context);
        dialog.setSheetTitle(AppCache.getString(R.string.contacts_select_number_dial));
        if (!TextUtils.isEmpty(user.getEcpPhoneCode())) {
            dialog.addItem(AppCache.getString(R.string.contacts_account_number, user.getEcpPhoneCode()), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(user.getEcpPhoneCode(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "FriendsList");
                }
            });
        }
        if (!TextUtils.isEmpty(user.getOfficePhone())) {
            dialog.addItem(AppCache.getString(im.yixin.qiye.skinres.R.string.contacts_office_number, user.getOfficePhone()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(user.getOfficePhone(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "FriendsList");
                }
            });
        }
        if (!TextUtils.isEmpty(user.getMobile())) {
            dialog.addItem(AppCache.getString(R.string.contacts_commonly_used_number, user.getMobile()), new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();

                    ContactViewHelper.INSTANCE.makeSipCall(user.getMobile(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "FriendsList");
                }
            });
        }
        if (!TextUtils.isEmpty(user.getMobile2())) {
            dialog.addItem(AppCache.getString(R.string.contacts_second_number, user.getMobile2()), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(user.getMobile2(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());
                    ContactViewHelper.INSTANCE.traceCallClick(v, "FriendsList");
                }
            });
        }

        dialog.show();
    }

    /**
     * The title prefers the phone contact name for the friend and falls back to the account name
     * when that is empty. The move option appears only when the cache holds more than one group,
     * because with one group there is nowhere to move to.
     */
    private void showFriendOptionsDialog(FriendItem friendItem, int position) {
        final EnterpriseUser user = friendItem.getUser();

        final CommonSheetDialog dialog = new CommonSheetDialog(context);
        String realName = user.getName();
        String name = ContactPluginHelper.getContactNameByUid(user.getFriendId());
        dialog.setSheetTitle(TextUtils.isEmpty(name) ? realName : name);
        if (FriendsCache.INSTANCE.getGroupCount() > 1) {
            dialog.addItem(AppCache.getString(R.string.contacts_transfer_group), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showTransferGroupDialog(user);
                }
            });
        }

        dialog.addItem(AppCache.getString(R.string.contacts_delete_friends), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogHelper.createConfirmDialog(context, AppCache.getString(R.string.contacts_confirm_delete_friends), AppCache.getString(R.string.contacts_confirm_delete_friend)
                        , AppCache.getString(im.yixin.qiye.R.string.confirm), AppCache.getString(im.yixin.qiye.R.string.cancel), false, new DialogHelper.DialogCallback() {
                            @Override
                            public void doCancelAction() {

                            }

                            @Override
                            public void doOkAction() {
                                // The view model is looked up again when the user confirms, and
                                // deletion is skipped if it is unavailable.
                                if (friendsViewModel() != null) {
                                    friendsViewModel().deleteFriend(user.getFriendId());
                                }
                            }
                        }).show();
            }
        });

        dialog.show();
    }

    /**
     * Builds the move sheet from the adapter's current data, in list order. Each FriendGroupItem
     * whose groupId differs from the friend's groupId becomes an entry. For example, with groups
     * A, B and C listed and the friend in B, the sheet offers A and C.
     */
    private void showTransferGroupDialog(final EnterpriseUser user) {
        final List<BaseNode> data = getAdapter().getData();
        final CommonSheetDialog dialog = new CommonSheetDialog(context);
        String contactNameOrDefault = ContactViewHelper.INSTANCE.getContactNameOrDefault(user.getFriendId(), user.getName());
        dialog.setSheetTitle(AppCache.getString(R.string.contacts_move_x, contactNameOrDefault));
        for (int i = 0; i < data.size(); i++) {
            BaseNode it = data.get(i);

            if (it instanceof FriendGroupItem) {
                final FriendGroupItem groupItem = (FriendGroupItem) it;
                // TextUtils.equals treats two nulls as equal, so a group is also skipped when both
                // it and the friend lack a group id.
                if (!TextUtils.equals(user.getGroupId(), groupItem.getGroup().getGroupId())) {
                    LogHelper.info("-->>click dialog", JSON.toJSONString(groupItem));
                    dialog.addItem(groupItem.getGroup().getName(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            if (friendsViewModel() != null) {
                                // Passes the friend id, the friend's current group id, and the
                                // chosen group's getId as the target.
                                friendsViewModel().migrateFriendGroup(user.getFriendId(), user.getGroupId(), groupItem.getGroup().getId());
                            }
                        }
                    });
                }
            }
        }

        dialog.show();
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        final FriendItem friendItem = (FriendItem) data;

        // Call opens the number sheet. Message opens the chat and records a send-message trace
        // with source FriendsList.
        if (view.getId() == R.id.iv_call) {
            showPhoneDialog(friendItem);
        } else if (view.getId() == R.id.iv_send_msg) {
            startP2PChat(friendItem.getUser());
            TracePluginHelper.traceClick(view, TraceEvents.INSTANCE.getSendMsgEvent(), Collections.singletonMap("MsgSingleChatSource", "FriendsList"));
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode data, int position) {
        // Returning true consumes the long press, so it is not also handled as a click.
        showFriendOptionsDialog((FriendItem) data, position);
        return true;
    }

    /**
     * Starts a chat only when the context is a FragmentActivity. The activity's
     * EXTRA_P2P_BACK_HISTORY extra, default false, is passed on to the session.
     */
    protected void startP2PChat(EnterpriseUser user) {
        if (context instanceof FragmentActivity) {
            NimPluginHelper.startP2PSession(context, String.valueOf(user.getFriendId())
                    , ((FragmentActivity) context).getIntent().getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false), null);
        }
    }

    @Override
    public int getItemViewType() {
        return 4;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_user_type;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        final FriendItem friendItem = (FriendItem) item;
        final EnterpriseUser user = friendItem.getUser();

        final TextView realName = helper.findView(R.id.tv_real_name);

        //获取手机通讯录联系人信息
        Contact contact = ContactsDataCache.getInstance().getContactByUid(user.getFriendId());
        // With a phone contact record, the nickname is the contact's real name; otherwise it is
        // the user's display name.
        String contactRealName = contact != null ? contact.getRealName() : user.getDisplayName();
        helper.setText(R.id.tv_nickname,contactRealName);

        HeadImageView headImage = helper.findView(R.id.contacts_item_head);
        ContactViewHelper.setContactAvatar(new FriendContact(user), headImage);

        // The second line uses the contact's display name, or the friend's account name when there
        // is no contact record.
        String name = resolveDisplayName(contact,user.getName());
        String keyword = friendItem.getKeyword();

        if (TextUtils.isEmpty(keyword)) {
            realName.setText(name);
        } else {
            // The hit info is a start and end offset into name, and the span colors the characters
            // from start up to but not including end. With no keyword or no hit, the plain name is
            // set, so a recycled row keeps no old highlight.
            Pair<Integer, Integer> hitInfo = SearchHelper.buildSearchHitInfos(keyword, name);
            if (hitInfo != null) {
                SpannableString spannable = new SpannableString(name);
                spannable.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(im.yixin.qiye.skinres.R.color.search_hit_text)), hitInfo.first, hitInfo.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                realName.setText(spannable);
            }else {
                realName.setText(name);
            }
        }
    }

    /**
     * Returns friendName only when there is no contact record; a contact's display name is
     * returned even when it is empty.
     */
    private String resolveDisplayName(Contact contact, String friendName) {
        if (contact == null) {
            return friendName;
        }

        return contact.getDisplayName();
    }

    /**
     * Replaces any earlier listener; passing null turns off row taps.
     */
    public void setItemClickListener(OnItemClickListener2 itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
