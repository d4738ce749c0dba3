package im.yixin.b.qiye.common.unlock.activity;

import android.os.Bundle;

import com.netease.service.login.LoginPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.unlock.fragment.BiometricUnlockFragment;
import im.yixin.b.qiye.common.unlock.fragment.GestureUnlockFragment;
import unlock.UnlockConfig;

/**
 * App-lock screen: shows the fingerprint or the gesture unlock, by the configured unlock type.
 * Too many failed attempts turn the lock off and log the user out.
 */
public class UnlockActivity extends TActionBarActivity {
    /** True while a lock screen is up, so that it is not opened twice. */
    public static boolean isLocking;

    /** The lock cannot be dismissed without unlocking. */
    public boolean unlockRequired = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLocking = true;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, UnlockConfig.getInstance().getUnlockType() == 1
                            ? BiometricUnlockFragment.newInstance(false) : GestureUnlockFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    /** overflow: the maximum of failed attempts was reached. */
    public void onUnlockFailed(boolean overflow) {
        isLocking = false;
        setResult(RESULT_CANCELED);
        finish();
        if (overflow) {
            UnlockConfig.getInstance().disableUnlock();
            LoginPluginHelper.needLogoutForType(10);
        }
    }

    @Override
    public void onBackPressed() {
        if (unlockRequired) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
