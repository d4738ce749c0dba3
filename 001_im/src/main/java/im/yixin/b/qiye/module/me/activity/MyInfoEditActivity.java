/*
 * Hosts a MyInfoEditFragment for editing one profile field. The two start methods put the field id
 * and its current value on the intent, and startWithSession also adds a session id. The fragment
 * is created without arguments, so these values reach it only through this activity's intent under
 * the same keys.
 */
package im.yixin.b.qiye.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.me.fragment.MyInfoEditFragment;
import im.yixin.qiye.R;

/**
 * 一项属性的编辑
 */
public class MyInfoEditActivity extends TActionBarActivity {

    /**
     * The session id goes under "session_id", a key that follows a different pattern from the
     * other two.
     */
    public static void startWithSession(Context context, String id, String data, String sessionId) {
        Intent intent = new Intent(context, MyInfoEditActivity.class);
        intent.putExtra("EXTRA_ID", id);
        intent.putExtra("EXTRA_DATA", data);
        intent.putExtra("session_id", sessionId);
        context.startActivity(intent);
    }

    /**
     * The intent has no "session_id" extra here, so a lookup of that key returns null.
     */
    public static void start(Context context, String id, String data) {
        Intent intent = new Intent(context, MyInfoEditActivity.class);
        intent.putExtra("EXTRA_ID", id);
        intent.putExtra("EXTRA_DATA", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);

        MyInfoEditFragment fragment = new MyInfoEditFragment();
        addFragment(fragment);
    }

    @Override
    public void onReceiveRemote(Remote msg) {

    }
}
