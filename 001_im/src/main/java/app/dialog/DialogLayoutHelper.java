/*
 * Wraps a dialog content view in the CardView taken from a shared base layout and returns the
 * outer FrameLayout. It can also force the card width to ScreenUtil.getScaledContentHeight(). The
 * two methods differ only in whether a corner radius is set.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;

public class DialogLayoutHelper {
    public static View wrapInCardWithRadius(Context context, View v, boolean needScale, int radius) {
        // No parent is passed, so the root FrameLayout's own layout_ attributes are not applied
        // here.
        FrameLayout parentLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.easy_alert_dialog_base_layout, null);
        // The base layout must have a CardView as its first child, otherwise this cast throws
        // ClassCastException.
        CardView cardView = (CardView) parentLayout.getChildAt(0);
        cardView.addView(v);
        cardView.setRadius(radius);

        if (needScale) {
            ViewGroup.LayoutParams lp = cardView.getLayoutParams();
            // A card with no params yet gets WRAP_CONTENT on both sides before its width is
            // overridden.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            lp.width = ScreenUtil.getScaledContentHeight();
            cardView.setLayoutParams(lp);
        }

        return parentLayout;
    }

    public static View wrapInCard(Context context, View v, boolean needScale) {
        FrameLayout parentLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.easy_alert_dialog_base_layout, null);
        CardView cardView = (CardView) parentLayout.getChildAt(0);
        cardView.addView(v);

        if (needScale) {
            ViewGroup.LayoutParams lp = cardView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            lp.width = ScreenUtil.getScaledContentHeight();
            cardView.setLayoutParams(lp);
        }

        return parentLayout;
    }
}
