/*
 * Hands an existing file to whatever app views its type, in answer to the Dart side's "open_file"
 * calls. Attaching stores the application context and registers this handler. onMethodCall checks
 * the file, picks a MIME type, starts a view intent on FileUtil's URI and reports every outcome
 * through result.success. A call must come after attach and before detach, which clears both
 * fields.
 */
package com.weltador.openfile;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.file.FileUtil;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The open-file plugin: "open_file" with file_path (and an optional type) opens the file in an
 * app that views it, and answers {type, message}: 0 done, -1 no app, -2 no such file.
 */
public final class OpenFilePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "open_file");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Guards against a detach that came with no earlier attach, when channel is still null.
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
        context = null;
    }

    private static Map<String, Object> answer(int type, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("message", message);
        return map;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!"open_file".equals(call.method)) {
            result.notImplemented();
            return;
        }
        String filePath = call.argument("file_path");
        // A call without a type argument leaves null here, so the type is derived from the file
        // name below.
        String type = call.hasArgument("type") ? call.argument("type") : null;
        File file = filePath == null ? null : new File(filePath);
        // A null path also lands here, giving the message "the null file does not exists" with
        // type -2.
        if (file == null || !file.exists()) {
            result.success(answer(-2, "the " + filePath + " file does not exists"));
            return;
        }
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type == null) {
                type = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the start comes from the application context, not an
        // activity. The read grant lets the chosen viewer open the URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileUtil.getFileUri(file), type);
        try {
            context.startActivity(intent);
            result.success(answer(0, "done"));
        } catch (ActivityNotFoundException e) {
            result.success(answer(-1, "No APP found to open this file。"));
        }
    }
}
