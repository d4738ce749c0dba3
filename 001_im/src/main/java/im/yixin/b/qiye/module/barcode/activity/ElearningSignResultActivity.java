/*
 * Shows a success or failure page for the sign-in outcome passed to start, then reports back to
 * the caller that used startActivityForResult. The action button closes the page and adds a
 * "close" extra with RESULT_OK only on success, while the back key always returns that extra. The
 * click listener reads resultSuccess only when the button is clicked, so binding it before
 * initViews still sees the right value.
 */
package im.yixin.b.qiye.module.barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 签到结果页面
 */
public class ElearningSignResultActivity extends TActionBarActivity {

    public static void start(Activity activity, boolean success, int requestCode) {
        Intent starter = new Intent(activity, ElearningSignResultActivity.class);
        // The boolean under RESULT selects the page variant; initViews treats a missing extra as
        // failure.
        starter.putExtra(RESULT, success);
        activity.startActivityForResult(starter, requestCode);
    }

    private static final String RESULT = "RESULT";

    private ImageView statusIcon;
    private TextView statusText;
    private TextView actionText;
    private boolean resultSuccess;

    private void findViews() {
        statusIcon = (ImageView) findViewById(R.id.ic_status);
        statusText = (TextView) findViewById(R.id.tv_status);
        actionText = (TextView) findViewById(R.id.tv_action);
    }

    private void initViews() {
        resultSuccess = getIntent().getBooleanExtra(RESULT, false);

        if (resultSuccess) {
            statusIcon.setImageResource(R.drawable.ic_sign_successful);
            statusText.setText(AppCache.getString(R.string.auto_gen_stringid511));
            actionText.setText(AppCache.getString(R.string.iknow));
        } else {
            statusIcon.setImageResource(R.drawable.ic_sign_failure);
            statusText.setText(AppCache.getString(R.string.auto_gen_stringid512));
            actionText.setText(AppCache.getString(R.string.auto_gen_stringid513));
        }
    }

    private void bindActionButton() {
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On failure no result is set, so the caller receives Android's default
                // RESULT_CANCELED.
                if (resultSuccess) {
                    Intent in = new Intent();
                    in.putExtra("close", true);
                    setResult(RESULT_OK, in);
                }

                ElearningSignResultActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Unlike the failure button, back always returns close=true with RESULT_OK, even after a
        // failed sign-in.
        Intent in = new Intent();
        in.putExtra("close", true);
        setResult(RESULT_OK, in);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning_result);
        getSupportActionBar().setHomeAsUpIndicator(im.yixin.qiye.skinres.R.drawable.title_closed_normal);

        findViews();
        bindActionButton();
        initViews();
    }

    @Override
    public void onReceiveRemote(Remote r) {

    }

}
