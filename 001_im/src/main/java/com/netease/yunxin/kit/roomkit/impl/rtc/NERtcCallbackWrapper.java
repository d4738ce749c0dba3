/*
 * Every callback here returns at once and touches no state, so a subclass gets no side effects
 * from the callbacks it leaves alone. Marking a subclass method with @Override lets the compiler
 * catch a mistyped name or parameter list, which would otherwise leave the engine calling the
 * empty method here.
 */
package com.netease.yunxin.kit.roomkit.impl.rtc;

import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

/** Engine callback with every event ignored; subclasses override the ones they need. */
public class NERtcCallbackWrapper implements NERtcCallbackEx {
    /**
     * Joining, rejoining, leaving and disconnecting each arrive on their own callback, so a
     * subclass that tracks channel state needs to override all four.
     */
    @Override public void onJoinChannel(int result, long channelId, long elapsed, long uid) {}
    @Override public void onLeaveChannel(int result) {}
    @Override public void onReJoinChannel(int result, long channelId) {}
    @Override public void onDisconnect(int reason) {}
    /**
     * Remote users' arrivals and departures come here, keyed by the engine's long uid.
     */
    @Override public void onUserJoined(long uid, NERtcUserJoinExtraInfo info) {}
    @Override public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo info) {}
    /**
     * Engine errors arrive only as an int code. A subclass that does not override this discards
     * them.
     */
    @Override public void onError(int code) {}
    @Override public void onAudioDeviceChanged(int selected) {}
    /**
     * Local and remote volume arrive on separate callbacks: the local one as a single int, the
     * remote ones as an array with a total.
     */
    @Override public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {}
    @Override public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volumeArray, int totalVolume) {}
    @Override public void onAudioEffectFinished(int effectId) {}
    @Override public void onAudioEffectTimestampUpdate(long effectId, long timeStampMS) {}
    @Override public void onAudioMixingStateChanged(int reason) {}
    @Override public void onRecvSEIMsg(long userID, String seiMsg) {}
    @Override public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {}
    @Override public void onLastmileProbeResult(LastmileProbeResult result) {}
    @Override public void onLastmileQuality(int quality) {}
    @Override public void onLocalPublishFallbackToAudioOnly(boolean fallback, NERtcVideoStreamType streamType) {}
    @Override public void onLocalVideoWatermarkState(NERtcVideoStreamType streamType, int state) {}
    @Override public void onMediaRightChange(boolean isAudioBannedByServer, boolean isVideoBannedByServer) {}
    @Override public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {}
}
