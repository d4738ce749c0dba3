// Stand-in for the IM SDK (com.netease.nimlib): whether phone push stays on while a desktop is online.
package com.netease.nimlib.sdk.settings;

import com.netease.nimlib.sdk.InvocationFuture;

public interface SettingsService {
    boolean isMultiportPushOpen();

    InvocationFuture<Void> updateMultiportPushConfig(boolean open);
}
