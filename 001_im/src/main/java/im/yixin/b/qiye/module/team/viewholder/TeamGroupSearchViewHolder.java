/*
 * Holds the search entry row of the team-group list; its single button opens global search limited
 * to teams, started from the owning activity. The static create inflates the row without attaching
 * it and hands it to the constructor, which wires the click.
 */
package im.yixin.b.qiye.module.team.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.team.activity.TeamListGroupActivity;
import im.yixin.qiye.R;

public class TeamGroupSearchViewHolder extends RecyclerView.ViewHolder {
    private TeamListGroupActivity activity;

    private View searchBtn;


    public TeamGroupSearchViewHolder(@NonNull View itemView, TeamListGroupActivity activity) {
        super(itemView);

        this.activity = activity;

        searchBtn = itemView.findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(v -> onSearchClick(v));
    }

    /**
     * Inflates with attachToRoot false; RecyclerView attaches the row itself.
     */
    public static TeamGroupSearchViewHolder create(TeamListGroupActivity activity, ViewGroup container) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_teamgroup_search, container, false);

        return new TeamGroupSearchViewHolder(itemView, activity);
    }

    private void onSearchClick(View v) {
        openSearch();
    }

    private void openSearch() {
        GlobalSearchActivity.startForTeams(activity);
    }
}
