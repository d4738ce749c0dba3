// Stand-in for the device_info_plus Flutter plugin (pub package, Android side, renamed here), which is not in the
// tree: answers "getAndroidDeviceInfo" on "dev.fluttercommunity.plus/device_info" from android.os.Build.
package dev.fluttercommunity.plus.device_info;

import android.os.Build;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoPlusPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/device_info");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"getAndroidDeviceInfo".equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("board", Build.BOARD);
        info.put("brand", Build.BRAND);
        info.put("device", Build.DEVICE);
        info.put("display", Build.DISPLAY);
        info.put("fingerprint", Build.FINGERPRINT);
        info.put("hardware", Build.HARDWARE);
        info.put("id", Build.ID);
        info.put("manufacturer", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("product", Build.PRODUCT);
        info.put("supportedAbis", Arrays.asList(Build.SUPPORTED_ABIS));
        Map<String, Object> version = new HashMap<>();
        version.put("release", Build.VERSION.RELEASE);
        version.put("sdkInt", Build.VERSION.SDK_INT);
        version.put("incremental", Build.VERSION.INCREMENTAL);
        version.put("codename", Build.VERSION.CODENAME);
        version.put("securityPatch", Build.VERSION.SECURITY_PATCH);
        info.put("version", version);
        result.success(info);
    }
}
