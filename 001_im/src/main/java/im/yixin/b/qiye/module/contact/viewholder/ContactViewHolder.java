/*
 * Binds a generic contact row. The layout is inflated once and its subviews are cached in fields;
 * refresh then fills the name, avatar, dividers and team-type label for each item. The avatar
 * source depends on the contact kind: special entries and the file assistant use a fixed icon,
 * while contacts and team members load by account and trigger a user-info fetch when the cached
 * icon is empty. Subclasses reuse these fields and helpers by overriding getLayoutId, useWaterMark
 * or refresh. Their layouts must contain the ids that refresh touches unconditionally.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.service.contact.ContactPluginHelper;

import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.common.viewmodel.UserViewModel;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.RequestContactCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.card.SpecialTypeContact;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.SeperateItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.search.SearchHelper;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.qiye.R;

import app.team.TeamTypes;

import team.model.TeamContact;
import team.model.TeamMemberContact;

public class ContactViewHolder extends BaseContactViewHolder<ContactItem> {
    protected RelativeLayout headLayout;
    protected HeadImageView head;
    protected TextView name;
    protected TextView desc;
    protected TextView right;
    protected View fullDivider;
    protected View marginDivider;
    protected TextView mSecondName;
    protected View top_margin_divider;
    /**
     * This field and iv_message are null in layouts without call and message buttons, so only
     * subclasses with such layouts may use them.
     */
    protected View iv_call;
    protected View iv_message;
    /**
     * May be null when the layout lacks the team-type view; refresh checks for null only on the
     * non-team branch.
     */
    protected TextView mTeamTypeTextView;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        IContact contact = item.getContact();
        name.setText(contact.getDisplayName());
        // Reset on every bind so a recycled row never shows the previous item's description;
        // subclasses turn it back on where needed.
        desc.setVisibility(View.GONE);

        if (contact instanceof SpecialTypeContact) {
            SpecialContactEnum specialContactEnum = ((SpecialTypeContact) contact).getSpecialContactEnum();
            head.setImageResource(specialContactEnum.getIcon());
            if (isSearchState(adapter)) {
                String displayName = contact.getDisplayName();
                // Replaces the plain name set above with a highlighted version of the same text.
                highlightText(adapter.getQuery().keyword, displayName);
            }
            // Looked up on each bind rather than cached. The layout must contain this id, or this
            // line throws NullPointerException.
            view.findViewById(R.id.v_divider).setVisibility(View.GONE);
        } else if (contact instanceof TeamContact) {

        } else {
            // Checked first, so the file-assistant icon wins over any other special-account icon.
            if (RecentFileAssist.isAssistAccount(contact.getContactId())) {
                head.setImageResource(SpecialContactEnum.FILE_ASSISTANT.getIcon());
            } else if (SpecialContactEnum.isSpecialAccount(contact.getContactId())) {
                head.setImageResource(SpecialContactEnum.getSpecialContactByUid(contact.getContactId()).getIcon());
            } else {
                // The avatar key defaults to the contact id. For ContactsContact it becomes the
                // guid, which also keys the cache lookup.
                String account = contact.getContactId();
                if (contact instanceof ContactsContact) {
                    ContactsContact contactsContact = (ContactsContact) contact;
                    account = contactsContact.getContact().getGuid();
                    ContactWrap contactWrap = ContactWrap.createContactWrap(contactsContact.getContact());
                    if (!TextUtils.isEmpty(account)) {
                        Contact contactInfo = ContactsDataCache.getInstance().getContact(account);
                        // A fetch fires only when the contact is cached but has no icon; an
                        // uncached contact triggers nothing here.
                        if (contactInfo != null && TextUtils.isEmpty(contactInfo.getIcon())) {
                            UserViewModel.Companion.fetchUserInfo(account);
                        }
                        String targetUid = contactsContact.getContact().getUserId();
                        // Requested only when the contact belongs to another company on the same
                        // address list and has no name2 yet; once name2 is set the request is
                        // skipped.
                        if (contactWrap.isSameAddressListOtherCompany() && TextUtils.isEmpty(contactsContact.getContact().getName2())) {
                            //同司集团关联企业需要替换名称
                            RequestContactCache.getInstance().requestContact(targetUid);
                        }
                        // Overrides the display name set at the top with the name resolved by uid.
                        // When the guid is empty this is skipped and the display name stays.
                        name.setText(ContactPluginHelper.getContactNameByUid(contactsContact.getContactId()));
                    }
                } else if (contact instanceof TeamMemberContact) {
                    account = contact.getContactId();
                    if (!TextUtils.isEmpty(account)) {
                        Contact contactInfo = ContactsDataCache.getInstance().getContact(account);
                        if (contactInfo != null && TextUtils.isEmpty(contactInfo.getIcon())) {
                            UserViewModel.Companion.fetchUserInfo(account);
                        }
                    }
                }
                // Contact types other than ContactsContact and TeamMemberContact load by their
                // plain contact id.
                head.loadContactAvatar(account);
            }
        }


        // Runs for every contact kind, including special entries and teams.
        refreshDivider(adapter, position);

        if (contact instanceof TeamContact) {
            // Only teams get a type label. Other rows hide the view so a recycled team row's label
            // does not linger.
            TeamTypes.bindTypeLabel(((TeamContact) contact).getTeam(), mTeamTypeTextView);
        } else {
            if (mTeamTypeTextView != null)
                mTeamTypeTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses return false to keep the plain selector even when the watermark flag is set.
     */
    protected boolean useWaterMark() {
        return true;
    }

    protected int getLayoutId() {
        return R.layout.contacts_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {

        View view = inflater.inflate(getLayoutId(), null);
        // The selector is chosen once, at inflation. The contact selector is used only when
        // WatermarkUtil.hasFlag(false) is true and useWaterMark allows it, so a later change in
        // the flag does not reach rows already inflated.
        view.setBackgroundResource(WatermarkUtil.hasFlag(false) && useWaterMark() ? R.drawable.contact_list_item_selecter : R.drawable.list_item_selecter);
        headLayout = view.findViewById(R.id.head_layout);
        head = (HeadImageView) view.findViewById(R.id.contacts_item_head);
        name = (TextView) view.findViewById(R.id.contacts_item_name);
        desc = (TextView) view.findViewById(R.id.contacts_item_desc);
        right = (TextView) view.findViewById(R.id.contacts_item_right);
        fullDivider = view.findViewById(R.id.full_divider);
        marginDivider = view.findViewById(R.id.margin_divider);
        top_margin_divider = view.findViewById(R.id.top_margin_divider);
        mSecondName = (TextView) view.findViewById(R.id.contacts_item_name_second);
        mTeamTypeTextView = view.findViewById(R.id.team_type_text);
        iv_call = view.findViewById(R.id.iv_call);
        iv_message = view.findViewById(R.id.iv_message);


        return view;
    }

    /**
     * The last row gets the full-width divider, and a row followed by a LabelItem or SeperateItem
     * hides the margin divider. E.g. with getCount() 10, position 9 counts as last; position 3
     * followed by a LabelItem hides its margin divider.
     */
    protected void refreshDivider(ContactDataAdapter adapter, int position) {
        if (adapter.getCount() == position + 1) {
            fullDivider.setVisibility(View.VISIBLE);
            marginDivider.setVisibility(View.GONE);
        } else {
            fullDivider.setVisibility(View.GONE);
            if (adapter.getCount() > position + 1
                    && ((adapter.getItem(position + 1) instanceof LabelItem)
                    || (adapter.getItem(position + 1) instanceof SeperateItem))) {
                marginDivider.setVisibility(View.GONE);
            } else {
                marginDivider.setVisibility(View.VISIBLE);
            }
        }
        // the margin divider is always shown, overriding the choice above
        marginDivider.setVisibility(View.VISIBLE);
        fullDivider.setVisibility(View.GONE);
    }

    /**
     * Highlights the key in the name. It first looks for a substring match in the lowercased text,
     * using the key as given, and otherwise takes a (start, end) pair from
     * SearchHelper.buildSearchHitInfos. With neither, the plain text is shown. E.g. key 'li' and
     * text 'Lily' match at index 0, so the span 0 to 2 colors 'Li'.
     */
    protected void highlightText(String key, String text) {
        if (text.toLowerCase().indexOf(key) >= 0) {
            int start = text.toLowerCase().indexOf(key);
            int end = start + key.length();
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.text_link)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            name.setText(spannableString);
        } else {
            Pair<Integer, Integer> hitInfos = SearchHelper.buildSearchHitInfos(key, text);
            if (hitInfos != null) {
                SpannableString spannableString = new SpannableString(text);
                // This span's end is exclusive, so hitInfos.second is the index just past the last
                // matched character.
                spannableString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.text_link)), hitInfos.first, hitInfos.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                name.setText(spannableString);
            } else {
                name.setText(text);
            }
        }
    }

    /**
     * True only when there is a query with a non-empty keyword; a null query or an empty keyword
     * means normal browsing.
     */
    protected boolean isSearchState(ContactDataAdapter adapter) {
        return adapter.getQuery() != null && !TextUtils.isEmpty(adapter.getQuery().keyword);
    }
}
