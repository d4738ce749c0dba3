/*
 * Shows a message with positive and negative buttons, in the default layout or one set through
 * setLayoutResId, and reports the pressed button to an OnDialogActionListener. Callers set the
 * texts, layout and listener before showing. onActivityCreated looks up the text view and buttons
 * by id and applies the button texts, and onStart sizes and dims the window. Either button calls
 * its listener method and then dismisses.
 */
package im.yixin.b.qiye.common.ui.views.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class CommonTipDialog extends DialogFragment implements View.OnClickListener {

    private String negativeText;
    private String positiveText;
    private TextView contentView;
    private int layoutResId;
    /**
     * Starts false, so applyWindowStyle blocks closing by back press or outside touch.
     */
    private boolean cancelable = false;

    private OnDialogActionListener listener;

    public interface OnDialogActionListener {
        /**
         * Has an empty default, so a listener needs to handle only the positive press.
         */
        default void doCancelAction(DialogFragment dialog) {
        }

        void doOkAction(DialogFragment dialog);
    }

    private void applyWindowStyle() {
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = 0.5f;
            lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(AppCache.getContext(), 30F) * 2;
            dialogWindow.setAttributes(lp);
        }
        setCancelable(cancelable);
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * The text is set in a task posted to the main thread rather than at once, which lets
     * showWithMessage call this right after show, whose transaction has not run yet; the task does
     * nothing if the activity is gone or finishing.
     */
    public void setContentText(String text) {
        MainThreadUtil.INSTANCE.postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    contentView.setText(text);
                }
            }
        });
    }

    public void setActionListener(OnDialogActionListener listener) {
        this.listener = listener;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, im.yixin.qiye.skinres.R.style.dialog_default_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // A custom layout must still contain content, easy_dialog_positive_btn and
        // easy_dialog_negative_btn, because onActivityCreated looks up all three.
        if (layoutResId > 0) {
            return inflater.inflate(layoutResId, container, false);
        }

        return inflater.inflate(R.layout.fragment_common_tip_dialog, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        contentView = (TextView) getView().findViewById(R.id.content);
        Button positiveBtn = getView().findViewById(R.id.easy_dialog_positive_btn);
        Button negativeBtn = getView().findViewById(R.id.easy_dialog_negative_btn);

        positiveBtn.setOnClickListener(this::onClick);
        negativeBtn.setOnClickListener(this::onClick);

        // Null or empty texts leave the labels the layout already has.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeBtn.setText(negativeText);
        }

        if (!TextUtils.isEmpty(positiveText)) {
            positiveBtn.setText(positiveText);
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.easy_dialog_positive_btn) {
            if (listener != null) {
                listener.doOkAction(CommonTipDialog.this);
            }

        } else if (viewId == R.id.easy_dialog_negative_btn) {
            if (listener != null) {
                listener.doCancelAction(CommonTipDialog.this);
            }
        }
        // Every click dismisses, after the listener has run if one is set.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyWindowStyle();
    }

    /**
     * Shown with the tag CommonTipDialog; the message reaches the view through setContentText's
     * posted task.
     */
    public void showWithMessage(FragmentActivity activity, String message) {
        show(activity.getSupportFragmentManager().beginTransaction(), "CommonTipDialog");
        setContentText(message);
    }
}
