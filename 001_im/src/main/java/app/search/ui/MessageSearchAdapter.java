/*
 * Lists messages found by a search, with the search keyword coloured in each row. getView inflates
 * or reuses a row, and MessageViewHolder.bind fills in the avatar, the sender name, a content
 * snippet, the send-failure icon and the time. The keyword is state that every row shares: each
 * highlight and snippet call reads it at bind time. When a multi-line message has the keyword past
 * its first rendered line, the snippet starts at the keyword and is prefixed with "...". Senders
 * are shown by team nickname, contact name or account; contacts from another company in the same
 * address list can show as second name followed by name in brackets.
 */
package app.search.ui;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import app.ui.toast.DateUtil2;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactWrap;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.search.ContactSearch;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import search.SearchQuery;

public class MessageSearchAdapter extends BaseAdapter {
    /**
     * Resolved once, when the class is initialised, from AppCache's context, so that context must
     * exist before this adapter class is first used.
     */
    public static final int highlightColor =
        ContextCompat.getColor(AppCache.getContext(), R.color.main_green);
    private Context context;
    private String keyword;
    private List<IMMessage> messages;
    private Set<TextView> textViews = new HashSet<>();

    public MessageSearchAdapter(Context context, List<IMMessage> messages) {
        this.context = context;
        this.messages = messages;
        // The keyword starts empty, and highlight calls toLowerCase on it, so it must never become
        // null.
        this.keyword = "";
    }

    /**
     * Only changes what later binds read; rows already on screen keep their old highlighting until
     * they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;

        // A reused row always carries its MessageViewHolder as the tag, set when it was first
        // inflated.
        if (convertView != null) {
            holder = (MessageViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_search_list_view_item, parent, false);

            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.bind(messages.get(position));

        return convertView;
    }

    private class MessageViewHolder {
        private HeadImageView headImage;
        private TextView nickNameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView statusIcon;
        private TextView secondNickView;

        public MessageViewHolder(View itemView) {
            headImage = (HeadImageView) itemView.findViewById(R.id.img_head);

            nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
            contentView = (TextView) itemView.findViewById(R.id.tv_message);
            timeView = (TextView) itemView.findViewById(R.id.tv_date_time);
            statusIcon = (ImageView) itemView.findViewById(R.id.img_msg_status);
            secondNickView = (TextView) itemView.findViewById(R.id.tv_nick_name_second);
        }

        private void setSnippet(TextView textView, String text) {
            // Empty content clears the view and returns, so a reused row shows no earlier text.
            if (TextUtils.isEmpty(text)) {
                textView.setText("");
                return;
            }

            // Before the first layout pass the measured width is 0, so the width is estimated as
            // the screen width minus 86dp.
            int width = textView.getMeasuredWidth();
            if (width <= 0) {
                width = ScreenUtil.screenWidth - ScreenUtil.dpToPx(86.0f);
            }

            // Lays the text out at the row width only to find where the first rendered line ends;
            // includepad is true and the spacing values leave line height unchanged.
            StaticLayout layout = new StaticLayout(text, textView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // Math.min caps the line end at the text length before substring, so the slice always
            // stays within the text.
            String subText = text.substring(layout.getLineStart(0), Math.min(layout.getLineEnd(0), text.length()));
            // 多行消息，搜索关键字不在首行时，用高亮关键字拼接“...”作为预览
            text = (subText.indexOf(keyword) < 0 && text.indexOf(keyword) >= 0) ?
                "..." + text.substring(text.indexOf(keyword)) : text;

            // The text passed on may be the shortened "..." form built above, so highlight
            // positions are computed against that form.
            setHighlightedText(text, textView);
        }

        private void showSnippet(TextView textView, String text) {
            setSnippet(textView, text);
        }

        private void bindContent(IMMessage message) {
            // Content is the message's text content; an empty one clears the row through
            // setSnippet.
            showSnippet(contentView, message.getContent());

            // Only failed messages show the status icon; every other status hides it, which also
            // clears an icon left on a reused row.
            switch (message.getStatus()) {
                case fail:
                    statusIcon.setImageResource(R.drawable.nim_g_ic_failed_small);
                    statusIcon.setVisibility(View.VISIBLE);
                    break;
                default:
                    statusIcon.setVisibility(View.GONE);
                    break;
            }
        }

        private void bindName(IMMessage message) {
            // Caps the name at the screen width minus 140dp, leaving room for the other views in
            // the row.
            int nameMaxWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(140.0f);
            nickNameView.setMaxWidth(nameMaxWidth);

            // In team sessions the sender's team nickname wins. Without one, the contact's display
            // name is used, and the account itself is used when no contact is cached.
            if (message.getSessionType() == SessionTypeEnum.Team) {
                Contact contact = ContactsDataCache.getInstance().getContact(message.getFromAccount());
                String name;
                String teamNickName = TeamDataCache.getInstance().getTeamNick(message.getSessionId(), message.getFromAccount());

                if (TextUtils.isEmpty(teamNickName)) {
                    name = contact != null ? contact.getDisplayName() : message.getFromAccount();
                } else {
                    name = teamNickName;
                }
                nickNameView.setText(highlight(name, null));
            } else {
                String displayName = ContactsDataCache.getInstance().getContactName(message.getFromAccount());
                // a sender who is no contact (an assistant's account) shows as its account
                nickNameView.setText(highlight(displayName != null ? displayName : message.getFromAccount(), null));
            }

            // For a contact of another company in the same address list, the name set above is
            // replaced with "name2(name)". This happens only when the contact has neither a
            // nickname nor a team nickname.
            ContactWrap contactWrap = ContactWrap.createContactWrap(message.getFromAccount());
            if (contactWrap.isSameAddressListOtherCompany()) {
                String secondName = contactWrap.getContact().getName2();
                String findName = contactWrap.getContact().getName();
                String nickName = contactWrap.getContact().getNick();
                String teamNickName = TeamDataCache.getInstance().getTeamNick(message.getSessionId(), message.getFromAccount());
                if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(teamNickName)) {
                    // The part that ContactSearch reports as a hit is coloured, with name2 checked
                    // before name. For example, with name2 "Li Lei" and keyword "lei" reported as
                    // a hit, highlight finds index 3 and the row reads "Li Lei(…)" with "Lei"
                    // coloured. With no hit, the same text is shown uncoloured.
                    if (ContactSearch.hitString(secondName, new SearchQuery(keyword))) {
                        SpannableString ss = highlight(secondName, null);
                        SpannableStringBuilder builder = new SpannableStringBuilder(ss);
                        builder.append("(").append(findName).append(")");
                        nickNameView.setText(builder);
                    } else if (ContactSearch.hitString(findName, new SearchQuery(keyword))) {
                        SpannableString ss = highlight(findName, null);
                        SpannableStringBuilder builder = new SpannableStringBuilder(secondName);
                        builder.append("(").append(ss).append(")");
                        nickNameView.setText(builder);
                    } else {
                        SpannableStringBuilder builder = new SpannableStringBuilder(secondName);
                        builder.append("(").append(findName).append(")");
                        nickNameView.setText(builder);
                    }
                }
            }
        }

        private void bindTime(IMMessage message) {
            String timeString = DateUtil2.formatChatTime(message.getTime(), false, false);
            timeView.setText(timeString);
        }

        /**
         * Colours only the first match. The search lowercases both the text and the keyword, so
         * for text "Hello" and keyword "LL", index 2 is found and characters 2–4 ("ll") are
         * coloured. When ss is supplied, the span is added to it, so its existing spans are kept.
         */
        private SpannableString highlight(String text, SpannableString ss) {
            if (ss == null) {
                ss = new SpannableString(text);
            }

            int index = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (index >= 0) {
                ss.setSpan(new ForegroundColorSpan(highlightColor), index, index + keyword.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return ss;
        }

        /**
         * MoonUtil first builds a SpannableString from the text with image spans aligned to the
         * bottom. highlight then adds the colour span to that same object, so the row shows both.
         */
        private void setHighlightedText(String text, TextView textView) {
            SpannableString spannableString = MoonUtil.makeSpannableStringTags(context, text, 0.45f,
                ImageSpan.ALIGN_BOTTOM, false);
            textView.setText(highlight(text, spannableString));
        }

        /**
         * Avatar, name, content and time are all set on every bind, so nothing from a reused row's
         * earlier message is left showing.
         */
        public void bind(IMMessage message) {
            headImage.loadContactAvatar(message.getFromAccount());

            bindName(message);
            bindContent(message);
            bindTime(message);
        }
    }
}
