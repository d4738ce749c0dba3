/*
 * Renders one friend row in the contact list: avatar, real name, nickname, and buttons for calling
 * and messaging. refresh binds the row to a FriendContact and, when the adapter has query text,
 * highlights the matched part of the name. inflate must run first because it looks up the views
 * that refresh writes to. The call button opens a sheet listing each non-empty number, and picking
 * one starts a SIP call; the message button opens a one-to-one session.
 */
package app.contact.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.ui.views.dialog.CommonSheetDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.b.qiye.module.contact.search.SearchHelper;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.qiye.contact.R;

import im.yixin.qiye.common.util.ContactViewHelper;

import app.model.EnterpriseUser;

/**
 * 好友单行项布局和搜索命中高亮
 */
public class FriendContactViewHolder extends BaseContactViewHolder<ContactItem> implements View.OnClickListener {
    //头像
    protected HeadImageView headImage;

    private TextView nameText;
    private TextView nicknameText;
    private ImageView sendMsgButton;
    private ImageView callButton;
    private View divider;

    /**
     * The friend bound by the latest refresh; the click handlers read it, so clicks act on
     * whichever row data was bound last.
     */
    private FriendContact friend;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        IContact contact = item.getContact();
        // Items holding any other contact type leave the row's views as they were.
        if (contact instanceof FriendContact) {
            friend = (FriendContact) contact;
            EnterpriseUser entity = friend.getEntity();

            ContactViewHelper.setContactAvatar(friend, headImage);
            nameText.setText(entity.getName());
            nicknameText.setText(entity.getNickname());
            // Both buttons route to this holder's onClick, which tells them apart by view id.
            callButton.setOnClickListener(this::onClick);
            sendMsgButton.setOnClickListener(this::onClick);

            divider.setVisibility(View.VISIBLE);

            if (isSearchState(adapter)) {
                // In search state the display name replaces the real name set above, and the hit
                // range from SearchHelper is coloured as a half-open range; if no range is found,
                // the plain display name is shown.
                String text = friend.getDisplayName();
                String key = adapter.getQuery().text;
                Pair<Integer, Integer> range = SearchHelper.buildSearchHitInfos(key, text);
                if (range != null) {
                    SpannableString str = new SpannableString(text);
                    str.setSpan(new ForegroundColorSpan(
                                    AppCache.getContext().getResources().getColor(im.yixin.qiye.R.color.text_link)),
                            range.first,
                            range.second,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    nameText.setText(str);
                } else {
                    nameText.setText(text);
                }

                // If the name held by the contact plugin also matches the query, it overwrites
                // nameText again, so that name takes the place of the display name.
                String phoneName = ContactPluginHelper.getContactNameByUid(friend.getContactId());
                if (ContactSearch.hitString(phoneName, adapter.getQuery()) && phoneName != null) {
                    highlightText(key, phoneName);
                }
            }
        }
    }

    /**
     * Options appear in a fixed order (account code, office, common mobile, second mobile) and
     * only for non-empty numbers, and each dismisses the sheet before dialling. A user with no
     * numbers gets a sheet with only the title.
     */
    private void showDialDialog(EnterpriseUser user) {
        CommonSheetDialog dialog = new CommonSheetDialog(context);
        dialog.setSheetTitle(AppCache.getString(R.string.contacts_select_number_dial));

        if (!TextUtils.isEmpty(user.getEcpPhoneCode())) {
            dialog.addItem(AppCache.getString(R.string.contacts_account_number, user.getEcpPhoneCode()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Every option passes the friend id twice and the same type value, so only the
                    // dialled number differs between them.
                    ContactViewHelper.INSTANCE.makeSipCall(user.getEcpPhoneCode(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());

                }
            });
        }

        if (!TextUtils.isEmpty(user.getOfficePhone())) {
            dialog.addItem(AppCache.getString(im.yixin.qiye.skinres.R.string.contacts_office_number, user.getOfficePhone()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(user.getOfficePhone(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());
                }
            });
        }

        if (!TextUtils.isEmpty(user.getMobile())) {
            dialog.addItem(AppCache.getString(R.string.contacts_commonly_used_number, user.getMobile()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(user.getMobile(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());

                }
            });
        }

        if (!TextUtils.isEmpty(user.getMobile2())) {
            dialog.addItem(AppCache.getString(R.string.contacts_second_number, user.getMobile2()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(user.getMobile2(), user.getFriendId(), user.getFriendId(), ContactViewHelper.INSTANCE.getType5());
                }
            });
        }
        dialog.show();
    }

    /**
     * Button clicks are set up in refresh, so nothing is registered here.
     */
    @Override
    public void addChildViewClick(OnItemChildClickListener listener, int position, ContactItem item) {
    }

    protected int getLayoutId() {
        return R.layout.contacts_item_user_type;
    }

    /**
     * Tries a plain substring search first and falls back to SearchHelper's hit range; for
     * example, key "li" in "Lily" is searched in "lily", found at 0, and characters 0 to 2 are
     * coloured.
     */
    protected void highlightText(String key, String text) {
        // 先尝试在小写化的文本中直接查找关键字
        int idx = text.toLowerCase().indexOf(key);
        if (idx >= 0) {
            int endIdx = idx + key.length();
            SpannableString str = new SpannableString(text);
            str.setSpan(new ForegroundColorSpan(
                            AppCache.getContext().getResources().getColor(im.yixin.qiye.R.color.text_link)),
                    idx, endIdx,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            nameText.setText(str);
        } else {
            // 按搜索命中信息高亮
            Pair<Integer, Integer> range = SearchHelper.buildSearchHitInfos(key, text);
            if (range != null) {
                SpannableString str = new SpannableString(text);
                str.setSpan(new ForegroundColorSpan(
                                AppCache.getContext().getResources().getColor(im.yixin.qiye.R.color.text_link)),
                        range.first,
                        range.second,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                nameText.setText(str);
            } else {
                nameText.setText(text);
            }
        }
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container here.
        View root = inflater.inflate(getLayoutId(), null);
        headImage = root.findViewById(R.id.contacts_item_head);
        nameText = root.findViewById(R.id.tv_real_name);
        nicknameText = root.findViewById(R.id.tv_nickname);
        sendMsgButton = root.findViewById(R.id.iv_send_msg);
        callButton = root.findViewById(R.id.iv_call);
        divider = root.findViewById(R.id.v_divider);
        return root;
    }

    /**
     * 是否处于搜索状态的判定
     */
    protected boolean isSearchState(ContactDataAdapter adapter) {
        // Search state needs both a query object and non-empty text; a query with empty text shows
        // the plain row.
        return adapter.getQuery() != null && !TextUtils.isEmpty(adapter.getQuery().text);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_call) { //拨号
            // The instanceof test also screens out a null friend, so a click before any refresh
            // does nothing.
            if (friend instanceof FriendContact) {
                showDialDialog(((FriendContact) friend).getEntity());
            }
        } else if (v.getId() == R.id.iv_send_msg) { //发信息
            if (friend instanceof FriendContact) {
                EnterpriseUser entity = ((FriendContact) friend).getEntity();
                // The back-history flag is read from the hosting activity's intent, which needs
                // the holder's context to be a FragmentActivity; the flag defaults to false.
                NimPluginHelper.startP2PSession(context, String.valueOf(entity.getFriendId()), ((FragmentActivity) context).getIntent().getBooleanExtra("EXTRA_P2P_BACK_HISTORY", false), null);
            }
        }
    }
}
