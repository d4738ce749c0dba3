// Stand-in for the IM SDK (com.netease.nimlib): pass-through data pushed by the server.
package com.netease.nimlib.sdk.passthrough.model;

public class PassthroughNotifyData {
    private final String body;

    public PassthroughNotifyData(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
