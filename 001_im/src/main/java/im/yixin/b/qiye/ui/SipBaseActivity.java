/*
 * Gives call screens shared audio and power handles and one headset receiver. onCreate looks up
 * the audio manager, creates a proximity wake lock and registers the receiver for wired-plug and
 * Bluetooth-headset connection broadcasts. onDestroy releases the lock if it is held and
 * unregisters the receiver. Both broadcasts end in onEarBudsStateChanged with the combined
 * wired-or-Bluetooth state, which subclasses override. Permission handling runs initPermission,
 * checkPermissions, onPermissionDenied, then showPermissionDialog, and by default that last step
 * finishes the screen.
 */
package im.yixin.b.qiye.ui;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;

import app.dialpad.AudioRouteUtil;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.PermissionHelper;

/**
 * Base of the SIP call and phone-meeting screens: asks for the scene's permission when started and
 * follows wired and Bluetooth headsets coming and going.
 */
public abstract class SipBaseActivity extends TActionBarActivity {

    /** The call the screen shows. */
    protected String callId;
    protected AudioManager audioManager;
    /** Turns the screen off while the phone is held to the ear. */
    protected PowerManager.WakeLock wakeLock;
    /**
     * True only between onResume and onPause.
     */
    protected boolean isForeground;

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // The "state" extra is 1 when plugged; a missing extra reads as 0, which counts as
                // unplugged.
                onHeadsetPlugChanged(intent.getIntExtra("state", 0) == 1);
            } else {
                // Any other action reaching here is the Bluetooth connection change; the state is
                // queried afresh, not read from the intent.
                onEarBudsStateChanged(isEarBudsConnected());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Created but not acquired here; its tag is the concrete class's simple name.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, getClass().getSimpleName());
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releasing a wake lock that is not held throws, hence the check.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Pairs with the registration in onCreate, so each created screen unregisters exactly
        // once.
        unregisterReceiver(headsetReceiver);
        super.onDestroy();
    }

    /** The permission scene the screen needs. */
    protected AppScenePermission getPluginHelper() {
        return AccountUtils.permissions.sipCallScene();
    }

    protected void initPermission() {
        checkPermissions();
    }

    protected void checkPermissions() {
        // Request code 0; only a denial is acted on, and a grant leaves the screen as it is.
        PermissionHelper.requestPermission(this, getPluginHelper(), 0, result -> {
            if (!result.granted) {
                onPermissionDenied();
            }
        });
    }

    protected void onPermissionDenied() {
        showPermissionDialog();
    }

    /** Without the permission the screen can't work: it closes. */
    protected void showPermissionDialog() {
        finish();
    }

    protected void setHideBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    protected boolean isHeadsetPlugged() {
        return ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
    }

    protected boolean isEarBudsConnected() {
        return isHeadsetPlugged() || AudioRouteUtil.isBluetoothHeadsetConnected(this);
    }

    protected void onHeadsetPlugChanged(boolean plugged) {
        // The plugged flag is ignored and both routes are rechecked, so unplugging a wired headset
        // still reports true while a Bluetooth headset stays connected.
        onEarBudsStateChanged(isEarBudsConnected());
    }

    protected void onEarBudsStateChanged(boolean canUseEarBuds) {
    }
}
