/*
 * A screen that confirms removing the bound mobile number. The confirm button shows a loading
 * dialog and calls LoginHttpClient.removeMobile. The reply arrives later through onReceiveRemote
 * as action 2129, which closes the dialog. On success the screen finishes with RESULT_OK;
 * otherwise it shows the server's hint and stays open.
 */
package im.yixin.b.qiye.module.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.dialog.DialogManager;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.HttpResHintUtils;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

/**
 * Asks to remove the bound mobile and, once confirmed, removes it on the server (action 2129).
 * RESULT_OK goes back to the caller when the server accepted it.
 */
public class RemoveMobileActivity extends TActionBarActivity {

    public static void start(Context context, int requestCode) {
        Intent intent = new Intent(context, RemoveMobileActivity.class);
        // Only an Activity can receive a result; from any other context the screen opens in a new
        // task and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // NEW_TASK is required when an activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_mobile);
        setTitle("移除手机绑定");
        ((TextView) findViewById(R.id.title)).setText("移除后将不能使用该手机号登录，是否移除手机绑定？");
        TextView removeButton = findViewById(R.id.change);
        removeButton.setText(R.string.confirm);
        // Each tap sends a new request; the outcome comes back only through onReceiveRemote.
        removeButton.setOnClickListener(v -> {
            DialogManager.showLoading(getContext());
            LoginHttpClient.removeMobile();
        });
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Every other remote action is ignored here.
        if (remote.getAction() == 2129) {
            DialogManager.dismissDialog();
            // The body is cast without a check, so action 2129 must always carry an FNHttpsTrans.
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.isSuccess()) {
                setResult(RESULT_OK);
                finish();
            } else {
                // On failure the screen stays open, so the user can tap confirm again.
                HttpResHintUtils.showHint(this, trans);
            }
        }
    }
}
