/*
 * Bridges native modules and Dart over one JSON-coded method channel on the cached engine, using
 * qualified names of the form module.method. initialize must succeed before invokeMethod can send
 * anything; it creates the channel once and registers this object as its handler. Outgoing calls
 * are flattened to the qualified name and sent on the main thread, with replies passed back
 * through ResultAdapter. Incoming calls are split at the first dot, dispatched to the handler
 * registered under the module name, and answered through SafeResult so handlers may reply from any
 * thread.
 */
package com.netease.meeting.runtime.flutter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.netease.yunxin.kit.meeting.loader.IFlutterMessenger;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息通道，提供全局的注册和取消注册MethodHandler的方法，使用 其他模块
 */
public final class MeetingFlutterMessenger implements MethodCallHandler, IFlutterMessenger {
    private static final String TAG = "Messenger";
    private static final String CHANNEL_NAME = "com.netease.meeting/platform_bridge";

    private MethodChannel methodChannel;

    /**
     * Main-looper handler used to move channel calls and replies onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Handlers keyed by module name; registering the same module again replaces the earlier
     * handler.
     */
    private final Map<String, IMethodCallHandler> methodHandlers = new HashMap<>();

    @Override
    public boolean initialize(Context context) {
        // The channel is created once; if the engine could not be created it stays null, so a
        // later call tries again.
        if (methodChannel == null) {
            FlutterEngine flutterEngine = MeetingFlutterEngineInitializer.getInstance().getOrCreateEngine(context);
            if (flutterEngine != null) {
                methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL_NAME, JSONMethodCodec.INSTANCE);
                methodChannel.setMethodCallHandler(this);
            }
        }
        return methodChannel != null;
    }

    @Override
    public boolean isInitialized() {
        return methodChannel != null;
    }

    @Override
    public void invokeMethod(final String module, final String method, final Object arguments,
                             final IResult result) {
        // Both the null check and the send run on the main thread, so a call made off the main
        // thread is posted and returns before anything is sent.
        runOnMainThread(() -> {
            if (methodChannel == null) {
                Log.e(TAG, "Unable to invoke method before initialize succeeded");
                // Without a channel the caller is told through its own result, if one was given,
                // rather than by an exception.
                if (result != null) {
                    result.error("Not Initialized", "Method channel is not initialized", null);
                }
                return;
            }
            methodChannel.invokeMethod(
                    flattenMethodName(module, method),
                    arguments,
                    result != null ? new ResultAdapter(result) : null);
        });
    }

    @Override
    public void registerMethodCallHandler(String module, IMethodCallHandler handler) {
        // Empty or null module names and null handlers are ignored, so no handler is ever stored
        // under an empty name.
        if (!TextUtils.isEmpty(module) && (handler != null)) {
            methodHandlers.put(module, handler);
        }
    }

    @Override
    public void unregisterMethodCallHandler(String module) {
        if (!TextUtils.isEmpty(module)) {
            methodHandlers.remove(module);
        }
    }

    @Override
    public void onMethodCall(MethodCall methodCall, Result result) {
        Log.i(TAG, "onMethodCall: " + methodCall.method + " | " + methodCall.arguments);
        // Splits at the first dot: "meeting.join" gives service "meeting" and method "join", and
        // "a.b.c" gives "a" and "b.c"; a name with no dot is answered as not implemented.
        int pos = methodCall.method.indexOf('.');
        if (pos == -1 || pos == methodCall.method.length()) {
            result.notImplemented();
            Log.e(TAG, "Unable to dispatch method call due to empty service name");
            return;
        }
        String service = methodCall.method.substring(0, pos);
        String method = methodCall.method.substring(pos + 1);
        // A leading dot yields an empty service name, which never matches because registration
        // rejects empty names.
        IMethodCallHandler handler = methodHandlers.get(service);
        if (handler == null) {
            Log.e(TAG, "No service found which named with '" + service + "'");
            result.notImplemented();
            Log.e(TAG, "Unable to dispatch method call due to empty service name");
        } else {
            // Exceptions thrown synchronously by the handler become a "Dispatch Error" reply
            // carrying the exception text.
            try {
                MethodCallAdapter methodCallAdapter = new MethodCallAdapter(method, methodCall.arguments);
                handler.handleMethodCall(methodCallAdapter, new SafeResult(result));
            } catch (Throwable e) {
                Log.e(TAG, "Dispatch method error", e);
                result.error("Dispatch Error", e.toString(), null);
            }

        }
    }

    private String flattenMethodName(String module, String method) {
        // E.g. module "meeting" and method "join" become "meeting.join"; an empty or null module
        // sends the bare method name.
        return TextUtils.isEmpty(module) ? method : module + "." + method;
    }

    /**
     * Runs inline when already on the main looper, keeping the caller's order; otherwise queues
     * the work on the main handler.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Read-only view of an incoming call, holding the method part after the module prefix and the
     * decoded arguments.
     */
    static final class MethodCallAdapter implements IMethodCall {
        private final String method;
        private final Object arguments;

        public MethodCallAdapter(String method, Object arguments) {
            this.method = method;
            this.arguments = arguments;
        }

        @Override
        public String method() {
            return method;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T arguments() {
            return (T) arguments;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T argument(String key) {
            // Keyed lookup works on Map and JSONObject arguments, and a missing key gives null
            // (JSONObject.opt). Any other non-null argument type, such as a list or a string,
            // throws ClassCastException.
            if (arguments == null) {
                return null;
            } else if (arguments instanceof Map) {
                return (T) ((Map<?, ?>) arguments).get(key);
            } else if (arguments instanceof JSONObject) {
                return (T) (((JSONObject) arguments).opt(key));
            } else {
                throw new ClassCastException();
            }
        }

        @Override
        public boolean hasArgument(String key) {
            // Follows the same type rules as argument: null arguments report false, and types
            // other than Map or JSONObject throw.
            if (arguments == null) {
                return false;
            } else if (arguments instanceof Map) {
                return ((Map<?, ?>) arguments).containsKey(key);
            } else if (arguments instanceof JSONObject) {
                return ((JSONObject) arguments).has(key);
            } else {
                throw new ClassCastException();
            }
        }
    }

    /**
     * Wraps the channel's reply so handlers may answer from any thread; each reply is forwarded on
     * the main thread.
     */
    private class SafeResult implements Result, IResult {

        private Result delegate;

        SafeResult(Result result) {
            this.delegate = result;
        }

        @Override
        public void success(Object result) {
            runOnMainThread(() -> delegate.success(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            runOnMainThread(() -> delegate.error(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            runOnMainThread(() -> delegate.notImplemented());
        }
    }

    /**
     * Turns the module-level IResult given to invokeMethod into the channel's Result, forwarding
     * each reply unchanged on whatever thread the channel calls it from.
     */
    private static class ResultAdapter implements Result {
        IResult delegate;

        public ResultAdapter(IResult delegate) {
            this.delegate = delegate;
        }

        @Override
        public void success(Object r) {
            delegate.success(r);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            delegate.error(errorCode, errorMessage, errorDetails);
        }

        @Override
        public void notImplemented() {
            delegate.notImplemented();
        }
    }

}
