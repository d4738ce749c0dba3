/*
 * Renders the action row of the team-group list, whose two buttons lead to starting a new team and
 * to creating a team group. The static create inflates the row, and the constructor wires both
 * buttons to this holder's onClick, which dispatches by view id. Both paths launch screens from
 * the TeamListGroupActivity held since construction.
 */
package im.yixin.b.qiye.module.team.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.event.TraceHelper;

import com.netease.service.trace.TracePluginHelper;

import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.team.activity.TeamGroupCreateOrUpdateActivity;
import im.yixin.b.qiye.module.team.activity.TeamListGroupActivity;
import im.yixin.qiye.contact.R;

import java.util.Collections;

public class TeamGroupActionsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TeamListGroupActivity activity;

    private View        createTeamBtn;
    private View        createTeamGroupBtn;


    public TeamGroupActionsViewHolder(@NonNull View itemView, TeamListGroupActivity activity) {
        super(itemView);

        this.activity = activity;

        createTeamBtn = itemView.findViewById(R.id.create_team_btn);
        createTeamBtn.setOnClickListener(this);

        createTeamGroupBtn = itemView.findViewById(R.id.create_team_group_btn);
        createTeamGroupBtn.setOnClickListener(this);
    }

    /**
     * Inflates with attachToRoot false so RecyclerView can attach the row itself; the container is
     * passed only for layout params.
     */
    public static TeamGroupActionsViewHolder create(TeamListGroupActivity activity, ViewGroup container) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_teamgroup_actions, container, false);

        return new TeamGroupActionsViewHolder(itemView, activity);
    }

    private void openCreateTeamGroup() {
        TeamGroupCreateOrUpdateActivity.start(activity);
    }

    private void openContactSelector() {
        // Opens the contact selector with team-invite options under request code 101, so the
        // result comes back through the activity's onActivityResult.
        ContactSelectorFactory.startSelector(activity, ContactSelectorFactory.createTeamInviteOptions(), 101);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_team_btn) {
            // Only the create-team button records a click trace, tagged with the
            // group-contact-list source; the team-group button opens its screen untraced.
            TracePluginHelper.traceClick(
                    v,
                    TraceHelper.TraceEvents.createTeamClick(),
                    Collections.singletonMap("MsgGroupChatSource", "GroupContactList")
            );

            openContactSelector();
        } else if (v.getId() == R.id.create_team_group_btn) {
            openCreateTeamGroup();
        }
    }
}
