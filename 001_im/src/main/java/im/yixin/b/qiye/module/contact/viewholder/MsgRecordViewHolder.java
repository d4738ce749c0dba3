/*
 * Renders one message-search result row: a session avatar and name, then either a count of
 * matching messages or the single matching text with the query highlighted. The search option is
 * read from the hosting GlobalSearchActivity on each bind. When that option asks for local search
 * and the record carries a message, the row shows the message's sender instead of the session.
 * Long matched text is trimmed from the left so the hit stays visible within the content view's
 * width.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import app.search.SessionSearchHelper;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.search.model.MsgIndexRecord;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.contact.search.SearchOption;
import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;

import session.SessionNameHelper;

public class MsgRecordViewHolder extends BaseContactViewHolder<SessionSearchHelper.SessionSearchItem> {
    private static int COLOR_SELECTED = Color.parseColor("#00CC69");
    private HeadImageView mHeadImageView;
    private TextView mSessionNameText;
    private TextView mSessionContentText;
    private View mDivLine;
    private SearchOption mSearchOption;

    @Override
    public void refresh(ContactDataAdapter adapter, int position, SessionSearchHelper.SessionSearchItem item) {
        // Rows without a record are left untouched, so a recycled view keeps the previous result's
        // contents.
        if (item == null || item.getRecord() == null)
            return ;

        MsgIndexRecord  record = item.getRecord();
        String sessionId = record.getSessionId();

        // Refreshed on every bind. Outside GlobalSearchActivity the field keeps its previous
        // value, which stays null if it was never set.
        ensureGlobalSearchOption();

        Log.e("-->>MsgRecordViewHolder","type=" + record.getSessionType() + " count=" + record.getCount());

        // In local-search mode the row shows who sent the matched message, named as a P2P session,
        // rather than the session's own name.
        if (mSearchOption != null && mSearchOption.localSearch && record.getMessage() != null ){
            // A session id equal to the logged-in account is the file assistant, shown with its
            // fixed icon and name.
            if (TextUtils.equals(NimPluginHelper.getAccount(), sessionId)) {
                mHeadImageView.setImageResource(SpecialContactEnum.FILE_ASSISTANT.getIcon());
                mSessionNameText.setText(NimPluginHelper.getFileAssistName());
            } else {
                mHeadImageView.loadContactAvatarDefault(record.getMessage().getFromAccount(), -1);
                String  name = SessionNameHelper.getSessionName(record.getMessage().getFromAccount(), SessionTypeEnum.P2P);
                Log.e("-->>MsgRecordViewHolder","1else name="+name);
                mSessionNameText.setText(name);
            }
        }else{

            String name = SessionNameHelper.getSessionName(sessionId, record.getSessionType());
            Log.e("-->>MsgRecordViewHolder","2else name="+name);
            mSessionNameText.setText(name);
            // Team sessions get a default avatar keyed by session id. Session types other than
            // Team and P2P leave the avatar unchanged.
            if (record.getSessionType() == SessionTypeEnum.Team) {
                mHeadImageView.setDefaultAvatar(sessionId);
            } else if (record.getSessionType() == SessionTypeEnum.P2P) {
                if (TextUtils.equals(NimPluginHelper.getAccount(), sessionId)) {
                    mHeadImageView.setImageResource(SpecialContactEnum.FILE_ASSISTANT.getIcon());
                    mSessionNameText.setText(NimPluginHelper.getFileAssistName());
                } else {
                    mHeadImageView.loadContactAvatarDefault(sessionId, -1);
                }
            }
        }


        mDivLine.setVisibility(View.VISIBLE);
        handleContent(item);
    }

    /**
     * Returns the text unchanged when the key is empty, the key is absent, or the text fits the
     * view. Otherwise it cuts everything before a point five characters ahead of the hit, and adds
     * '...' if anything was cut. E.g. a hit at index 20 gives offset 15, so the result is '...' +
     * text.substring(15); a hit at index 3 gives offset 0 and no prefix.
     */
    private String calculateAdjustText(String key, String text) {
        if (TextUtils.isEmpty(key))
            return text;

        int index = text.indexOf(key);
        if (index < 0)
            return text;

        int length = key.length();
        // Before the first layout pass the measured width is 0, so a fixed dp width is used
        // instead.
        int viewWidth = mSessionContentText.getMeasuredWidth();
        if (viewWidth == 0)
            viewWidth = ScreenUtil.dpToPx(315.0F);
        // Compares the full text's pixel width, not its character count, against the view width.
        int textWidth = (int) mSessionContentText.getPaint().measureText(text);
        if (textWidth > viewWidth) {
            int offset = index - 5;
            offset = offset < 0 ? 0 : offset;
            //加3个点前缀
            String prefix = (offset == 0 ? "" : "...");
            text = prefix + text.substring(offset);
        }

        return text;
    }

    private void ensureGlobalSearchOption() {
        if (context != null && context instanceof GlobalSearchActivity) {
            mSearchOption = ((GlobalSearchActivity) context).getOption();
        }
    }

    private void handleContent(SessionSearchHelper.SessionSearchItem item) {
        MsgIndexRecord record = item.getRecord();
        if (record == null)
            return;

        // More than one hit shows a summary count string instead of any message text.
        if(record.getCount() > 1){
            mSessionContentText.setText(context.getString(R.string.global_search_more_msg, record.getCount()));
        } else {
            // Query and text are both lowercased, so the highlight search below ignores case, and
            // the content is shown in lowercase.
            String text = calculateAdjustText(record.getQuery().toLowerCase(), record.getText().toLowerCase());

            //设置高亮
            SpannableString spannableString = new SpannableString(text);

            // The index is found in the adjusted text, so it already accounts for the cut and any
            // '...' prefix. The end uses the query's length, e.g. start 8 with a 3-character query
            // spans 8 to 11.
            int start = text.indexOf(record.getQuery().toLowerCase());
            int end = start + record.getQuery().length();
            // When the query is not found, the text is shown without highlighting.
            if (start >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(AppCache
                                .getContext().getResources()
                                .getColor(R.color.color_3275EE)), start, end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

            mSessionContentText.setText(spannableString);
        }
    }

    protected int getLayoutId() {
        return R.layout.nim_msg_history_item;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        View view = inflater.inflate(getLayoutId(), null);
        mHeadImageView = (HeadImageView) view.findViewById(R.id.contacts_item_head);
        mSessionNameText = (TextView) view.findViewById(R.id.session_name);
        mSessionContentText = (TextView) view.findViewById(R.id.session_content);
        mDivLine = view.findViewById(R.id.margin_divider);
        return view;
    }

}
