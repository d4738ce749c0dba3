/*
 * Shows one row of the grouped team list: an optional group header with a more button, and below
 * it a team item with name, member count, type label, avatar, and session and meeting buttons.
 * bind compares the row's group id with the previous row's, so consecutive entries of one group
 * share one header. A row with no team shows only the header, via bindNoTeam. Clicks on the
 * avatar, info panel and session button all open the team chat. The more button and a long press
 * hand the TeamGroup back to the activity for group or move actions.
 */
package im.yixin.b.qiye.module.team.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.team.TeamNames;
import app.team.TeamTypes;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.PluginCenter;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.team.activity.TeamListGroupActivity;
import im.yixin.qiye.contact.R;

import team.model.TeamGroup;

public class TeamGroupDataViewHolder extends RecyclerView.ViewHolder {
    private TeamListGroupActivity activity;

    private View        titleLayout;
    private TextView    titleText;
    private View        moreButton;

    private View        itemPanel;
    private HeadImageView headImage;
    private TextView    nameText;
    private TextView    memberCountText;
    private TextView    typeText;

    private View        meetingButton;
    private View        infoPanel;
    private View        sessionButton;


    public TeamGroupDataViewHolder(@NonNull View itemView, TeamListGroupActivity activity) {
        super(itemView);

        this.activity = activity;

        // Team Group----------------------------------------

        this.titleLayout        = itemView.findViewById(R.id.team_group_title);
        this.titleText          = (TextView) itemView.findViewById(R.id.team_group_title_text);
        this.moreButton         = itemView.findViewById(R.id.more_action_btn);

        // Team Item ------------------------------------------

        this.itemPanel          = itemView.findViewById(R.id.team_item_panel);
        this.headImage          = itemView.findViewById(R.id.img_head);
        this.nameText           = (TextView) itemView.findViewById(R.id.team_name);

        this.memberCountText    = itemView.findViewById(R.id.team_member_count);
        this.typeText           = itemView.findViewById(R.id.team_type_text);

        this.meetingButton      = itemView.findViewById(R.id.start_team_meeting_btn);


        this.sessionButton      = itemView.findViewById(R.id.start_team_session_btn);
        this.infoPanel          = itemView.findViewById(R.id.team_info_panel);
    }

    public static TeamGroupDataViewHolder create(TeamListGroupActivity activity, ViewGroup container) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.view_teamgroup_data, container, false);

        return new TeamGroupDataViewHolder(itemView, activity);
    }

    /**
     * Returns the given name unless it is null or empty, then falls back to
     * TeamNames.buildDisplayName; getTeamName passes null to force the fallback.
     */
    private String getDisplayName(String teamName, Team team) {
        if (!TextUtils.isEmpty(teamName)) {
            return teamName;

        } else {
            return TeamNames.buildDisplayName(team);
        }
    }

    /**
     * Hides the whole team item so only the header remains; the more button is wired here because
     * bind returns before its own wiring for team-less groups.
     */
    private void bindNoTeam(TeamGroup teamGroup) {
        itemPanel.setVisibility(View.GONE);

        // More ---------------------------

        moreButton.setOnClickListener(baseView -> TeamGroupDataViewHolder.this.onMoreActionClick(teamGroup, baseView));

        // Group ids of zero or below get an INVISIBLE more button, which keeps its space, so the
        // header lays out the same as for groups with an id above zero.
        if (teamGroup.groupId > 0L) {
            moreButton.setVisibility(View.VISIBLE);

        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onMoreActionClick(TeamGroup teamGroup, View baseView) {
        activity.showGroupAction(teamGroup);
    }

    private void onSessionClick(TeamGroup teamGroup, View baseView) {
        startTeamSession(teamGroup);
    }

    private void onMeetingClick(TeamGroup teamGroup, View baseView) {
        Team team = teamGroup.team;

        startMeeting(team);
    }

    private void onHeadClick(TeamGroup teamGroup, View baseView) {
        startTeamSession(teamGroup);
    }

    private void onInfoClick(TeamGroup teamGroup, View baseView) {
        startTeamSession(teamGroup);
    }

    private void onMoreButtonClick(TeamGroup teamGroup, View baseView) {
        activity.showGroupAction(teamGroup);
    }

    /**
     * Does nothing when the team is null or no conversation plugin is registered; otherwise starts
     * a meeting for the team id.
     */
    private void startMeeting(Team team) {
        if (team != null) {
            if (null != PluginCenter.getConversationPlugin()) {
                PluginCenter.getConversationPlugin().startSipMeetingByTeam(activity, team.getId());
            }
        }
    }

    /**
     * Shared by the session button, avatar and info panel; a null group or team is ignored.
     */
    private void startTeamSession(TeamGroup teamGroup) {
        if (teamGroup != null) {
            Team team = teamGroup.team;

            if (team != null) {
                NimPluginHelper.startTeamSession(activity, team.getId());
            }
        }
    }


    /**
     * The team must be non-null. Example: a team named "" goes to getDisplayName(null, team) and
     * gets the built display name, while a non-empty name is returned unchanged.
     */
    public String getTeamName(Team team) {
        String teamName = team.getName();

        if (TextUtils.isEmpty(teamName)) {
            teamName = getDisplayName(null, team);
        }

        return teamName;
    }

    /**
     * Holders are recycled, so every bind first sets the title and resets type and more-button state. A null
     * teamGroup returns before any view is touched.
     */
    public void bind(int position, TeamGroup preTeamGroup, TeamGroup teamGroup) {
        if (teamGroup == null) {
            return;
        }

        // Example: rows with group ids 5, 5, 7 show headers on the first and third rows only; the
        // first row of the list has no previous group and always shows one.
        boolean showTitle = (preTeamGroup == null || preTeamGroup.groupId != teamGroup.groupId);

        titleLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        typeText.setVisibility(View.GONE);

        moreButton.setVisibility(View.VISIBLE);

        titleText.setText(teamGroup.groupName);

        if (teamGroup.team == null) {
            bindNoTeam(teamGroup);

            return;
        }

        itemPanel.setVisibility(View.VISIBLE);

        nameText.setText(getTeamName(teamGroup.team));

        // The member count is wrapped in parentheses, so 12 becomes "(12)".
        memberCountText.setText(String.format("(%s)", teamGroup.team.getMemberCount()));

        // typeText was hidden above so that a label from a recycled use of the holder does not
        // carry over; bindTypeLabel receives the view to fill for this team.
        TeamTypes.bindTypeLabel(teamGroup.team, typeText);

        // Click

        sessionButton.setOnClickListener(v -> TeamGroupDataViewHolder.this.onSessionClick(teamGroup, v));
        // Listeners are set on every bind so each one captures the current teamGroup and not one
        // from an earlier use of this holder.
        meetingButton.setOnClickListener(v -> TeamGroupDataViewHolder.this.onMeetingClick(teamGroup, v));

        headImage.setOnClickListener(v -> TeamGroupDataViewHolder.this.onHeadClick(teamGroup, v));
        infoPanel.setOnClickListener(v -> TeamGroupDataViewHolder.this.onInfoClick(teamGroup, v));
        // a long press on the team offers to move it into another group
        infoPanel.setOnLongClickListener(v -> {
            activity.showMoveTeam(teamGroup);
            return true;
        });

        moreButton.setOnClickListener(v -> TeamGroupDataViewHolder.this.onMoreButtonClick(teamGroup, v));

        if (teamGroup.groupId > 0L) {
            moreButton.setVisibility(View.VISIBLE);

        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }

        // Image

        if (teamGroup.team != null) {
            headImage.setDefaultAvatar(teamGroup.team.getId());
        }

        // Meeting ---------------

        if ((PluginCenter.getConversationPlugin() == null) || (PluginCenter.getConversationPlugin() != null && !PluginCenter.getConversationPlugin().checkHaveSipMeetingPermission())) {
            // Hidden when no conversation plugin exists or the plugin reports no meeting
            // permission.
            meetingButton.setVisibility(View.GONE);
        }
    }
}
