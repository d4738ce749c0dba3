// Stand-in for the path_provider Flutter plugin (pub package, Android side), which is not in the tree: answers the
// Dart side's directory queries on "plugins.flutter.io/path_provider" from the app's context.
package io.flutter.plugins.pathprovider;

import android.content.Context;
import android.os.Environment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.ChannelPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PathProviderPlugin extends ChannelPlugin {
    /** StorageDirectory of the Dart side by index; 0 is the storage root. */
    private static final String[] TYPES = {null, Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_PODCASTS,
            Environment.DIRECTORY_RINGTONES, Environment.DIRECTORY_ALARMS, Environment.DIRECTORY_NOTIFICATIONS,
            Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS,
            Environment.DIRECTORY_DCIM, Environment.DIRECTORY_DOCUMENTS};

    public PathProviderPlugin() {
        super("plugins.flutter.io/path_provider");
    }

    private static List<String> paths(File[] dirs) {
        List<String> paths = new ArrayList<>();
        for (File dir : dirs) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getTemporaryDirectory":
                result.success(context.getCacheDir().getPath());
                break;
            case "getApplicationDocumentsDirectory":
                result.success(context.getDir("flutter", Context.MODE_PRIVATE).getPath());
                break;
            case "getApplicationSupportDirectory":
                result.success(context.getFilesDir().getPath());
                break;
            case "getStorageDirectory":
                File external = context.getExternalFilesDir(null);
                result.success(external == null ? null : external.getAbsolutePath());
                break;
            case "getExternalCacheDirectories":
                result.success(paths(context.getExternalCacheDirs()));
                break;
            case "getExternalStorageDirectories":
                Integer type = call.argument("type");
                // A type outside 0 to 10 throws ArrayIndexOutOfBoundsException, which the
                // channel's handler answers as an "error" reply; the plugin itself throws
                // IllegalArgumentException for an unknown index.
                result.success(paths(context.getExternalFilesDirs(TYPES[type == null ? 0 : type])));
                break;
            default:
                result.notImplemented();
        }
    }
}
