/*
 * A Dialog built on a context wrapped with the yxs_cmn_dialog style. Both setContentView overloads
 * pass the layout or view through DialogWrapper when isSkinEnabled returns true, and set it
 * unchanged otherwise.
 */
package im.yixin.qiye.common.ui.views.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

import ui.dialog.DialogWrapper;

import im.yixin.qiye.skinres.R;

public class ThemedDialog extends Dialog {
    @Override
    public void setContentView(int layoutResID) {
        if (isSkinEnabled()) {
            super.setContentView(DialogWrapper.inflateAlertDialog(getContext(), layoutResID));
        } else {
            super.setContentView(layoutResID);
        }

    }

    @Override
    public void setContentView(View view) {
        super.setContentView(isSkinEnabled() ? DialogWrapper.wrapAlertDialog(getContext(), view) : view);
    }


    public ThemedDialog(Context context, int themeResId) {
        // The shared style wraps the context, while themeResId still goes to Dialog as its own
        // theme.
        super(new ContextThemeWrapper(context, R.style.yxs_cmn_dialog), themeResId);
    }

    protected boolean isSkinEnabled() {
        throw null;
    }
}
