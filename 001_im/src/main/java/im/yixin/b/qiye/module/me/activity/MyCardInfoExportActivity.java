/*
 * Opens the personal profile export screen by placing a MyCardInfoExportFragment into the shared
 * fragment-container layout, under the profile title.
 */
package im.yixin.b.qiye.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.me.fragment.MyCardInfoExportFragment;
import im.yixin.qiye.R;

public class MyCardInfoExportActivity extends TActionBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCardInfoExportActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);
        setTitle(R.string.person_profile);

        MyCardInfoExportFragment fragment = new MyCardInfoExportFragment();
        addFragment(fragment);
    }

    /**
     * No remote message changes this screen.
     */
    @Override
    public void onReceiveRemote(Remote msg) {

    }
}
