/*
 * Shows a loading dialog only if the work it covers lasts longer than three seconds. create binds
 * a new instance to the activity and starts a main-thread timer. Both outcomes reach a single
 * observer through LiveData held in a ViewModel from the activity's store. The timer firing sets
 * true, which shows the dialog; dismiss removes the pending message and sets false, which stops
 * observing and removes the fragment.
 */
package im.yixin.b.qiye.common.ui.views.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import im.yixin.qiye.R;

import app.log.LogHelper;

import app.dialog.DialogManager;

public class DelayDialog extends AppCompatDialogFragment {

    private FragmentActivity activity;

    public static class DelayViewModel extends ViewModel {
        /**
         * Shared by every DelayDialog made for the same activity, since the ViewModel comes from
         * that activity's store.
         */
        private MutableLiveData<Boolean> liveData = new MutableLiveData<>();

        public MutableLiveData<Boolean> getLiveData() {
            return liveData;
        }
    }

    private DelayViewModel viewModel;
    /**
     * Runs on the main looper, so the setValue in handleMessage happens on the main thread, as
     * LiveData requires.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1403) {
                if (activity == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                if (isDialogShowing()) {
                    return;
                }
                viewModel.getLiveData().setValue(true);
            }
        }
    };

    private boolean cancelOnTouchOutside;

    public DelayDialog() {
    }

    private DelayDialog(FragmentActivity activity) {
        this.activity = activity;
        viewModel = new ViewModelProvider(activity.getViewModelStore(), new ViewModelProvider.NewInstanceFactory()).get(DelayViewModel.class);
        // Cleared before observing so that a true or false left by an earlier instance is not
        // delivered to this observer when it registers; onChanged ignores null.
        viewModel.getLiveData().setValue(null);
        viewModel.getLiveData().observe(activity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                LogHelper.info("-->>", "收到的事件=" + aBoolean);
                if (aBoolean) {
                    showDialog(activity);
                } else {
                    // This removes only this instance's observer from the shared LiveData,
                    // leaving those registered by other DelayDialog instances in place.
                    viewModel.getLiveData().removeObserver(this);
                    dismissIfAttached();
                }
            }
        });
    }

    // The dialog only appears if it has not been dismissed within the delay.
    private void startDelayTimer() {
        LogHelper.info("-->>", " 显示延迟dialog-开始时间=" + System.currentTimeMillis());
        handler.sendEmptyMessageDelayed(1403, 3000);
    }

    private void dismissIfAttached() {
        if (isAdded()) {
            // The state-loss variant does not throw when dismissing after the activity has saved
            // its state.
            dismissAllowingStateLoss();
        } else {
            LogHelper.info("-->>", "dismiss fragment 还未attach");
        }
    }

    private void showDialog(FragmentActivity activity) {
        LogHelper.info("-->>", " 显示延迟dialog-开始展示=" + System.currentTimeMillis());
        try {
            // Any exception from show is printed and ignored, and the dialog stays unshown.
            this.show(activity.getSupportFragmentManager(), getClass().getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DelayDialog create(AppCompatActivity activity) {
        DelayDialog dialog = new DelayDialog(activity);
        dialog.startDelayTimer();
        return dialog;
    }

    @Override
    public void dismiss() {
        handler.removeMessages(1403);
        LogHelper.info("-->>", "dismiss delay dialog");
        // Does not call the base dismiss itself; the false value reaches the observer, which
        // removes itself and dismisses the fragment only if it is added. Like setValue, this must
        // run on the main thread.
        viewModel.getLiveData().setValue(false);
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = DialogManager.showLoadingMessage(requireActivity(), getString(R.string.prepare_data));
        // The flag is read only here, so setCancelOnTouchOutside takes effect only if called
        // before the dialog is created.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        this.cancelOnTouchOutside = cancel;
    }
}
