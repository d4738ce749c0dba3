/*
 * Static helpers build a CommonDialog, set its texts and buttons, set whether it can be cancelled,
 * show it and return it. The many public names route to three private builders: oneButton for a
 * single acknowledge button, confirm with a DialogCallback where ok and cancel both report back,
 * and confirm with a click listener where only ok reports. Int overloads turn res ids into text
 * through text(), and null or empty button texts fall back to the app's default strings.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import im.yixin.qiye.R;

/**
 * Builds and shows the app's alert dialogs (CommonDialog). Every method shows the dialog and
 * returns it; a button dismisses the dialog, then runs the given listener or callback. A res id of
 * 0 means no text.
 */
public class DialogHelper {

    /**
     * doOkAction runs after the ok button and doCancelAction after the cancel button. Closing by
     * back press or an outside touch dismisses the dialog without calling either.
     */
    public interface DialogCallback {
        void doOkAction();

        void doCancelAction();
    }

    public interface ConfirmCallback extends DialogCallback {
    }

    /**
     * Example: resId 0 gives null. CommonDialog then hides that title or message, and oneButton
     * and confirm replace a null button text with their default.
     */
    private static CharSequence text(Context context, int resId) {
        return resId == 0 ? null : context.getString(resId);
    }

    // ---- one button ----

    private static CommonDialog oneButton(Context context, CharSequence title, CharSequence message, CharSequence ok,
                                          boolean cancelable, final View.OnClickListener listener) {
        // No negative button is set, so CommonDialog hides it along with the divider.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // A null or empty ok text falls back to R.string.i_know. The dialog is dismissed first, so
        // it is already closing when the listener runs.
        dialog.setPositiveButton(ok != null && ok.length() > 0 ? ok : context.getString(R.string.i_know), v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // When false, back press and outside touches cannot close the dialog; only the button can.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    private static CommonDialog oneButton(Context context, int title, int message, int ok, boolean cancelable,
                                          View.OnClickListener listener) {
        // Each id goes through text(), so 0 for the title or message hides that view, and 0 for ok
        // gives the i_know text.
        return oneButton(context, text(context, title), text(context, message), text(context, ok), cancelable, listener);
    }

    /**
     * Full text form, with every argument passed unchanged to oneButton.
     */
    public static CommonDialog showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form without a listener: the button only closes the dialog.
     */
    public static CommonDialog showAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable) {
        return oneButton(context, title, message, ok, cancelable, null);
    }

    /**
     * Res-id form; ids of 0 give no text.
     */
    public static CommonDialog showAlertDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Message and button text only: no title, cancelable, and the button only closes the dialog.
     */
    public static CommonDialog showAlertDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Res-id form, identical to the res-id showAlertDialog.
     */
    public static CommonDialog showAlert(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener.
     */
    public static CommonDialog showAlert(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Same as the full text form of showAlertDialog.
     */
    public static CommonDialog showOneButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form without a listener.
     */
    public static CommonDialog showOneButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable) {
        return oneButton(context, title, message, ok, cancelable, null);
    }

    /**
     * Always cancelable; the listener runs after the tap.
     */
    public static CommonDialog showOneButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, true, listener);
    }

    /**
     * Res-id form of the one-button dialog.
     */
    public static CommonDialog showOneButtonDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Identical to the res-id showOneButtonDialog.
     */
    public static CommonDialog showOneButtonDialogByRes(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * A plain one-button dialog built from res ids; nothing here asks for a permission.
     */
    public static CommonDialog showPermissionDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form of the one-button dialog.
     */
    public static CommonDialog showResAlertDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form; it looks the same as any other one-button dialog.
     */
    public static CommonDialog showErrorDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form of the one-button dialog.
     */
    public static CommonDialog showSingleButtonDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, and the button only closes the dialog.
     */
    public static CommonDialog showSingleButtonDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog showSingleActionDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form; a single button despite the generic name.
     */
    public static CommonDialog showActionDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog showTextAlert(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog showTipDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form of the one-button dialog.
     */
    public static CommonDialog showTipDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener.
     */
    public static CommonDialog showTipDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Message id only: no title, the i_know button, cancelable, and the listener runs after the
     * tap.
     */
    public static CommonDialog showTipDialog(Context context, int message, View.OnClickListener listener) {
        return oneButton(context, 0, message, R.string.i_know, true, listener);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog showDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form of the one-button dialog.
     */
    public static CommonDialog showDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener.
     */
    public static CommonDialog showDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * No title, cancelable; the button only closes the dialog.
     */
    public static CommonDialog showHintDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * No title, cancelable, no listener.
     */
    public static CommonDialog showMessage(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog showMessage(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener.
     */
    public static CommonDialog showMessageDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Full text form of the one-button dialog; the four-argument overload further down instead
     * gives ok and cancel.
     */
    public static CommonDialog showMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form of the one-button dialog.
     */
    public static CommonDialog showMessageDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Shows the dialog as well as building it, like every create method here.
     */
    public static CommonDialog createAlert(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener; already shown on return.
     */
    public static CommonDialog createAlertDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog createAndShow(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form with one button; the overloads taking a DialogCallback give two.
     */
    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener; already shown on return.
     */
    public static CommonDialog createTipDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog createTipDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog createTitleAlertDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * Full text form of the one-button dialog.
     */
    public static CommonDialog createOneButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, cancelable, listener);
    }

    /**
     * No title, cancelable, no listener; already shown on return.
     */
    public static CommonDialog createSingleButtonDialog(Context context, CharSequence message, CharSequence ok) {
        return oneButton(context, null, message, ok, true, null);
    }

    /** Not cancelable: the button is the only way out. */
    public static CommonDialog createSingleButtonDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, View.OnClickListener listener) {
        return oneButton(context, title, message, ok, false, listener);
    }

    /** The "file no longer available" notice; type is the kind of item (0 file, 1 forwarded batch). */
    public static CommonDialog showInvalidFileDialog(Context context, int type, View.OnClickListener listener) {
        // No title, message R.string.file_invalid, button R.string.i_know, cancelable.
        return oneButton(context, 0, R.string.file_invalid, R.string.i_know, true, listener);
    }

    /**
     * Same notice as showInvalidFileDialog.
     */
    public static CommonDialog showFileInvalidDialog(Context context, int type, View.OnClickListener listener) {
        return showInvalidFileDialog(context, type, listener);
    }

    /**
     * Same notice as showInvalidFileDialog.
     */
    public static CommonDialog showFileExpiredDialog(Context context, int type, View.OnClickListener listener) {
        return showInvalidFileDialog(context, type, listener);
    }

    /**
     * Same notice as showInvalidFileDialog.
     */
    public static CommonDialog showExpiredDialog(Context context, int type, View.OnClickListener listener) {
        return showInvalidFileDialog(context, type, listener);
    }

    /**
     * Same notice as showInvalidFileDialog.
     */
    public static CommonDialog showFavorInvalidDialog(Context context, int type, View.OnClickListener listener) {
        return showInvalidFileDialog(context, type, listener);
    }

    /**
     * Same notice as showInvalidFileDialog.
     */
    public static CommonDialog showTypedDialog(Context context, int type, View.OnClickListener listener) {
        return showInvalidFileDialog(context, type, listener);
    }

    /** The resend question for a failed message: OK runs the listener. */
    public static CommonDialog createResendDialog(Context context, int type, final View.OnClickListener listener) {
        // Two buttons: ok closes the dialog and then runs the listener, while cancel only closes.
        // setCancelable is not called, so back press closes the dialog by Dialog's default.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(context.getString(R.string.repeat_download_message));
        dialog.setPositiveButton(context.getString(R.string.ok), v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.setNegativeButton(context.getString(R.string.cancel), v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    // ---- ok / cancel ----

    private static CommonDialog confirm(Context context, CharSequence title, CharSequence message, CharSequence ok,
                                        CharSequence cancel, boolean cancelable, final DialogCallback callback) {
        // Ok and cancel texts fall back to R.string.ok and R.string.cancel when null or empty.
        // Each button closes the dialog before calling its callback method, and a null callback
        // makes both buttons only close.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveButton(ok != null && ok.length() > 0 ? ok : context.getString(R.string.ok), v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.doOkAction();
            }
        });
        dialog.setNegativeButton(cancel != null && cancel.length() > 0 ? cancel : context.getString(R.string.cancel), v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.doCancelAction();
            }
        });
        // When false, every close goes through one of the two buttons and so through one of the
        // callback methods.
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /** Ok and cancel, with the ok button running a click listener and cancel only closing. */
    private static CommonDialog confirm(Context context, CharSequence title, CharSequence message, CharSequence ok,
                                        boolean cancelable, final View.OnClickListener listener) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The ok text falls back to R.string.ok, and the listener runs after the dialog is closed.
        dialog.setPositiveButton(ok != null && ok.length() > 0 ? ok : context.getString(R.string.ok), v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // The cancel text is fixed, and cancel reports nothing.
        dialog.setNegativeButton(context.getString(R.string.cancel), v -> dialog.dismiss());
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Full text form of the callback confirm.
     */
    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Res-id form: ids of 0 give no title or message and the default button texts.
     */
    public static CommonDialog createConfirmDialog(Context context, int title, int message, int ok, int cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, text(context, title), text(context, message), text(context, ok), text(context, cancel), cancelable, callback);
    }

    /**
     * Uses the default ok and cancel texts.
     */
    public static CommonDialog createConfirmDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, null, null, cancelable, callback);
    }

    /**
     * Same as the text form of createConfirmDialog.
     */
    public static CommonDialog createTextConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Same as the text form of createConfirmDialog.
     */
    public static CommonDialog buildConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Same as the text form of createConfirmDialog.
     */
    public static CommonDialog createOkCancelDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Goes through the res-id createConfirmDialog.
     */
    public static CommonDialog createOkCancelDialog(Context context, int title, int message, int ok, int cancel, boolean cancelable, DialogCallback callback) {
        return createConfirmDialog(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Uses the default ok and cancel texts.
     */
    public static CommonDialog createOkCancelDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, null, null, cancelable, callback);
    }

    /**
     * Two buttons with a callback; the six-argument overload with a listener has only one.
     */
    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Goes through the res-id createConfirmDialog.
     */
    public static CommonDialog createDialog(Context context, int title, int message, int ok, int cancel, boolean cancelable, DialogCallback callback) {
        return createConfirmDialog(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Uses the default ok and cancel texts.
     */
    public static CommonDialog createDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, null, null, cancelable, callback);
    }

    /**
     * Ok and cancel with default texts, unlike the one-button createMessageDialog overloads.
     */
    public static CommonDialog createMessageDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, null, null, cancelable, callback);
    }

    /**
     * Full text form of the callback confirm.
     */
    public static CommonDialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Goes through the res-id createConfirmDialog.
     */
    public static CommonDialog showConfirmDialog(Context context, int title, int message, int ok, int cancel, boolean cancelable, DialogCallback callback) {
        return createConfirmDialog(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Uses the default ok and cancel texts.
     */
    public static CommonDialog showConfirmDialog(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, null, null, cancelable, callback);
    }

    /**
     * Ok runs the listener; cancel only closes and reports nothing.
     */
    public static CommonDialog showConfirmDialog(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable, View.OnClickListener listener) {
        return confirm(context, title, message, ok, cancelable, listener);
    }

    /**
     * Res-id form of the listener confirm; an ok id of 0 gives the default text.
     */
    public static CommonDialog showConfirmDialog(Context context, int title, int message, int ok, boolean cancelable, View.OnClickListener listener) {
        return confirm(context, text(context, title), text(context, message), text(context, ok), cancelable, listener);
    }

    /**
     * Full text form of the callback confirm.
     */
    public static CommonDialog showConfirm(Context context, CharSequence title, CharSequence message, CharSequence ok, CharSequence cancel, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, ok, cancel, cancelable, callback);
    }

    /**
     * Uses the default ok and cancel texts.
     */
    public static CommonDialog showConfirm(Context context, CharSequence title, CharSequence message, boolean cancelable, DialogCallback callback) {
        return confirm(context, title, message, null, null, cancelable, callback);
    }

    public static CommonDialog showConfirm(Context context, int title, int message, boolean cancelable, DialogCallback callback) {
        // Res ids for the title and message, with the default button texts.
        return confirm(context, text(context, title), text(context, message), null, null, cancelable, callback);
    }

    /** A notice with one button (the Kotlin caller passes no listener). */
    public static CommonDialog showConfirm(Context context, CharSequence title, CharSequence message, CharSequence ok, boolean cancelable) {
        // Unlike the other showConfirm forms, there is no cancel button, and the button's default
        // text is R.string.i_know rather than R.string.ok.
        return oneButton(context, title, message, ok, cancelable, null);
    }
}
