/*
 * Shows the group reached by a QR code scan, with its name and member count taken from the intent,
 * and joins it when the add button is pressed. Joining takes two steps under one loading dialog.
 * First an HTTP join by QR code with the team id and user id, answered by action 2308. Then a team
 * join through TeamNimHelper, answered by action 10016 with the Team. On that second reply the
 * team is cached, a barcode-join tip is sent, the team chat opens and this screen closes.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.model.Team;

import app.dialog.DialogManager;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.module.team.tip.TeamTipMessages;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.JoinGroupByQRCodeTrans;
import im.yixin.qiye.R;

public class TeamScanBarcodeEnterGroupActivity extends TActionBarActivity implements View.OnClickListener {
    private String teamId;
    private String userId;
    private String teamName;
    private int size;

    private TextView sizeView;
    private TextView nameView;

    private void initDatas() {
        teamId = getIntent().getStringExtra("EXTRA_TID");
        userId = getIntent().getStringExtra("EXTRA_UID");
        teamName = getIntent().getStringExtra("EXTRA_TNAME");
        // The member count defaults to 0 when the extra is missing.
        size = getIntent().getIntExtra("EXTRA_SIZE", 0);
    }

    private void initViews() {
        nameView = (TextView) findView(R.id.text_name);
        sizeView = (TextView) findView(R.id.text_size);
        findViewById(R.id.add_btn).setOnClickListener(this);

        nameView.setText(teamName);
        // The count is passed as the format argument of total_x_people.
        sizeView.setText(AppCache.getString(R.string.total_x_people, size));
    }


    public static void start(Context context, String teamId, String userId, String teamName, int teamSize) {
        Intent intent = new Intent(context, TeamScanBarcodeEnterGroupActivity.class);
        intent.putExtra("EXTRA_TID", teamId);
        intent.putExtra("EXTRA_UID", userId);
        intent.putExtra("EXTRA_TNAME", teamName);
        intent.putExtra("EXTRA_SIZE", teamSize);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_after_scan);
        initDatas();
        initViews();
    }

    @Override
    public void onClick(View v) {
        // The loading dialog stays up across both network steps. onReceiveRemote dismisses it on a
        // failed join or on the final reply.
        DialogManager.showMessageDialog(this, getString(R.string.loading), false);
        ContactHttpClient.joinGroupByQRCode(teamId, userId);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only the action code is checked here, not what.
        int action = remote.getAction();
        switch (action) {
            case 2308:
                JoinGroupByQRCodeTrans trans = (JoinGroupByQRCodeTrans) remote.getBody();
                // The hint is shown for both outcomes. Success moves on to the team join, and
                // failure only dismisses the dialog.
                HttpResHintUtils.showHint(this, trans);
                if (trans.isSuccess()) {
                    TeamNimHelper.applyJoinTeam2(this, teamId);
                } else {
                    DialogManager.dismissDialog();
                }
                break;
            case 10016:
                DialogManager.dismissDialog();
                Team team = (Team) remote.getBody();
                // A null team dismisses the dialog but leaves this screen open with no chat
                // started.
                if (team != null) {
                    TeamDataCache.getInstance().cacheTeam(team);
                    TeamTipMessages.sendBarcodeAddTeam(teamId, AppCache.getAccount(), userId);
                    SessionHelper.startTeamChat(this, team.getId());
                    finish();
                }
                break;
        }
    }
}
