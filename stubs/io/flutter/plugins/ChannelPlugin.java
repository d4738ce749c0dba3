// Part of the Flutter plugin stand-ins (path provider, file picker, the maker's log plugin): the set-up they share,
// one method channel of the plugin's name, answered by the plugin while it is attached to an engine.
package io.flutter.plugins;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public abstract class ChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final String channelName;
    private MethodChannel channel;
    /** The application's context while attached. */
    protected Context context;

    protected ChannelPlugin(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), channelName);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        context = null;
    }
}
