// Stand-in for the yunxin_alog Flutter plugin (the maker's log plugin, Android side), which is not in the tree:
// answers on "yunxin_alog". "init" ({"path", "namePrefix"}) names the log file (default: files/log/alog.log);
// "log" ({"level", "tag", "moduleName", "content"}) appends a line to it; "flush" answers once the file is written.
package com.netease.yunxin.alog.yunxin_alog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.ChannelPlugin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class YunxinAlogPlugin extends ChannelPlugin {
    private File file;

    public YunxinAlogPlugin() {
        super("yunxin_alog");
    }

    private File file() {
        if (file == null) {
            file = new File(new File(context.getFilesDir(), "log"), "alog.log");
        }
        return file;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "init":
                String path = call.argument("path");
                String prefix = call.argument("namePrefix");
                file = new File(path != null ? new File(path) : new File(context.getFilesDir(), "log"),
                        (prefix != null ? prefix : "alog") + ".log");
                result.success(file.getParentFile().mkdirs() || file.getParentFile().isDirectory());
                break;
            case "log":
                String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " "
                        + call.argument("level") + " [" + call.argument("moduleName") + "] "
                        + call.argument("tag") + ": " + call.argument("content") + "\n";
                File out = file();
                out.getParentFile().mkdirs();
                try (Writer writer = new FileWriter(out, true)) {
                    writer.write(line);
                    result.success(null);
                } catch (IOException e) {
                    result.error("io_error", e.getMessage(), null);
                }
                break;
            case "flush":
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }
}
