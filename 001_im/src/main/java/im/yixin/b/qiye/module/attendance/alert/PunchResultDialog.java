/*
 * Shows a punch result as a dialog. onCreate inflates the layout named by getLayoutId, sets the
 * icon, time and message colour from the result's attendance status, and then calls the
 * initContent hook, which subclasses override to add their own views. A status of 1 or 5 gets the
 * success look. Any other status shows the exception panel, whose handle button closes the dialog
 * and opens the process list in the activity. With auto-dismiss on, the dialog closes itself after
 * three seconds, and the pending close is cancelled when the window detaches.
 */
package im.yixin.b.qiye.module.attendance.alert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.network.http.res.DoPunchResult;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PunchResultDialog extends AlertDialog implements View.OnClickListener {
    protected AttendanceActivity activity;
    protected DoPunchResult result;
    /**
     * Starts as true; the two-argument constructor also sets it to true.
     */
    protected boolean autoDismiss = true;
    protected ImageView resultIcon;
    protected TextView resultTime;
    protected TextView resultText;
    protected TextView resultTips;
    protected View exceptionHandlePanel;
    protected TextView exceptionText;
    protected TextView exceptionHandle;

    public PunchResultDialog(@NonNull AttendanceActivity activity, DoPunchResult result) {
        super(activity, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.activity = activity;
        this.result = result;
        autoDismiss = true;
    }

    public PunchResultDialog(@NonNull AttendanceActivity activity, DoPunchResult result, boolean autoDismiss) {
        super(activity, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.activity = activity;
        this.result = result;
        this.autoDismiss = autoDismiss;
    }

    /**
     * Binds the shared views and styles them by status. The result must be non-null, because its
     * status and time are read directly. The message text is the success string in every case;
     * only its colour changes.
     */
    private void updateResultViews() {
        resultIcon = findViewById(R.id.result_icon);
        resultTime = findViewById(R.id.result_time);
        resultText = findViewById(R.id.result_text);
        resultTips = findViewById(R.id.result_tips);
        exceptionHandlePanel = findViewById(R.id.result_exception_handle_panel);
        exceptionText = findViewById(R.id.result_exception_text);
        exceptionHandle = findViewById(R.id.result_exception_handle);
        int status = result.getAttendanceStatus();
        // The format comes from createTimeFormat, so a subclass can change how precise the time
        // is.
        resultTime.setText(createTimeFormat().format(new Date(result.getTime())));
        resultText.setText(R.string.punch_success);
        if (status == 1 || status == 5) {
            resultIcon.setImageResource(R.drawable.punch_result_success);
            resultText.setTextColor(getContext().getResources().getColor(R.color.punch_normal));
            resultTips.setVisibility(View.VISIBLE);
            exceptionHandlePanel.setVisibility(View.GONE);
        } else {
            resultIcon.setImageResource(R.drawable.punch_result_exception);
            resultText.setTextColor(getContext().getResources().getColor(R.color.punch_wait));
            resultTips.setVisibility(View.GONE);
            exceptionHandlePanel.setVisibility(View.VISIBLE);
            // A generic exception text, replaced by the punch_result_exception_later string for
            // status 3 and the punch_result_exception_early string for status 4.
            String exceptionText = AppCache.getString(R.string.auto_gen_stringid128);
            if (status == 3) {
                exceptionText = getContext().getString(R.string.punch_result_exception_later);
            } else if (status == 4) {
                exceptionText = getContext().getString(R.string.punch_result_exception_early);
            }
            this.exceptionText.setText(exceptionText);
            // Taps on the handle reach onClick, which calls returnToAttendance.
            exceptionHandle.setOnClickListener(this);
        }
    }

    /**
     * Tied to the looper of the thread that builds the dialog, so the dialog must be created on a
     * thread that has a looper.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * isShowing is checked so a dialog the user already closed is not dismissed again.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public int getLayoutId() {
        return R.layout.dialog_punch_result;
    }

    /**
     * Empty hook that onCreate calls after the shared views are bound; subclasses fill their own
     * views here.
     */
    public void initContent() {

    }

    public void returnToAttendance() {
        dismiss();
        // The list view is chosen when the punch type is WORK or UNKNOW; any other type passes
        // false.
        boolean switchToList = (result.punchStatus == AttendanceActivity.PunchType.WORK
                || result.punchStatus == AttendanceActivity.PunchType.UNKNOW);
        activity.openProcessList(null, switchToList);
    }

    public SimpleDateFormat createTimeFormat() {
        return new SimpleDateFormat("HH:mm:ss");
    }

    @Override
    public void onClick(View view) {
        if (view == exceptionHandle) {
            returnToAttendance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        updateResultViews();
        initContent();
        if (autoDismiss) {
            // The dialog closes itself 3000 ms after creation.
            handler.postDelayed(dismissRunnable, 3000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable was posted only when autoDismiss is set, so it is removed only in that
        // case.
        if (autoDismiss) {
            handler.removeCallbacks(dismissRunnable);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {}
}
