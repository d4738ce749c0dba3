// Stand-in for the wakelock Flutter plugin (pub package, Android side, renamed here), which is not in the tree: answers
// "toggle" ({"enable": bool}) and "isEnabled" on "wakelock"; the screen is kept on by a screen wake lock held while
// enabled (this embedding attaches no activity whose window flag the plugin could set).
package gartaro.wakelock;

import android.content.Context;
import android.os.PowerManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class WakelockPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private PowerManager.WakeLock lock;

    @Override
    @SuppressWarnings("deprecation")
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        PowerManager power = (PowerManager) binding.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        lock = power.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "wakelock:plugin");
        lock.setReferenceCounted(false);
        channel = new MethodChannel(binding.getBinaryMessenger(), "wakelock");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        if (lock.isHeld()) {
            lock.release();
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "toggle":
                Boolean enable = call.argument("enable");
                if (enable == null) {
                    result.error("invalid_argument", "toggle needs enable", null);
                    return;
                }
                if (enable && !lock.isHeld()) {
                    lock.acquire();
                } else if (!enable && lock.isHeld()) {
                    lock.release();
                }
                result.success(null);
                break;
            case "isEnabled":
                result.success(lock.isHeld());
                break;
            default:
                result.notImplemented();
        }
    }
}
