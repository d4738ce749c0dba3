/*
 * Base for services that talk over a named channel of an IFlutterMessenger. Each subclass supplies
 * a name, and the constructor records it in a process-wide set, so a second service with the same
 * name throws. onAttach registers the incoming-call handler under that name and stores the context
 * and messenger, and onDetach undoes both. invokeMethod sends only while a messenger is attached.
 * Otherwise it fails the result with SDK_UN_INITIALIZE.
 */
package com.netease.yunxin.kit.meeting.impl;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.yunxin.kit.meeting.loader.IFlutterMessenger;
import com.netease.yunxin.kit.meeting.utils.LogUtils;
import com.netease.yunxin.kit.meeting.utils.ThreadUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 基础服务，所有服务必须继承自此类
 */
abstract class BaseService {

    private static final String TAG = "BaseService";
    /**
     * Static and never cleared, so a name stays reserved for the life of the process, and a second
     * instance of the same service class also throws.
     */
    private static final Set<String> services = new HashSet<>();

    private Context context;
    private IFlutterMessenger messenger;

    /**
     * Constructor.
     */
    public BaseService() {
        // Called from the base constructor before subclass fields are set, so getServiceName must
        // return a value that needs no instance state, as the constant names in the subclasses do.
        String name = getServiceName();
        if (TextUtils.isEmpty(name)) {
            throw new IllegalStateException("Service implementation does not have a valid name.");
        }
        boolean success = services.add(name);
        if (!success) {
            throw new IllegalStateException("Service name '" + name + "' has already been used.");
        }
        LogUtils.i(TAG, name + " onCreate");
    }

    /**
     * Ensure that the messenger is attached, else report an error to the result.
     */
    protected final <T> boolean ensureAttachedOrFail(IFlutterMessenger.IResult result) {
        if (messenger == null) {
            if (result != null) {
                // The error is posted to the main thread with code "-100002", which
                // FlutterResult.error parses back to the int -100002.
                ThreadUtils.runOnMainThread(() -> {
                    final String code = String.valueOf(-100002);
                    result.error(code, "SDK_UN_INITIALIZE", null);
                });
            }
            LogUtils.e(TAG, "Service of " + getServiceName() + " is not ready!");
            return false;
        }
        return true;
    }

    /**
     * Get context.
     */
    protected final Context getContext() {
        return context;
    }

    /**
     * Gets the name of this service. The name must be unique.
     *
     * @return service name
     */
    protected abstract String getServiceName();

    /**
     * Invoke method.
     */
    public <T> void invokeMethod(@NonNull String method, @Nullable Object arguments, IFlutterMessenger.IResult result) {
        if (ensureAttachedOrFail(result)) {
            messenger.invokeMethod(getServiceName(), method, arguments, result);
        }
    }

    /**
     * Attaches to engine.
     *
     * @param messenger messenger
     */
    public void onAttach(Context context, IFlutterMessenger messenger) {
        // Re-attaching the same messenger does nothing; a different one first detaches the old
        // handler, so only one registration exists per service.
        if (this.messenger == messenger) {
            return;
        }
        onDetach();
        messenger.registerMethodCallHandler(getServiceName(), this::onIncomingMethodCall);
        this.context = context;
        this.messenger = messenger;
        LogUtils.i(TAG, getServiceName() + " onAttach");
    }

    /**
     * Detaches from engine.
     */
    public void onDetach() {
        // Guarded by the messenger check, so repeated detaches are harmless and log only once.
        if (messenger != null) {
            messenger.unregisterMethodCallHandler(getServiceName());
            messenger = null;
            context = null;
            LogUtils.i(TAG, getServiceName() + " onDetach");
        }
    }

    /**
     * Handle incoming method call.
     *
     * @param call   method call info
     * @param result method result
     */
    public void onIncomingMethodCall(@NonNull IFlutterMessenger.IMethodCall call,
            @NonNull IFlutterMessenger.IResult result) {
        // Default reply for unknown methods; subclasses override it and call super as their
        // fallback.
        result.notImplemented();
    }
}
