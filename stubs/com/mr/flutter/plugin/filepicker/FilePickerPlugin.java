// Stand-in for the file_picker Flutter plugin (pub package, Android side), which is not in the tree: answers on
// "miguelruivo.flutter.plugins.filepicker". "clear" deletes the picks cached under cache/file_picker; a pick
// ("any", "image", "video", "audio", "media", "custom", "dir", "save") needs a foreground activity, which this
// embedding never attaches to plugins, so it is refused as the plugin refuses it without one.
package com.mr.flutter.plugin.filepicker;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.ChannelPlugin;

import java.io.File;

public class FilePickerPlugin extends ChannelPlugin {
    public FilePickerPlugin() {
        super("miguelruivo.flutter.plugins.filepicker");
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
