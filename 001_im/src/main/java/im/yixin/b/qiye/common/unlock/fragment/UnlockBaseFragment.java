/*
 * Shared base for the unlock fragments. It holds the failure counter that subclasses load and
 * store, the default limit of three tries, the success path, and the dialog shown once the tries
 * run out.
 */
package im.yixin.b.qiye.common.unlock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import unlock.UnlockConfig;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.unlock.activity.UnlockActivity;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;

/**
 * UnlockBaseFragment  解锁Fragment基类
 * @see Remote
 * @see TFragment
 */
public class UnlockBaseFragment extends TFragment
{
    /**
     * Each subclass sets this from its own stored count in onCreate.
     */
    protected int attemptCount = 0;
    private Dialog overflowDialog;
    
    /**
     * onOverflowConfirmClick  溢出对话框确认按钮点击回调
     * @param view
     */
    private void onOverflowConfirmClick(View view)
    {
        // Only an UnlockActivity host is told about the failure; under any other host nothing is
        // reported.
        if (getActivity() instanceof UnlockActivity)
        {
            ((UnlockActivity) getActivity()).onUnlockFailed(true);
        }
    }
    
    /**
     * getMaxAttempts 最大尝试次数
     * @return int
     */
    public int getMaxAttempts()
    {
        return 3;
    }
    
    @Override
    public void onReceiveRemote(Remote remote)
    {
        
    }
    
    /**
     * finishUnlock 完成解锁
     */
    public void finishUnlock()
    {
        // The lock flag below is cleared even when the fragment is detached and no activity is
        // finished.
        UnlockConfig.getInstance().onUnlockSuccess();
        if (getActivity() != null)
        {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
        UnlockActivity.isLocking = false;
    }
    
    /**
     * showMaxAttemptsDialog 显示超过最大尝试次数的提示对话框
     */
    public void showMaxAttemptsDialog()
    {
        // An earlier dialog is dismissed first, so repeated failures do not stack dialogs.
        if (overflowDialog != null && overflowDialog.isShowing())
            overflowDialog.dismiss();
        overflowDialog = DialogHelper.showConfirmDialog(getActivity(), 0, R.string.overflow_max_unlock_title, R.string.iknow, false, this::onOverflowConfirmClick);
    }
    
    @Override
    public void onDestroy()
    {
        if (overflowDialog != null && overflowDialog.isShowing())
            overflowDialog.dismiss();
        super.onDestroy();
    }
}
