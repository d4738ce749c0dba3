/*
 * Hosts the fragment from PhoneContactsFragment.newInstance() in a title-less action bar activity,
 * with the up button enabled. Remote events are received but ignored.
 */
package im.yixin.b.qiye.module.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.module.contact.PhoneContactsFragment;
import im.yixin.qiye.R;

public class PhoneContactsActivity extends TActionBarActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, PhoneContactsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because window features cannot be requested once the
        // content view has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contacts);

        TFragment fragment = PhoneContactsFragment.newInstance();
        // The container id has to be set before addFragment so the fragment goes into
        // R.id.container.
        fragment.setContainerId(R.id.container);
        addFragment(fragment);

        setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
