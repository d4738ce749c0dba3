// Stand-in for the connectivity Flutter plugin (pub package, Android side), which is not in the tree: answers
// "check" on "plugins.flutter.io/connectivity" with the active network's kind ("wifi", "mobile" or "none").
package io.flutter.plugins.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class ConnectivityPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private ConnectivityManager manager;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        manager = (ConnectivityManager) binding.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only this method channel is set up; the plugin also sends connectivity changes on the
        // "plugins.flutter.io/connectivity_status" event channel, and this stub never registers
        // one.
        channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/connectivity");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"check".equals(call.method)) {
            result.notImplemented();
            return;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            result.success("none");
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            result.success("wifi");
        } else {
            result.success("mobile");
        }
    }
}
