/*
 * Shows a dialog where the user types a reason and confirms it through a ConfirmListener. The
 * Builder creates one fragment up front, hands it the listener and shows it on an activity. The
 * fragment inflates its layout, sizes its window in onStart and wires the cancel, clear and
 * confirm controls in onViewCreated. A text watcher on the reason field keeps confirm disabled and
 * grey and hides the clear icon while the field is empty. The typed text is never passed out
 * directly: onConfirm receives the fragment and the tapped view.
 */
package im.yixin.b.qiye.module.team.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.toast.ScreenUtil;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.RapidCallGuard;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class InvitationReasonDialogFragment extends AppCompatDialogFragment {

    // constant
    public static String TAG = "invitation_reason";

    // data
    private ConfirmListener listener;

    /**
     * The listener lives only in this field and is not written to the arguments, so an instance
     * rebuilt by the system has none, and confirm taps then do nothing.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invitation_reason_dialog, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // This runs in onStart because the dialog window exists by then. The transparent
        // background lets the layout draw its own shape, and the width is the screen width minus
        // 60dp.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtil.screenWidth - ScreenUtil.dpToPx(60);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView confirmView = view.findViewById(R.id.tv_confirm);
        final EditText reasonEdit = view.findViewById(R.id.edit_reason);
        final ImageView clearView = view.findViewById(R.id.iv_clear);

        // Confirm starts disabled because the field starts empty; the text watcher below takes
        // over from the first edit.
        confirmView.setEnabled(false);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting null empties the field. That fires afterTextChanged with length 0, which
                // disables confirm and hides this icon again.
                reasonEdit.setText(null);
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel dismisses without calling the listener. The state-loss-allowing variant
                // does not throw if the activity has already saved its state.
                dismissAllowingStateLoss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss the dialog; the listener receives the fragment so it
                // can do that. Taps are dropped when no listener is set or while RapidCallGuard
                // reports a rapid call.
                if (listener != null && !RapidCallGuard.isRapidCall()) {
                    listener.onConfirm(InvitationReasonDialogFragment.this, view);
                }
            }
        });

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit recomputes three things from the same emptiness test: the confirm
                // colour, whether confirm is enabled, and whether the clear icon shows. For
                // example, typing one character into an empty field sets the non-empty colour,
                // enables confirm and shows the icon.
                confirmView.setTextColor(s.length() > 0 ?
                        AppCache.getContext().getResources().getColor(R.color.color_3275EE) :
                        AppCache.getContext().getResources().getColor(R.color.color_BBBBBB));
                confirmView.setEnabled(s.length() > 0);
                clearView.setVisibility(s.length() > 0 ?
                        View.VISIBLE :
                        View.GONE);
            }
        });

        MainThreadUtil.INSTANCE.requestFocusDelayed(reasonEdit);
    }

    public interface ConfirmListener {
        void onConfirm(DialogFragment dialog, View view);
    }


    /**
     * The fragment is created when the builder is constructed, so every setter and show() act on
     * the same instance, and repeated show() calls return that same instance.
     */
    public static class Builder {

        private FragmentActivity activity;
        private ConfirmListener listener;
        private InvitationReasonDialogFragment dialog = new InvitationReasonDialogFragment();

        public Builder() {}

        public Builder activity(FragmentActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder listener(ConfirmListener listener) {
            this.listener = listener;
            // The listener is handed to the fragment at once, so activity() and listener() may be
            // called in either order.
            dialog.setListener(listener);
            return this;
        }

        /**
         * The dialog is shown only with an activity that is not finishing and while the activity's
         * FragmentManager has not saved its state, which avoids its state-loss exception. The
         * instance is returned even when it was not shown.
         */
        public DialogFragment show() {
            if (activity != null && !activity.isFinishing()
                    && !activity.getSupportFragmentManager().isStateSaved()) {
                dialog.show(activity.getSupportFragmentManager(), TAG);
            }
            return dialog;
        }
    }
}
