// Stand-in for the file_picker Flutter plugin (pub package, Android side), which is not in the tree: answers on
// "miguelruivo.flutter.plugins.filepicker". "clear" deletes the picks cached under cache/file_picker; a pick
// ("any", "image", "video", "audio", "media", "custom", "dir", "save") needs a foreground activity, which this
// embedding never attaches to plugins, so it is refused as the plugin refuses it without one.
package com.mr.flutter.plugin.filepicker;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

public class FilePickerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "miguelruivo.flutter.plugins.filepicker");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        channel = null;
        context = null;
    }

    /** Deletes a file or a folder with its contents; true when nothing is left. */
    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete() || !file.exists();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("clear".equals(call.method)) {
            result.success(delete(new File(context.getCacheDir(), "file_picker")));
            return;
        }
        result.error("no_activity", "file picker plugin requires a foreground activity", null);
    }
}
