/*
 * Binds one personal contact row. inflate looks up the avatar, name, group-name, message, call and
 * divider views once, and refresh fills them from the ContactItem's PersonalContact, keeping that
 * contact for click handling. Tapping the call button opens a sheet that lists the entity's
 * non-empty phone numbers, each of which starts a SIP call through ContactViewHelper; if there are
 * none, a toast is shown instead. While the adapter holds a non-empty query text, refresh replaces
 * the plain name with a copy whose matched part is coloured with the text_link colour.
 */
package app.contact2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.common.ui.views.dialog.CommonSheetDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.search.SearchHelper;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity2;
import im.yixin.qiye.contact.R;

import toast.ToastUtils;

/**
 * View holder for a personal contact row.
 */
public class PersonViewHolder extends BaseContactViewHolder<ContactItem> implements View.OnClickListener {

    protected HeadImageView headImage;
    private TextView nameText;
    private TextView nicknameText;
    private ImageView sendMessageButton;
    private ImageView callButton;
    private View divider;

    /**
     * Set by refresh and read by onClick, so the call button acts on the contact last bound to
     * this row.
     */
    private PersonalContact personContact;


    protected int getLayoutId() {
        return R.layout.contacts_item_user_type;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // Inflated with no parent. The child views are looked up once here and reused on every
        // refresh.
        View v = inflater.inflate(getLayoutId(), null);
        headImage = (HeadImageView) v.findViewById(R.id.contacts_item_head);
        nameText = (TextView) v.findViewById(R.id.tv_real_name);
        nicknameText = (TextView) v.findViewById(R.id.tv_nickname);
        sendMessageButton = (ImageView) v.findViewById(R.id.iv_send_msg);
        callButton = (ImageView) v.findViewById(R.id.iv_call);
        divider = v.findViewById(R.id.v_divider);
        return v;
    }

    @Override
    public void addChildViewClick(OnItemChildClickListener childClickListener, final int position, final ContactItem i) {

    }

    @Override
    public void refresh(ContactDataAdapter contactAdapter, int position, ContactItem contactItem) {

        IContact contact = contactItem.getContact();

        // Items whose contact is not a PersonalContact are skipped entirely and keep whatever the
        // views showed before.
        if (contact instanceof PersonalContact) {

            personContact = (PersonalContact) contact;

            PersonalEntity2 e = personContact.getEntity();
            PersonalEntity group = personContact.getGroup();

            ContactViewHelper.setContactAvatar(new PersonalContact(e), headImage);
            nameText.setText(e.getName());

            // Contacts built without a query carry no group, so this usually shows empty text
            // outside search. Setting "" also clears a group name left from an earlier binding.
            if (null != group) {
                nicknameText.setText(group.getName());
            } else {
                nicknameText.setText("");
            }

            // Both buttons share onClick, which reacts only to the call button's id; the message
            // button is hidden just below.
            callButton.setOnClickListener(this::onClick);
            sendMessageButton.setOnClickListener(this::onClick);

            sendMessageButton.setVisibility(View.GONE);;

            divider.setVisibility(View.VISIBLE);

            // Runs after the plain name is set, so the highlighted copy replaces it only while
            // searching.
            if (isSearchState(contactAdapter)) {
                String name = personContact.getDisplayName();
                String query = contactAdapter.getQuery().text;
                highlightText(query, name);
            }

        }
    }

    /**
     * True only when the adapter has a query and that query's text is non-empty.
     */
    protected boolean isSearchState(ContactDataAdapter contactAdapter) {
        return contactAdapter.getQuery() != null && !TextUtils.isEmpty(contactAdapter.getQuery().text);
    }

    @Override
    public void onClick(View v) {

        // The instanceof check is also false when no contact has been bound yet, because the field
        // is still null.
        if (v.getId() == R.id.iv_call) {
            if (personContact instanceof PersonalContact) {
                PersonalEntity2 e = personContact.getEntity();
                showCallDialog(e);
            }
        }
    }

    /**
     * Adds one sheet item per non-empty number, in the order office phone, mobile, second mobile,
     * labelled 1, 2 and 3 through contacts_phone_x. The labels are fixed, so a contact with only a
     * second mobile shows a single item labelled 3.
     */
    private void showCallDialog(PersonalEntity2 entity) {

        CommonSheetDialog dialog = new CommonSheetDialog(context);
        dialog.setSheetTitle(AppCache.getString(R.string.contacts_select_number_dial));
        boolean hasNumber = false;
        if (!TextUtils.isEmpty(entity.getOfficePhone())) {
            dialog.addItem(AppCache.getString(R.string.contacts_phone_x, 1, entity.getOfficePhone()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each item dismisses the sheet before starting the call with its own number
                    // and the entity id.
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(entity.getOfficePhone(), null, entity.getId(), ContactViewHelper.INSTANCE.getType4());
                }
            });

            hasNumber = true;
        }

        if (!TextUtils.isEmpty(entity.getMobile())) {
            dialog.addItem(AppCache.getString(R.string.contacts_phone_x, 2, entity.getMobile()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(entity.getMobile(), null, entity.getId(), ContactViewHelper.INSTANCE.getType4());
                }
            });
            hasNumber = true;
        }

        if (!TextUtils.isEmpty(entity.getMobile2())) {
            dialog.addItem(AppCache.getString(R.string.contacts_phone_x, 3, entity.getMobile2()), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    ContactViewHelper.INSTANCE.makeSipCall(entity.getMobile2(), null, entity.getId(), ContactViewHelper.INSTANCE.getType4());
                }
            });
            hasNumber = true;
        }

        // hasNumber becomes true once any item is added; with none, a toast is shown instead of an
        // empty sheet.
        if (hasNumber) {
            dialog.show();
        } else {
            ToastUtils.showToast(R.string.contacts_cannot_make_call);
        }
    }

    /**
     * Highlights the first place the query occurs in the lower-cased name, and falls back to
     * SearchHelper's hit range when there is none.
     */
    private void highlightText(String query, String name) {

        // Example: query "li" on "Alice" lower-cases the name to "alice", finds index 1 and
        // colours characters 1 to 3, which is "li".
        int i = name.toLowerCase().indexOf(query);
        if (i >= 0) {
            int e = i + query.length();
            SpannableString spanName = new SpannableString(name);
            spanName.setSpan(
                    new ForegroundColorSpan(AppCache.getContext().getResources().getColor(im.yixin.qiye.R.color.text_link)),
                    i, e, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            nameText.setText(spanName);
        } else {
            // SearchHelper gives the start and end of a hit as a pair, or null; on null the name
            // is shown uncoloured.
            Pair<Integer, Integer> pos = SearchHelper.buildSearchHitInfos(query, name);
            if (pos != null) {
                SpannableString spanName = new SpannableString(name);
                spanName.setSpan(
                        new ForegroundColorSpan(AppCache.getContext().getResources().getColor(im.yixin.qiye.R.color.text_link)),
                        pos.first, pos.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                nameText.setText(spanName);
            } else {
                nameText.setText(name);
            }
        }
    }

}
