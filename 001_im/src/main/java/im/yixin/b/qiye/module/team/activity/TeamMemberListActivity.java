/*
 * Hosts a team member list fragment in a shared container layout. Both the hardware back key and
 * the action bar home button go to the fragment first. If the fragment consumes the press, the
 * activity stops there; otherwise it applies its default handling.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.team.fragment.TeamMemberListFragment;
import im.yixin.qiye.R;

public class TeamMemberListActivity extends TActionBarActivity {

    private TeamMemberListFragment fragment;

    /**
     * Packs the team id under EXTRA_ID and the member under EXTRA_DATA before launching.
     */
    public static void start(Context context, String tid, TeamMember member) {
        Intent intent = new Intent(context, TeamMemberListActivity.class);
        intent.putExtra("EXTRA_ID", tid);
        intent.putExtra("EXTRA_DATA", member);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);
        setTitle(R.string.team_member_list);
        fragment = new TeamMemberListFragment();
        addFragment(fragment);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A missing fragment or a false return from onBackKeyDown falls through to the default
            // back handling; true means the fragment handled the press, so the activity stays
            // open.
            if (fragment == null || !fragment.onBackKeyDown()) return super.onKeyDown(keyCode, event);
            else return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same rule as onKeyDown: home only reaches the default handling when the fragment
                // does not consume it.
                if (fragment == null || !fragment.onBackKeyDown()) return super.onOptionsItemSelected(item);
                else return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
