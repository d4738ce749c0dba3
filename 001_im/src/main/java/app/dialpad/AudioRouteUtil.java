/*
 * Reads and switches the call audio route among earpiece (1), speaker (2) and Bluetooth (3)
 * through AudioManager, and reacts to audio devices being added or removed. The AudioManager and
 * BluetoothManager are fetched once and cached in static fields, so the first Context passed in
 * supplies them for every later call. From Android 12 (S) the route is read from the communication
 * device; older versions combine the headset state with the inBluetoothSco flag, which only
 * setAudioRoute writes. Once registerDeviceCallback has run, each device change resets the SIP
 * output device and posts a route-changed notice 250 ms later on the main thread.
 */
package app.dialpad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.sipsdk.SipApp;

import app.log.LogHelper;

public class AudioRouteUtil {
    private static AudioManager audioManager;
    private static BluetoothManager bluetoothManager;
    /**
     * True only after setAudioRoute granted route 3 with a headset connected; any other route
     * clears it, and getAudioRoute reads it only below Android S.
     */
    private static boolean inBluetoothSco;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final AudioDeviceCallback deviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
            LogHelper.logPlain("DeviceUtil", "onAudioDevicesAdded");
            onAudioDevicesChanged();
        }

        @Override
        public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
            LogHelper.logPlain("DeviceUtil", "onAudioDevicesRemoved");
            onAudioDevicesChanged();
        }
    };

    static void onAudioDevicesChanged() {
        //当设备更新时可能需要强制刷新
        resetAudioRouteDelayed();
    }

    /**
     * Lazy cache: the first call stores the service, and later calls ignore the context they are
     * given.
     */
    private static AudioManager getAudioManager(Context context) {
        if (audioManager != null) {
            return audioManager;
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }

    /**
     * 获取当前音频路由：1 听筒，2 扬声器，3 蓝牙
     */
    public static int getAudioRoute(Context context) {
        // Starts at earpiece, so every branch that finds nothing better returns 1.
        int audioRoute = 1;
        AudioManager audioManager = getAudioManager(context);
        // From Android S the communication device decides: Bluetooth SCO or A2DP gives 3, the
        // built-in speaker 2, and null, the earpiece or any other type, such as a wired headset,
        // falls back to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo audioDeviceInfo = audioManager.getCommunicationDevice();
            if (audioDeviceInfo == null) {
                audioRoute = 1;
            } else if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    || audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
                //蓝牙音频
                audioRoute = 3;
            } else if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                audioRoute = 2;
            } else if (audioDeviceInfo.getType() == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE) {
                audioRoute = 1;
            } else {
                audioRoute = 1;
            }
        } else {
            // Below S there is no communication-device query, so Bluetooth counts only when a
            // headset is connected and setAudioRoute left inBluetoothSco set; a connected headset
            // that was never given route 3 reads as speaker or earpiece.
            if (isBluetoothHeadsetConnected(context) && inBluetoothSco) {
                audioRoute = 3;
            } else if (isSpeakerphoneOn2(context)) {
                audioRoute = 2;
            } else {
                audioRoute = 1;
            }
        }

        return audioRoute;
    }

    private static BluetoothManager getBluetoothManager(Context context) {
        if (bluetoothManager != null) {
            return bluetoothManager;
        }
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return bluetoothManager;
    }

    /**
     * 蓝牙是否可用
     */
    public static boolean isBluetoothEnabled(Context context) {
        // Also false when the Bluetooth service or adapter is absent, not only when the radio is
        // switched off.
        BluetoothManager bluetoothManager = getBluetoothManager(context);
        boolean enableState = false;
        if (bluetoothManager != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            enableState = bluetoothAdapter != null && bluetoothAdapter.isEnabled(); //蓝牙已开启
        }
        return enableState;
    }

    /**
     * 蓝牙耳机是否连接
     */
    public static boolean isBluetoothHeadsetConnected(Context context) {
        // The HEADSET profile is queried only once the adapter is present and enabled, and only
        // STATE_CONNECTED counts, so a headset that is still connecting or disconnecting reads as
        // not connected.
        boolean enable = isBluetoothEnabled(context);
        if (!enable) {
            return false;
        }
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        int state = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        return state == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * 扬声器是否开启
     */
    public static boolean isSpeakerphoneOn2(Context context) {
        AudioManager audioManager = getAudioManager(context);
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * 检测输出设备中是否有有线耳机或 USB 耳机
     */
    public static boolean isBluetoothAudioAvailable(Context context) {
        // Scans output devices and returns true at the first wired headphone, wired headset or USB
        // headset; Bluetooth types are not among the matches, and an empty device list gives
        // false.
        AudioManager audioManager = getAudioManager(context);
        AudioDeviceInfo[] audioDeviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        if (audioDeviceInfos != null && audioDeviceInfos.length > 0) {
            for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfos) {
                int type = audioDeviceInfo.getType();
                if (type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || type == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || type == AudioDeviceInfo.TYPE_USB_HEADSET) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void notifyAudioRouteChanged() {
        RemoteSender.send(3000, 3112, null);
    }

    /**
     * The SIP output reset happens at once but the notice follows 250 ms later; earlier posts are
     * not removed, so a burst of device events sends one notice per event.
     */
    private static void resetAudioRouteDelayed() {
        SipApp.getInstance().resetAudioOutputDevice();
        handler.postDelayed(() -> {
            notifyAudioRouteChanged();
        }, 250);
    }

    /**
     * 注册设备回调，辅助确定音频路由
     */
    public static void registerDeviceCallback(Context context) {
        AudioManager audioManager = getAudioManager(context);
        if (audioManager == null) {
            return;
        }

        // Unregistering first lets this be called repeatedly without registering the same static
        // callback twice, so each device event is handled once; a null handler delivers callbacks
        // on the main looper.
        audioManager.unregisterAudioDeviceCallback(deviceCallback);
        audioManager.registerAudioDeviceCallback(deviceCallback, null);
    }

    /**
     * 设置音频路由：3 蓝牙，2 扬声器，1 或 4 关闭扬声器与蓝牙
     *
     * @return 目标路由
     */
    public static int setAudioRoute(Context context, int targetAudioRoute) {
        // Route 3 falls back to speaker when no headset is connected, so callers must use the
        // return value rather than their request: setAudioRoute(ctx, 3) with no headset turns the
        // speaker on, clears inBluetoothSco and returns 2.
        AudioManager audioManager = getAudioManager(context);
        if (targetAudioRoute == 3) {
            if (isBluetoothHeadsetConnected(context)) {
                inBluetoothSco = true;
                audioManager.startBluetoothSco();
                audioManager.setBluetoothScoOn(true);
            } else {
                targetAudioRoute = 2;
                audioManager.setSpeakerphoneOn(true);
                inBluetoothSco = false;
            }
        } else if (targetAudioRoute == 2) {
            // Bluetooth SCO is stopped only when a headset is connected; the speaker is turned on
            // either way.
            if (isBluetoothHeadsetConnected(context)) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            audioManager.setSpeakerphoneOn(true);
            inBluetoothSco = false;
        } else if (targetAudioRoute == 1 || targetAudioRoute == 4) {
            if (isBluetoothHeadsetConnected(context)) {
                //先关闭蓝牙
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
            }
            audioManager.setSpeakerphoneOn(false);
            inBluetoothSco = false;
        }

        return targetAudioRoute;
    }
}
