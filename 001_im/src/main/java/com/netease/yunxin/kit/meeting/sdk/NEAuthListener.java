package com.netease.yunxin.kit.meeting.sdk;

/** Login state events of the meeting kit. */
public interface NEAuthListener {
    void onKickOut();

    void onAuthInfoExpired();
}
