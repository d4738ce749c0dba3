/*
 * Shows a full-screen dialog with a transparent background. Tapping the description title reveals
 * an explanatory image, and tapping the image hides it again. The close button dismisses the
 * dialog. Every view's clicks go through one onClick that branches on view id, so the views wired
 * in onCreate and the ids checked there must stay in step.
 */
package im.yixin.b.qiye.module.cloudstorage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import im.yixin.qiye.R;

public class AdminAuthDescTipsDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;

    public AdminAuthDescTipsDialog(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    private View mCloseBtn;
    private View mDescBtn;
    private ZoomImageView mDescImageView;
    private View mRootView;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            // Because of the isShowing check, a second close tap does not call dismiss again.
            if (isShowing()) {
                dismiss();
            }
        } else if (id == R.id.auth_desc_title) {
            mDescImageView.setVisibility(View.VISIBLE);
        } else if (id == R.id.desc_image) {
            mDescImageView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_clouddisk_admin_desc);
        // A fully transparent window background and a MATCH_PARENT window let the layout's own
        // root fill the screen instead of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCloseBtn = findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        mDescBtn = findViewById(R.id.auth_desc_title);
        mDescImageView = (ZoomImageView) findViewById(R.id.desc_image);
        mDescImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.cloud_admin_desc));
        // tapping the zoomed description image hides it again
        mDescImageView.setOnViewTapListener(new ZoomImageView.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                mDescImageView.setVisibility(View.GONE);
            }
        });
        mRootView = findViewById(R.id.rootView);

        mDescBtn.setOnClickListener(this);
        mDescImageView.setOnClickListener(this);
        // The root view is routed to onClick too, but its id matches no branch, so taps on it are
        // absorbed with no action.
        mRootView.setOnClickListener(this);
    }
}
