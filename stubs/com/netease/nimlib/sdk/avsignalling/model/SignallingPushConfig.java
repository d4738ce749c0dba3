// Stand-in for the IM SDK (com.netease.nimlib): the push title and text that go with an invite.
package com.netease.nimlib.sdk.avsignalling.model;

import java.io.Serializable;

public class SignallingPushConfig implements Serializable {
    private final boolean needPush;
    private final String pushTitle;
    private final String pushContent;

    public SignallingPushConfig(boolean needPush, String pushTitle, String pushContent) {
        this.needPush = needPush;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
