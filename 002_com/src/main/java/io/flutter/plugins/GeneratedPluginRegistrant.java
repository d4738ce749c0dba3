/*
 * Adds ten plugins to an engine's plugin set in a fixed order, each in its own try block. An
 * exception while constructing or adding one is logged with its channel name and class, and the
 * next plugin is still tried. Only Exception is caught, so an Error thrown during a registration
 * ends the whole method there.
 */
package io.flutter.plugins;

import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Attaches the meeting module's plugins to an engine; a plugin that fails to attach is logged and
 * the rest still attach.
 */
public final class GeneratedPluginRegistrant {
    /**
     * Log tag for every registration failure in this class.
     */
    private static final String TAG = "GeneratedPluginRegistrant";

    /**
     * Each add hands the new plugin the engine's binding, which is where a plugin such as
     * OpenFilePlugin stores its context and registers its channel handler. The add calls run in
     * the order written, so plugins attach in that order too.
     */
    public static void registerWith(FlutterEngine flutterEngine) {
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.connectivity.ConnectivityPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin connectivity, io.flutter.plugins.connectivity.ConnectivityPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin device_info_plus, dev.fluttercommunity.plus.device_info.DeviceInfoPlusPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin flutter_plugin_android_lifecycle, io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new io.flutter.plugins.pathprovider.PathProviderPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin path_provider, io.flutter.plugins.pathprovider.PathProviderPlugin", e);
        }
        try {
            // If this registration fails, "open_file" calls from Dart find no handler on the
            // channel, and the remaining plugins are still added.
            flutterEngine.getPlugins().add(new com.weltador.openfile.OpenFilePlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin open_file, com.weltador.openfile.OpenFilePlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.baseflow.permissionhandler.PermissionHandlerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin permission_handler, com.baseflow.permissionhandler.PermissionHandlerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.mr.flutter.plugin.filepicker.FilePickerPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin file_picker, com.mr.flutter.plugin.filepicker.FilePickerPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new gartaro.wakelock.WakelockPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin wakelock, gartaro.wakelock.WakelockPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.netease.yunxin.alog.yunxin_alog.YunxinAlogPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin yunxin_alog, com.netease.yunxin.alog.yunxin_alog.YunxinAlogPlugin", e);
        }
        try {
            flutterEngine.getPlugins().add(new com.netease.yunxin.flutter.plugins.roomkit.RoomKitPlugin());
        } catch (Exception e) {
            Log.e(TAG, "Error registering plugin roomkit, com.netease.yunxin.flutter.plugins.roomkit.RoomKitPlugin", e);
        }
    }
}
