/*
 * Gives the meeting screens a fixed lifecycle. onCreateView takes the root of the binding that
 * getViewBinding returns, then onViewCreated calls initView before initData, so data loading can
 * rely on the views being set up. It also offers a way to close the shared loading dialog and an
 * optional back handler that sends the task to the background.
 */
package im.yixin.b.qiye.module.meeting.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import im.yixin.b.qiye.module.meeting.widget.LoadingDialog;

/**
 * Base of the meeting screens: inflates the view binding, then runs initView and initData.
 */
public abstract class BaseFragment<VB extends ViewBinding> extends Fragment {

    protected VB binding;

    protected LoadingDialog loadingDialog;

    private OnBackPressedCallback backDesktopCallback;

    protected abstract VB getViewBinding();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getViewBinding must inflate a new binding here; the binding is kept for subclasses and
        // its root becomes this fragment's view.
        binding = getViewBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected void dissMissDialogProgress() {
        // Does nothing when no dialog was created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * While set, back sends the task to the background (the desktop) instead of leaving this screen.
     */
    protected void setHandleOnBackDesktopPressed(boolean handle) {
        // The callback is created and registered only once, tied to this fragment's lifecycle so
        // the dispatcher drops it when the fragment is destroyed; later calls only switch it on or
        // off.
        if (backDesktopCallback == null) {
            backDesktopCallback = new OnBackPressedCallback(handle) {
                @Override
                public void handleOnBackPressed() {
                    requireActivity().moveTaskToBack(true);
                }
            };
            requireActivity().getOnBackPressedDispatcher().addCallback(this, backDesktopCallback);
        }
        backDesktopCallback.setEnabled(handle);
    }
}
