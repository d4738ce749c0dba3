/*
 * Shows a static screen with a single image that explains cloud-disk permissions, opened through
 * start(); it sends no requests and ignores remote events.
 */
package im.yixin.b.qiye.module.cloudstorage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

public class PermDescActivity extends TActionBarActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PermDescActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_clouddisk_perm_desc);
        final ImageView permDescImageView = findViewById(R.id.iv_perm_desc);
        // The drawable is set only after setContentView, because findViewById returns null for ids
        // in a layout that has not been inflated yet.
        permDescImageView.setImageDrawable(getResources().getDrawable(R.drawable.cdisk_perm_desc));
    }

    @Override
    public void onReceiveRemote(Remote r) {
    }
}
