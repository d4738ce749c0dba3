/*
 * Opens a team chat in a mode for selecting chat history. It reuses the team message screen,
 * restyles the toolbar with a plain title and a back text, and loads a TeamShareMsgFragment
 * instead of the usual message fragment. launch packs the account, customization, return class,
 * optional link, message id, history message, back-path flag and a mode into the intent. The
 * intent's extras then become that fragment's arguments.
 */
package im.yixin.b.qiye.module.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.b.qiye.module.session.fragment.TeamShareMsgFragment;
import im.yixin.qiye.R;

public class TeamShareMessageActivity extends TeamMessageActivity {
    protected int mode = 4;

    @Override
    protected void onTeamLoaded(Team team, Toolbar toolbar){
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setContentInsetsRelative(0,0);
        TextView titleText = findViewById(R.id.toolbar_title);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText(R.string.select_chat_history);
        TextView backText  = findViewById(R.id.tv_back);
        backText.setVisibility(View.VISIBLE);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.findViewById(R.id.ll_menu).setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        // Back only finishes this screen and skips the superclass's back handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // The intent extras are reused as the fragment arguments, with the session type forced to
        // Team; if the intent has no extras, the fragment gets null arguments.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            bundle.putSerializable("type", SessionTypeEnum.Team);
        teamMessageFragment = new TeamShareMsgFragment();
        teamMessageFragment.setArguments(bundle);
        teamMessageFragment.setContainerId(R.id.message_fragment_container);
        return teamMessageFragment;
    }

    public static void launch(Context context, String account, SessionCustomization customization,Class<? extends Activity> backToClass, String link, String msgId, IMMessage historyMessage, boolean backPathHistory,int mode) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", backToClass);
        // The link and message id are put only when non-empty, and the history message only when
        // non-null, so otherwise these keys are absent.
        if(!TextUtils.isEmpty(link)) {
            intent.putExtra("link", link);
        }

        if(!TextUtils.isEmpty(msgId)) {
            intent.putExtra("msg_id", msgId);
        }

        if(historyMessage != null) {
            intent.putExtra("msg_entity", historyMessage);
        }

        intent.putExtra("extra_back_path_history", backPathHistory);
        intent.setClass(context, TeamShareMessageActivity.class);
        intent.putExtra("mode",mode);
        context.startActivity(intent);
    }

}
