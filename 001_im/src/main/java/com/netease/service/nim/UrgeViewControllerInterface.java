package com.netease.service.nim;

/**
 * The urge (reminder) banner of a chat screen.
 */
public interface UrgeViewControllerInterface {
    void addUrgeView(boolean needAnimation);

    void setContentView();

    void onReceiveRemote(RemoteInterface remote);

    void doUrgeEnd();
}
