/*
 * Places a custom view on the right side of an activity's support action bar, either a clickable
 * text label or an inflated layout. The text path inflates a fixed layout, sets its label and
 * returns the TextView so callers can update it. The layout path inflates any layout with the
 * requested width and height. Both paths turn on custom display while keeping the title shown, and
 * setCustomView replaces whatever custom view the bar held before.
 */
package app.ui.toast;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

/**
 * Application界面 ActionBar 帮助类
 */

public class ActionBarHelper {

    /**
     * Resolves the string resource and then follows the same path as createClickableActionBarText.
     */
    public static TextView addClickableActionBarText(TActionBarActivity activity, int resId, View.OnClickListener onClickListener) {
        return createClickableActionBarText(activity, activity.getString(resId), onClickListener);
    }

    /**
     * Unlike setActionBarCustomView, this uses the action bar without a null check, so the
     * activity must have a support action bar.
     */
    public static TextView createActionBarText(TActionBarActivity activity, String text) {
        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the root's layout attributes are not applied; the explicit
        // ActionBar.LayoutParams below supply size and gravity.
        View v= inflater.inflate(R.layout.nim_action_bar_right_clickable_tv,
                null);

        final TextView textView = (TextView) v.findViewById(R.id.action_bar_right_clickable_textview);
        textView.setText(text);
        // Wrap-content size with right and vertically centred gravity keeps the label at the
        // trailing edge next to the title.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        actionBar.setCustomView(v,params);
        return textView;
    }

    /**
     * The returned TextView already carries the listener, so callers only need to keep it to
     * change the text later.
     */
    public static TextView createClickableActionBarText(TActionBarActivity activity, String text, View.OnClickListener onClickListener) {
        TextView tv = createActionBarText(activity, text);

        tv.setOnClickListener(onClickListener);
        return tv;
    }

    /**
     * Wraps content horizontally and fills the bar's height.
     */
    public static View inflateActionBarView(TActionBarActivity activity, int layoutId) {
        return setActionBarCustomView(activity, layoutId, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /***
     * Settings actionBar custom view
     * @param activity activity
     * @param layoutId custom view layout resId
     * @param width view layout width
     * @param height view layout height
     * @return custom view
     */
    public static View setActionBarCustomView(TActionBarActivity activity, int layoutId, int width,
                                               int height){
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(layoutId, null);
        ActionBar actionBar = activity.getSupportActionBar();
        // Without an action bar the view is still inflated and returned, just not attached
        // anywhere.
        if (actionBar != null){
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(width, height, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            actionBar.setCustomView(v, params);
        }
        return v;
    }

    /**
     * Fills both dimensions, so the custom view takes the whole bar width while the title stays
     * enabled.
     */
    public static View inflateFullActionBarView(TActionBarActivity activity, int layoutId) {
        return setActionBarCustomView(activity, layoutId, ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
