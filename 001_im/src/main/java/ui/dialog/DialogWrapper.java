/*
 * Wraps dialog content in a shared card layout: the base layout is inflated, its first child is
 * taken as the CardView, and the content is added to it. The root must be a FrameLayout and its
 * child 0 a CardView, or the casts throw.
 */
package ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;

public class DialogWrapper {

    public static View inflateAlertDialog(Context context, int layoutResId) {
        return wrapAlertDialog(context, LayoutInflater.from(context).inflate(layoutResId, null));
    }

    public static View wrapAlertDialog(Context context, View content) {
        return wrapAlertDialogView(context, content, true);
    }

    public static View wrapAlertDialogView(Context context, View content, boolean downScale) {
        ViewGroup wrap = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.easy_alert_dialog_base_layout, null);
        CardView card = (CardView) wrap.getChildAt(0);
        card.addView(content);
        // When downScale is set, the card width is replaced by
        // ScreenUtil.getScaledContentHeight(). A missing layout params object is first created as
        // wrap-content.
        if (downScale) {
            ViewGroup.LayoutParams lp = card.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = ScreenUtil.getScaledContentHeight();
            card.setLayoutParams(lp);
        }
        return wrap;
    }

}
