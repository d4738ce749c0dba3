/*
 * Renders one team row in contact search results: the team name, member count and avatar, plus
 * buttons to open a team chat or start a phone meeting. In search state the query hit is
 * highlighted in the name and, when the team matched through a member, in a description line,
 * using ranges from SearchHelper.buildSearchHitInfos. inflate must run before refresh, because
 * refresh dereferences the two button fields that inflate binds. Clicks on the inherited call and
 * message icons are forwarded to an OnItemChildClickListener.
 */
package im.yixin.b.qiye.module.contact.search;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.service.PluginCenter;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.viewholder.ContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.qiye.contact.R;

import team.model.TeamContact;

/**
 * 群组搜索结果 - ViewHolder
 */
public class TeamSearchViewHolder extends ContactViewHolder {
    protected View mStartSessionBtn;
    protected View mStartTelMeetingBtn;

    @Override
    public void addChildViewClick(OnItemChildClickListener listener, int position, ContactItem item) {
        // With no listener, the two icons keep whatever click handlers they already had.
        if (null == listener)
            return;

        iv_call.setOnClickListener(view -> listener.onItemChildClick(view, position, item));

        iv_message.setOnClickListener(view -> listener.onItemChildClick(view, position, item));
    }

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refresh(adapter, position, item);

        // Both buttons are shown on every bind. The meeting button is hidden again near the end if
        // the conversation plugin or its permission is missing.
        mStartSessionBtn.setVisibility(View.VISIBLE);
        mStartTelMeetingBtn.setVisibility(View.VISIBLE);

        // Assumes the item holds a TeamContact; any other contact type throws ClassCastException
        // here. The count is shown in parentheses, so 12 members gives "(12)".
        TeamContact contact = (TeamContact) item.getContact();
        name.setText(contact.getDisplayName());
        right.setText(String.format("(%s)", contact.getTeamMemberCount()));

        // Resets the optional fields so a row bound earlier with a description does not keep it.
        // The member search below shows desc again only when there is a member hit.
        mSecondName.setVisibility(View.GONE);
        mTeamTypeTextView.setVisibility(View.GONE);
        desc.setVisibility(View.GONE);
        desc.setText(null);

        if (isSearchState(adapter)) {
            String query = adapter.getQuery().text;
            searchResultTeamNameText(contact, query);
            searchResultTeamMemberText(contact, query);
        }

        // The meeting click checks the plugin and team only when tapped, so a missing plugin makes
        // the tap do nothing.
        mStartSessionBtn.setOnClickListener(view -> NimPluginHelper.startTeamSession(context, item.getContact().getContactId(), null));

        mStartTelMeetingBtn.setOnClickListener(view -> {
            if (PluginCenter.getConversationPlugin() == null) {
                return;
            }
            if (contact != null && contact.getTeam() != null) {
                PluginCenter.getConversationPlugin().startSipMeetingByTeam(this.view.getContext(), contact.getTeam().getId());
            }

        });

        // Must stay after searchResultTeamMemberText, which sets both buttons visible again. If
        // this check ran earlier, the meeting button would reappear without permission.
        if (PluginCenter.getConversationPlugin() == null || PluginCenter.getConversationPlugin() != null && !PluginCenter.getConversationPlugin().checkHaveSipMeetingPermission()) {
            mStartTelMeetingBtn.setVisibility(View.GONE);
        }

        head.loadTeamAvatar(contact.getContactId());
    }

    private void searchResultTeamMemberText(TeamContact contact, String query) {
        if (contact == null) {
            return;
        }
        mStartSessionBtn.setVisibility(View.VISIBLE);
        mStartTelMeetingBtn.setVisibility(View.VISIBLE);
        if (contact.haveTeamMemberSearchResult()) {
            desc.setVisibility(View.VISIBLE);
            // The range is searched across the whole line, including the team_search_contain
            // prefix, so a query found in the prefix highlights that part instead of the member
            // info.
            String descText = context.getString(R.string.team_search_contain) + contact.getSearchResultTeamMemberInfo();
            Pair<Integer, Integer> hitInfo = SearchHelper.buildSearchHitInfos(query, descText);
            if (hitInfo != null) {
                SpannableString ss = new SpannableString(descText);
                // The pair's end is exclusive, matching SPAN_INCLUSIVE_EXCLUSIVE, so exactly the
                // characters from first to second-1 are colored.
                ss.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(im.yixin.qiye.skinres.R.color.search_hit_text))
                        , hitInfo.first, hitInfo.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                desc.setText(ss);
            } else {
                desc.setText(descText);
            }
        }
    }

    /**
     * Colors the query hit in the display name, or shows the plain name when buildSearchHitInfos
     * returns null.
     */
    private void searchResultTeamNameText(TeamContact contact, String query) {
        if (contact == null) {
            return;
        }
        String text = contact.getDisplayName();
        Pair<Integer, Integer> hitInfo = SearchHelper.buildSearchHitInfos(query, text);
        if (hitInfo != null) {
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(im.yixin.qiye.skinres.R.color.search_hit_text))
                    , hitInfo.first, hitInfo.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            name.setText(ss);
        } else {
            name.setText(text);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.team_search_item;
    }

    @Override
    protected boolean useWaterMark() {
        return false;
    }

    @Override
    public View inflate(LayoutInflater inflater) {
        // The parent inflate runs first, so the button lookups search the team_search_item layout
        // it returns.
        View layout = super.inflate(inflater);

        mStartSessionBtn = layout.findViewById(R.id.start_team_session_btn);
        mStartTelMeetingBtn = layout.findViewById(R.id.start_team_meeting_btn);

        return layout;
    }
}
