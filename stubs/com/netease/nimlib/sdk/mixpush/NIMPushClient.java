// Stand-in for the IM SDK (com.netease.nimlib): vendor push registration; this machine has no vendor push, so the handler is only kept.
package com.netease.nimlib.sdk.mixpush;

public class NIMPushClient {
    private static Object handler;

    public static void registerMixPushMessageHandler(Object messageHandler) {
        handler = messageHandler;
    }
}
