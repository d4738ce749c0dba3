package com.netease.yunxin.kit.meeting.loader;

import android.content.Context;

/**
 * The channel between the meeting kit and its engine: calls named "module.method" go out, and
 * incoming calls are handed to the handler registered for their module.
 */
public interface IFlutterMessenger {
    boolean initialize(Context context);

    boolean isInitialized();

    void invokeMethod(String module, String method, Object arguments, IResult result);

    void registerMethodCallHandler(String module, IMethodCallHandler handler);

    void unregisterMethodCallHandler(String module);

    interface IMethodCall {
        String method();

        <T> T arguments();

        <T> T argument(String key);

        boolean hasArgument(String key);
    }

    interface IResult {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    interface IMethodCallHandler {
        void handleMethodCall(IMethodCall call, IResult result);
    }
}
