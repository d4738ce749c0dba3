/*
 * Shows one app-wide LoadingDialog held in a static field, so only one loading or message dialog
 * exists at a time. Every show method funnels into createAndShow, which builds the dialog on first
 * use, replaces it when given a different Context and otherwise reshows the held instance.
 * updateDialog changes a showing dialog's content, and dismissDialog hides it. The remaining
 * methods are aliases that fix the loading flag, message and cancel options.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

import app.log.LogHelper;

public class DialogManager {

    private static LoadingDialog dialog;

    public static void dismissDialog() {
        if (dialog == null) {
            return;
        }

        // The reference is cleared only when the dialog was showing and dismiss returned; an
        // exception from dismiss is swallowed and the reference kept.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception e) {

            }
        }
    }

    public static boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static LoadingDialog showLoading(Context context) {
        return showLoadingMessage(context, "");
    }

    public static LoadingDialog showIconDialog(Context context, Drawable drawable, String message, boolean cancelable) {
        // Non-loading variant with a drawable; the back key always cancels it because
        // setUncancelable is true.
        return createAndShow(context,
                false, drawable, message, cancelable, true, null);
    }

    public static LoadingDialog showLoadingMessage(Context context, String message) {
        return showMessageDialog(context, message, true);
    }

    public static LoadingDialog showMessageDialog(Context context, String message, boolean cancelable) {
        return createAndShow(context, true, null, message, false, cancelable, null);
    }

    public static LoadingDialog showCancelableMessage(Context context, String message, boolean cancelable,
                                                      DialogInterface.OnCancelListener cancelListener) {
        return createAndShow(context, true, null, message, false, cancelable, cancelListener);
    }

    public static LoadingDialog showLoadingCancelable(Context context, boolean cancelable) {
        return showMessageDialog(context, "", cancelable);
    }

    /**
     * @param setUncancelable 是否可以响应back键，true可以，false不可以
     * @param cancelListener  是back键被按下后的回调，setUncancelable为true时生效
     * @return alert
     */
    public static LoadingDialog createAndShow(Context context, boolean loading, Drawable drawable,
                                              String message, boolean cancelable, boolean setUncancelable,
                                              DialogInterface.OnCancelListener cancelListener) {

        // A dialog already held for the same Context is reused as is, so this call's loading,
        // drawable, message and cancelable are not applied; updateDialog changes them.
        if (dialog == null) {
            dialog = new LoadingDialog(context, loading, drawable, message, cancelable);
        } else {
            // Contexts are compared by identity; a different one means the old dialog belongs to
            // another window, so it is dismissed before a new one is built.
            if (dialog.getContext() != context) {
                LogHelper.info("dialog", "there is a leaked window here,orign context: " + dialog.getContext() + " now: " + context);
                dismissDialog();

                dialog = new LoadingDialog(context, loading, drawable, message, cancelable);
            }
        }

        dialog.setCancelable(setUncancelable);
        dialog.setOnCancelListener(cancelListener);

        dialog.show();
        return dialog;
    }

    public static final void updateDialog(boolean loading, String message, Drawable drawable, boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            dialog.update(message, loading, drawable, cancelable);
        }
    }

    public static LoadingDialog showLoadingDialog(Context context, boolean cancelable) {
        return showLoadingCancelable(context, cancelable);
    }

    public static LoadingDialog showProgress(Context context) {
        return showLoading(context);
    }

    public static LoadingDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return showMessageDialog(context, message, cancelable);
    }

    public static void dismissProgress() {
        dismissDialog();
    }
}
