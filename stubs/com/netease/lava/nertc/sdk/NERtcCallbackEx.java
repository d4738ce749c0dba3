/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

/** Engine events. */
public interface NERtcCallbackEx {
    void onJoinChannel(int result, long channelId, long elapsed, long uid);

    void onLeaveChannel(int result);

    void onReJoinChannel(int result, long channelId);

    void onDisconnect(int reason);

    void onUserJoined(long uid, NERtcUserJoinExtraInfo info);

    void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info);

    void onError(int code);

    void onAudioDeviceChanged(int selected);

    void onLocalAudioVolumeIndication(int volume, boolean vadFlag);

    void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume);

    void onAudioEffectFinished(int effectId);

    void onAudioEffectTimestampUpdate(long effectId, long timeStampMS);

    void onAudioMixingStateChanged(int reason);

    void onRecvSEIMsg(long userID, String seiMsg);

    void onVirtualBackgroundSourceEnabled(boolean enabled, int reason);

    void onLastmileProbeResult(LastmileProbeResult result);

    void onLastmileQuality(int quality);

    void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType streamType);

    void onLocalVideoWatermarkState(NERtcVideoStreamType streamType, int state);

    void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer);

    void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType);
}
