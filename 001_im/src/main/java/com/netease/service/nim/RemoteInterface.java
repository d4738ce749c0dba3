package com.netease.service.nim;

/**
 * What plugins see of a Remote message (im.yixin.b.qiye.common.content.Remote).
 */
public interface RemoteInterface {
    int getWhat();

    int getAction();

    Object getBody();
}
