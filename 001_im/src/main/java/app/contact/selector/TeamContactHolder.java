/*
 * Binds a team row in the contact selector: the team name, a member-count label on the right, and,
 * while the adapter holds a non-empty search query, a highlighted name and a matched-member line.
 * Outside search the second line is hidden. Its dividers are restyled as full-width thick bars.
 * Both search helpers take a start/end pair from SearchHelper.buildSearchHitInfos, or null when
 * the query does not hit the text, and fall back to plain text on null.
 */
package app.contact.selector;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.search.SearchHelper;
import im.yixin.qiye.R;
import team.model.TeamContact;

public class TeamContactHolder extends BaseContactItemViewHolder {

    /**
     * Counts as searching only when the adapter has a query object whose text is non-empty; a null
     * query or empty text means normal display.
     */
    @Override
    protected boolean isSearchState(ContactDataAdapter adapter) {
        return adapter.getQuery() != null && !TextUtils.isEmpty(adapter.getQuery().text);
    }

    @Override
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        IContact contact = item.getContact();
        nameText.setText(contact.getDisplayName());
        // The right-hand label is made visible for every row, but only TeamContact rows get its
        // text set below, the member count formatted into the peoples string resource.
        rightText.setVisibility(View.VISIBLE);

        if (contact instanceof TeamContact) {
            TeamContact teamContact = (TeamContact)contact;
            rightText.setText(AppCache.getString(R.string.peoples, teamContact.getTeamMemberCount()));
            // In search state the plain name set above is replaced by a highlighted one, and the
            // member line then decides its own visibility.
            if (isSearchState(adapter)) {
                String query = adapter.getQuery().text;
                searchResultTeamNameText(teamContact, query);
                searchResultTeamMemberText(teamContact, query);
            }
            else {
                secondTitleText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void applyDividerStyle(View topView, View bottomView) {
        // Both dividers get the thick-divider height and zero left margin so they span the full
        // width; the layout params are cast to MarginLayoutParams, so the views must use that
        // kind, and they are set back so the change is applied.
        ViewGroup.MarginLayoutParams topLayoutParams = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomLayoutParams = (ViewGroup.MarginLayoutParams) bottomView.getLayoutParams();
        topLayoutParams.height = topView.getResources().getDimensionPixelSize(im.yixin.qiye.skinres.R.dimen.common_thick_divider_height);
        topLayoutParams.leftMargin = 0;
        bottomLayoutParams.height = topView.getResources().getDimensionPixelSize(im.yixin.qiye.skinres.R.dimen.common_thick_divider_height);
        bottomLayoutParams.leftMargin = 0;
        topView.setLayoutParams(topLayoutParams);
        bottomView.setLayoutParams(bottomLayoutParams);

        topView.setBackgroundColor(topView.getResources().getColor(im.yixin.qiye.skinres.R.color.color_thick_divider));
        bottomView.setBackgroundColor(topView.getResources().getColor(im.yixin.qiye.skinres.R.color.color_thick_divider));
    }


    private void searchResultTeamNameText(TeamContact teamContact, String query) {
        if (teamContact == null) {
            return;
        }

        String teamName = teamContact.getDisplayName();
        // The pair's first and second values become the span's start and end within teamName; e.g.
        // a pair of (4, 7) on "Web devs" colours "dev". A null pair means no hit, so the plain
        // name is shown.
        Pair<Integer, Integer> pair = SearchHelper.buildSearchHitInfos(query, teamName);
        if (pair != null) {
            SpannableString spannString = new SpannableString(teamName);
            spannString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_3275EE)),
                    pair.first, pair.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameText.setText(spannString);
        }
        else {
            nameText.setText(teamName);
        }
    }

    private void searchResultTeamMemberText(TeamContact teamContact, String query) {
        if (teamContact == null) {
            return;
        }

        // The second line is shown only when a member matched; otherwise it is hidden here.
        if (teamContact.haveTeamMemberSearchResult()) {
            secondTitleText.setVisibility(View.VISIBLE);
            // The hit is searched in the prefixed string, so the highlight offsets already include
            // the length of the contain prefix and line up with the displayed text.
            String str = context.getString(R.string.contain) + teamContact.getSearchResultTeamMemberInfo();
            Pair<Integer, Integer> pair = SearchHelper.buildSearchHitInfos(query, str);
            if (pair != null) {
                SpannableString spannString = new SpannableString(str);
                spannString.setSpan(new ForegroundColorSpan(AppCache.getContext().getResources().getColor(R.color.color_3275EE)),
                        pair.first, pair.second, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                secondTitleText.setText(spannString);
            }
            else {
                secondTitleText.setText(str);
            }
        }
        else {
            secondTitleText.setVisibility(View.GONE);
        }
    }
}
