/*
 * Shows the policy and permission menu: onCreate inflates the layout and wires two panels, one
 * opening SystemSettingActivity and one handing off to MyCardInfoExportActivity.start. It keeps no
 * state and does nothing with remote events.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.me.activity.MyCardInfoExportActivity;
import im.yixin.qiye.mine.R;

public class PolicyPermissionActivity extends TActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_permission);
        initView();
    }

    @Override
    public void onReceiveRemote(Remote r) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    private void initToolbar() {
        setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.policy_permission);
    }

    private void initView(){
        initToolbar();
        // Each tap starts a new screen from this activity; neither listener finishes it, so going
        // back returns here.
        findViewById(R.id.system_permission_panel).setOnClickListener(v->{
            Intent intent = new Intent();
            intent.setClass(this,SystemSettingActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.export_myinfo_panel).setOnClickListener(v->MyCardInfoExportActivity.start(this));
    }
}
