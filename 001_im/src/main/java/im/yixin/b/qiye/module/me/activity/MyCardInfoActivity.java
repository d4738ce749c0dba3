/*
 * Opens the personal profile screen by placing a MyCardInfoFragment into the shared
 * fragment-container layout, under the profile title.
 */
package im.yixin.b.qiye.module.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.me.fragment.MyCardInfoFragment;
import im.yixin.qiye.R;

public class MyCardInfoActivity extends TActionBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyCardInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.person_profile);

        setContentView(R.layout.activity_common_fragment_container);


        MyCardInfoFragment fragment = new MyCardInfoFragment();
        addFragment(fragment);
    }

    /**
     * No remote message changes this screen.
     */
    @Override
    public void onReceiveRemote(Remote msg) {

    }
}
