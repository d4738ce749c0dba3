/*
 * A dialog anchored at the bottom of the screen that offers five date-range choices and a cancel
 * button. The static show method creates the dialog and displays it under its class-name tag, and
 * setListener, chained on the returned instance, supplies the callback. A click on any range view
 * goes through onFilterClick to the listener with the dialog and the clicked view. The listener
 * tells the choices apart by the view and decides whether to dismiss. Cancel dismisses with state
 * loss allowed.
 */
package im.yixin.b.qiye.module.mine.activity.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import im.yixin.qiye.mine.R;

import app.ui.toast.ScreenUtil;

public class SelectDateDialog extends AppCompatDialogFragment {
    private OnDateSelectedListener listener;

    public static SelectDateDialog show(AppCompatActivity activity) {
        SelectDateDialog distributorMenuDialog = new SelectDateDialog();
        // A failure to show is caught and printed; the instance is still returned, so setListener
        // can be chained either way.
        try {
            distributorMenuDialog.show(activity.getSupportFragmentManager(), SelectDateDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return distributorMenuDialog;
    }

    /**
     * With no listener set, a range click does nothing and the dialog stays open.
     */
    public void onFilterClick(View v) {
        if (listener != null) {
            listener.onSelected(this, v);
        }
    }

    /**
     * Returns this, so the listener can be set in the same expression as show.
     */
    public SelectDateDialog setListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_select_date, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog's window exists by onStart. A transparent background lets the inflated
        // layout's own background show through.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        // The width is the screen width minus ScreenUtil.dpToPx(10.0F), and the window sits at the
        // bottom edge.
        params.width = ScreenUtil.screenWidth - ScreenUtil.dpToPx(10.0F);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All five range views share one path, onFilterClick, so the listener must branch on the
        // clicked view or its id.
        requireView().findViewById(R.id.tv_one_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick(v);
            }
        });
        requireView().findViewById(R.id.tv_seven_days).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick(v);
            }
        });
        requireView().findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick(v);
            }
        });
        requireView().findViewById(R.id.tv_half_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick(v);
            }
        });
        requireView().findViewById(R.id.tv_one_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick(v);
            }
        });
        // The cancel button's id comes from a different R class than the range views' ids.
        requireView().findViewById(im.yixin.qiye.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    public interface OnDateSelectedListener {
        /**
         * The dialog is passed along with the clicked view, so the receiver can dismiss it after
         * handling the choice.
         */
        void onSelected(DialogFragment dialog, View v);
    }

}
