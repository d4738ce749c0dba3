/*
 * A team chat screen. canSend reloads the team from TeamDataCache using account and blocks
 * sending, with a toast, unless the user is still a member. checkTeamNotice compares the first
 * announcement's id with the last id stored locally. If the announcement is blank it dismisses the
 * banner, and if it is new it binds it. onReceiveRemote uses team-list updates to swap in the
 * fresh Team and recheck the notice. Other events refresh the list, the banner name or the
 * adapter. The team field is shared: setTeam, canSend and onReceiveRemote all replace it.
 */
package im.yixin.b.qiye.module.session.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.dao.table.TeamNoticeTableHelper;
import im.yixin.b.qiye.module.session.module.list.TeamNoticeBanner;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.team.NoteJson;
import team.model.TeamAnnouncement;
import app.ui.toast.ToastUtil;
import util.StringUtil;

public class TeamMessageFragment extends MessageFragment {

    private Team team;

    public void setInputEnabled(boolean enabled) {
        if (inputPanel != null) {
            inputPanel.setForbidden(enabled);
        }
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public boolean canSend(IMMessage message) {

        // Replaces the stored team on every send attempt, so later notice checks use the cached
        // copy.
        team = TeamDataCache.getInstance().getTeam(account);
        if(team != null && team.isMyTeam()) {
            return true;
        }else{
            // 不在群内时不允许再发消息
            ToastUtil.showToast(getActivity(), R.string.team_send_message_not_allow);
            return false;
        }
    }

    public void checkTeamNotice(Team t) {
        if (t == null) {
            return;
        }
        // Holds the id of the last announcement stored for this team.
        String localTeamUUID = TeamNoticeTableHelper.findNoticeLastTime(t.getId());

        TeamAnnouncement serverTeam = NoteJson.firstNote(t.getId(), t.getAnnouncement());
        if (serverTeam == null){
            return;
        }

        // 获取去掉空格after string
        String afterTrimString = StringUtil.removeWhitespace(serverTeam.getContent());
        // 判空
        boolean isEmpty = TextUtils.isEmpty(afterTrimString);
        // An announcement with only whitespace counts as empty and dismisses any banner for that
        // id.
        if (isEmpty) {
            TeamNoticeBanner bar = messageList.getNoticeBanner();
            if (bar != null) {
                bar.dismissNotice(serverTeam.getId());
            }
            return;
        }

        // 比对不一致
        if (!TextUtils.equals(serverTeam.getId(), localTeamUUID)) {

            TeamNoticeBanner bar = messageList.getNoticeBanner();
            if (bar != null) {
                bar.bind(serverTeam, t);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // remote is passed up and read without a null check, so callers must not send null.
        super.onReceiveRemote(remote);

        if (remote.getWhat() == 10000) {
            if (remote.getAction() == 10011 && remote.getBody() instanceof List) {
                // Team updates are ignored until a team has been set by setTeam or canSend.
                if (team == null)
                    return;
                List<Team> teams = (List<Team>) remote.getBody();
                // The loop variable shadows the field, which is why this.team is used for the
                // match. With no match the old team is kept and still checked.
                for (Team team : teams) {
                    if (TextUtils.equals(this.team.getId(), team.getId())) {
                        this.team = team;
                        break;
                    }
                }

                checkTeamNotice(this.team);
                // Returns early, so this event skips the checks below.
                return;
            }
        } else if (remote.getWhat() == 3000) {
            if (remote.getAction() == 3081) {
                ArrayList<Integer> s = (ArrayList<Integer>) remote.getBody();
                if (s != null && s.size() > 0) {
                    refreshList();
                }
            }
        }

        if ((remote.getWhat() == 10000) && (remote.getAction() == 10003)) {
            if (messageList.getNoticeBanner() != null) {
                messageList.getNoticeBanner().refreshName();
            }
        }

        // Actions 2081 and 3041 redraw the list whatever their what value is.
        if (remote.getAction() == 2081) {
            messageList.notifyChanged();
        }

        if (remote.getAction() == 3041) {
            messageList.notifyChanged();
        }
    }
}
