// Stand-in for the flutter_plugin_android_lifecycle Flutter plugin (pub package, Android side), which is not in the
// tree: it has no channel; it only attaches to the engine so that other plugins may use the host's lifecycle.
package io.flutter.plugins.flutter_plugin_android_lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterAndroidLifecyclePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
