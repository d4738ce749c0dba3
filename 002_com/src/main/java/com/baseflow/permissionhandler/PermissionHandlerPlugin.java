/*
 * Registers a method channel handler on the engine's messenger and sends each named call to a
 * manager. The managers are ServiceManager for service status, PermissionManager for permission
 * status and rationale, and AppSettingsManager for the settings page. The application context
 * comes from the engine binding, and the current activity from the activity binding. Each manager
 * answers through a callback wrapping the channel Result.
 */
package com.baseflow.permissionhandler;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The permission plugin: answers checkServiceStatus, checkPermissionStatus,
 * shouldShowRequestPermissionRationale and openAppSettings on its channel.
 */
public final class PermissionHandlerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * The Dart side must use this exact channel name.
     */
    private static final String CHANNEL = "flutter.baseflow.com/permissions/methods";

    private final PermissionManager permissionManager = new PermissionManager();
    private final ServiceManager serviceManager = new ServiceManager();
    private final AppSettingsManager appSettingsManager = new AppSettingsManager();
    /**
     * Set on engine attach and cleared on detach. Calls arriving in between reach onMethodCall.
     */
    private MethodChannel channel;
    private Context context;
    /**
     * Null while no activity is attached, including during configuration changes. The rationale
     * check then answers false.
     */
    private Activity activity;

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        // The application context outlives activities, and the plugin keeps it until the engine
        // detaches.
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (channel != null) {
            // Unregistering the handler stops further calls before the context is dropped.
            channel.setMethodCallHandler(null);
            channel = null;
        }
        context = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "checkServiceStatus":
                // The argument must print as a decimal int, such as 1 for the camera group.
                // Anything else makes parseInt throw.
                serviceManager.checkServiceStatus(Integer.parseInt(call.arguments.toString()), context,
                        new ServiceSuccessCallback(result));
                break;
            case "checkPermissionStatus":
                permissionManager.checkPermissionStatus(Integer.parseInt(call.arguments.toString()), context,
                        new CheckPermissionsCallback(result));
                break;
            case "shouldShowRequestPermissionRationale":
                // This case is the only one that needs the activity, and a null activity is
                // handled inside PermissionManager.
                permissionManager.shouldShowRequestPermissionRationale(Integer.parseInt(call.arguments.toString()), activity,
                        new ShouldShowRationaleCallback(result));
                break;
            case "openAppSettings":
                // Passing the application context here is why AppSettingsManager adds the new-task
                // flag.
                appSettingsManager.openAppSettings(context, new OpenAppSettingsCallback(result));
                break;
            default:
                // Method names not listed here are reported to Dart as not implemented.
                result.notImplemented();
                break;
        }
    }
}
