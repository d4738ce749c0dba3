package com.netease.yunxin.kit.meeting.sdk;

/** Log level handed to the engine. */
public enum NELogLevel {
    VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4);

    private final int state;

    NELogLevel(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
