/*
 * Wraps one CommonDialog created in the constructor and forwards each setting to it at once,
 * returning itself so calls can be chained.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

/**
 * Chained set-up of a CommonDialog: title, two buttons with their listeners, cancelable; show and
 * dismiss. The listeners dismiss the dialog themselves.
 */
public class AlertDialogBuilder {

    private final CommonDialog dialog;
    /**
     * The text and listener of each button are kept here because CommonDialog sets both values of
     * a button in a single call.
     */
    private CharSequence positiveText;
    private CharSequence negativeText;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        dialog = new CommonDialog(context);
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        dialog.setTitle(title);
        return this;
    }

    public AlertDialogBuilder setPositiveText(CharSequence text) {
        positiveText = text;
        // Both values are sent again, so setting the text does not clear a listener set earlier,
        // and the reverse; the order of the calls therefore does not matter.
        dialog.setPositiveButton(positiveText, positiveListener);
        return this;
    }

    public AlertDialogBuilder setPositiveListener(View.OnClickListener listener) {
        positiveListener = listener;
        dialog.setPositiveButton(positiveText, positiveListener);
        return this;
    }

    public AlertDialogBuilder setNegativeText(CharSequence text) {
        negativeText = text;
        // The negative button is paired the same way. A button with text but no listener gets
        // CommonDialog's default of closing the dialog.
        dialog.setNegativeButton(negativeText, negativeListener);
        return this;
    }

    public AlertDialogBuilder setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
        dialog.setNegativeButton(negativeText, negativeListener);
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
