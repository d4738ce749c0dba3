/*
 * Shows a fingerprint prompt dialog for a BiometricUnlockFragment. onCreate sets the layout and
 * then binds the views, showing alternate text when FingerprintHelper.hasFingerprints reports
 * none. showAttemptsLeft later turns the text red and shows the remaining count. The cancel button
 * either finishes the fragment's activity with RESULT_CANCELED or just dismisses the dialog.
 */
package fingerprint;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import unlock.FingerprintHelper;

import im.yixin.b.qiye.common.unlock.activity.UnlockActivity;
import im.yixin.b.qiye.common.unlock.fragment.BiometricUnlockFragment;
import im.yixin.qiye.R;

public class FingerprintDialog extends AlertDialog {
    private TextView fingerPrintText;
    private View cancelButton;
    private Activity activity;
    private boolean allowCancel = false;
    private BiometricUnlockFragment fragment;

    public FingerprintDialog(Activity activity, BiometricUnlockFragment fragment, boolean allowCancel) {
        super(activity, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.activity = activity;
        // The back key cannot cancel the dialog, so the cancel button decides how it closes.
        setCancelable(false);
        this.fragment = fragment;
        this.allowCancel = allowCancel;
    }

    private void onCancelClick(View view) {
        // If either condition holds, the host activity finishes with RESULT_CANCELED; only when
        // both are false does the dialog merely close and the activity stay.
        if (allowCancel || isUnlockRequired()) {
            fragment.getActivity().setResult(Activity.RESULT_CANCELED);
            fragment.getActivity().finish();
        } else {
            dismiss();
        }
    }

    /** 当前 Activity 为 {@link UnlockActivity} 时返回其 unlockRequired 标志, 否则返回 false */
    private boolean isUnlockRequired(){

        if(activity instanceof UnlockActivity){
            return ((UnlockActivity)activity).unlockRequired;
        }
        return false;
    }

    /**
     * Must run after setContentView, since the views are looked up in the dialog's content.
     */
    public void bindViews() {
        cancelButton = findViewById(R.id.cancel_btn);
        fingerPrintText = (TextView) findViewById(R.id.finger_print);
        if(!FingerprintHelper.hasFingerprints(activity)){
            fingerPrintText.setText(R.string.when_finger_printer_delete);
        }
        cancelButton.setOnClickListener(v -> onCancelClick(v));
    }

    public void showAttemptsLeft(int usedAttempts, int maxAttemptCount) {
        fingerPrintText.setTextColor(Color.RED);
        // Clamped at zero, e.g. 6 used of 5 shows 0 rather than -1.
        int leftCount = maxAttemptCount - usedAttempts;
        if (leftCount < 0) {
            leftCount = 0;
        }
        fingerPrintText.setText(getContext().getString(R.string.finger_print_error_msg, leftCount));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_finger_print_dialog);
        bindViews(); // binding events
    }
}
