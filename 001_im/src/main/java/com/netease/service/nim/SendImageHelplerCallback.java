package com.netease.service.nim;

import java.io.File;

import im.yixin.core.qiye.common.media.picker.model.MediaItem;

/**
 * Receives the image or video picked for sending.
 */
public interface SendImageHelplerCallback {
    void sendImage(File imageFile, boolean isOriginal, String displayName);

    void sendVideo(File originalFile, MediaItem mediaItem, String displayName);
}
