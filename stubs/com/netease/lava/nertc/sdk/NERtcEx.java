/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.audio.NERtcReverbParam;
import com.netease.lava.nertc.sdk.live.AddLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.DeleteLiveTaskCallback;
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo;
import com.netease.lava.nertc.sdk.live.UpdateLiveTaskCallback;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.video.NERtcBeautyEffectType;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * An in-process engine without media: it keeps the channel, device and mixing state it is given and
 * reports channel events to the callback on the main thread. Calls before init answer ERR_STATE.
 */
public class NERtcEx extends NERtc {
    public static final int OK = 0;
    public static final int ERR_STATE = 30005;

    private static NERtcEx instance;

    public static synchronized NERtcEx getInstance() {
        if (instance == null) instance = new NERtcEx();
        return instance;
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private NERtcCallbackEx callback;
    private NERtcParameters parameters = new NERtcParameters();
    private String channel;
    private MediaProjection.Callback screenCapture;
    private long uid;
    private boolean speakerOn = true;
    private boolean previewing;
    private boolean beauty;
    private int mixingPitch;
    private int mixingSendVolume = 100;
    private int mixingPlaybackVolume = 100;
    private long mixingStart;
    private boolean mixing;
    private final Map<Integer, NERtcCreateAudioEffectOption> effects = new HashMap<>();
    private final Map<Integer, Integer> effectPitch = new HashMap<>();
    private final Map<Integer, Long> effectStart = new HashMap<>();
    private final Set<String> liveTasks = new HashSet<>();
    private NERtcVideoCallback videoCallback;
    private NERtcAudioFrameObserver audioFrameObserver;
    private NERtcStatsObserver statsObserver;

    private boolean ready() {
        return callback != null;
    }

    private int state() {
        return ready() ? OK : ERR_STATE;
    }

    private void post(Runnable r) {
        main.post(r);
    }

    public int init(Context context, String appKey, NERtcCallbackEx callback, NERtcOption option) {
        if (appKey == null || appKey.isEmpty() || callback == null) return 30003;
        this.callback = callback;
        return OK;
    }

    public void release() {
        channel = null;
        callback = null;
        effects.clear();
        liveTasks.clear();
        mixing = false;
        previewing = false;
    }

    public void setParameters(NERtcParameters parameters) {
        this.parameters.values.putAll(parameters.values);
    }

    public String getParameter(String key, String extraInfo) {
        Object v = parameters.values.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    public int joinChannel(String token, String channelName, long uid) {
        if (!ready()) return ERR_STATE;
        if (channel != null) return ERR_STATE;
        channel = channelName;
        this.uid = uid;
        final NERtcCallbackEx cb = callback;
        // The channel id comes from the name's hash, masked to 32 bits so it is never negative (a
        // hash of -1 gives 4294967295). In the NERtc SDK the id is the one the server assigns to
        // the channel.
        final long cid = channelName.hashCode() & 0xffffffffL;
        post(() -> cb.onJoinChannel(0, cid, 0, uid));
        return OK;
    }

    public int leaveChannel() {
        if (channel == null) return ERR_STATE;
        stopScreenCapture();
        channel = null;
        final NERtcCallbackEx cb = callback;
        if (cb != null) post(() -> cb.onLeaveChannel(0));
        return OK;
    }

    public int setClientRole(int role) {
        return state();
    }

    public int setChannelProfile(int profile) {
        return channel == null ? state() : ERR_STATE;
    }

    /**
     * This stub always returns 0. The NERtc SDK returns the offset it measured between local time
     * and network time.
     */
    public long getNtpTimeOffset() {
        return 0;
    }

    public boolean isSpeakerphoneOn() {
        return speakerOn;
    }

    public int setSpeakerphoneOn(boolean on) {
        speakerOn = on;
        final NERtcCallbackEx cb = callback;
        if (cb != null) post(() -> cb.onAudioDeviceChanged(on ? 0 : 2));
        return state();
    }

    public void setStatsObserver(NERtcStatsObserver observer) {
        statsObserver = observer;
    }

    public int setStreamAlignmentProperty(boolean enable) {
        return state();
    }

    public int setVideoCallback(NERtcVideoCallback callback, boolean textureWithI420) {
        videoCallback = callback;
        return state();
    }

    public int adjustUserPlaybackSignalVolume(long uid, int volume) {
        return volume < 0 || volume > 100 ? 30003 : state();
    }

    public int muteLocalAudioStream(boolean mute) {
        return state();
    }

    public int muteLocalVideoStream(boolean mute) {
        return state();
    }

    public void uploadSdkInfo() {
    }

    public int startChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        return channel == null ? ERR_STATE : OK;
    }

    public int updateChannelMediaRelay(NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        return channel == null ? ERR_STATE : OK;
    }

    public int stopChannelMediaRelay() {
        return channel == null ? ERR_STATE : OK;
    }

    public int setExternalVideoSource(boolean enable) {
        return state();
    }

    /** A pushed frame goes to the frame callback, as a captured one would. */
    public boolean pushExternalVideoFrame(NERtcVideoFrame frame) {
        if (!ready()) return false;
        if (videoCallback != null) videoCallback.onVideoCallback(frame);
        return true;
    }

    public int setupLocalVideoCanvas(IVideoRender render) {
        return state();
    }

    public int setupLocalSubStreamVideoCanvas(IVideoRender render) {
        return state();
    }

    public int setupRemoteVideoCanvas(IVideoRender render, long uid) {
        return state();
    }

    public int setupRemoteSubStreamVideoCanvas(IVideoRender render, long uid) {
        return state();
    }

    public int switchCamera() {
        return state();
    }

    public int setAudioProfile(int profile, int scenario) {
        return state();
    }

    public int setLocalVideoConfig(NERtcVideoConfig config) {
        return state();
    }

    public int enableAudioVolumeIndication(boolean enable, int interval, boolean enableVad) {
        return state();
    }

    public int startVideoPreview() {
        if (!ready()) return ERR_STATE;
        previewing = true;
        return OK;
    }

    public int stopVideoPreview() {
        if (!previewing) return ERR_STATE;
        previewing = false;
        return OK;
    }

    public int subscribeRemoteAudioStream(long uid, boolean subscribe) {
        return channel == null ? ERR_STATE : OK;
    }

    public int subscribeRemoteSubStreamAudio(long uid, boolean subscribe) {
        return channel == null ? ERR_STATE : OK;
    }

    public int subscribeRemoteVideoStream(long uid, NERtcRemoteVideoStreamType type, boolean subscribe) {
        return channel == null ? ERR_STATE : OK;
    }

    public int subscribeRemoteSubStreamVideo(long uid, boolean subscribe) {
        return channel == null ? ERR_STATE : OK;
    }

    public int setAudioSubscribeOnlyBy(long[] uids) {
        return state();
    }

    /** No network is measured here: the probe reports the loopback link as perfect. */
    public int startLastmileProbeTest(LastmileProbeConfig config) {
        if (!ready()) return ERR_STATE;
        final NERtcCallbackEx cb = callback;
        final LastmileProbeResult result = new LastmileProbeResult();
        // Bandwidth only echoes the expected bitrates from the config, and rtt, jitter and loss
        // stay 0, where the NERtc SDK reports values it measured.
        result.uplinkReport.availableBandwidth = config.expectedUplinkBitrate;
        result.downlinkReport.availableBandwidth = config.expectedDownlinkBitrate;
        post(() -> {
            cb.onLastmileQuality(1);
            cb.onLastmileProbeResult(result);
        });
        return OK;
    }

    public int stopLastmileProbeTest() {
        return state();
    }

    public int enableLocalAudio(boolean enable) {
        return state();
    }

    public int enableLocalSubStreamAudio(boolean enable) {
        return state();
    }

    public int enableLocalVideo(boolean enable) {
        return state();
    }

    public int enableMediaPub(int mediaType, boolean enable) {
        return state();
    }

    public int startScreenCapture(NERtcScreenConfig config, Intent intent, MediaProjection.Callback callback) {
        if (intent == null) return 30003;
        if (channel == null) return ERR_STATE;
        screenCapture = callback;
        return OK;
    }

    /** Ends a running screen capture: its projection stops, which the capture's callback hears. */
    public void stopScreenCapture() {
        final MediaProjection.Callback cb = screenCapture;
        screenCapture = null;
        if (cb != null) post(cb::onStop);
    }

    public int sendSEIMsg(String msg) {
        return channel == null ? ERR_STATE : OK;
    }

    public int startAudioMixing(NERtcCreateAudioMixingOption option) {
        if (!ready()) return ERR_STATE;
        if (option.path == null) return 30003;
        mixing = true;
        mixingStart = System.currentTimeMillis() - option.startTimeStamp;
        return OK;
    }

    public int stopAudioMixing() {
        if (!mixing) return ERR_STATE;
        mixing = false;
        final NERtcCallbackEx cb = callback;
        if (cb != null) post(() -> cb.onAudioMixingStateChanged(0));
        return OK;
    }

    public int pauseAudioMixing() {
        return mixing ? OK : ERR_STATE;
    }

    public int resumeAudioMixing() {
        return mixing ? OK : ERR_STATE;
    }

    public int setAudioMixingSendVolume(int volume) {
        mixingSendVolume = volume;
        return state();
    }

    public int setAudioMixingPlaybackVolume(int volume) {
        mixingPlaybackVolume = volume;
        return state();
    }

    public int getAudioMixingPitch() {
        return mixingPitch;
    }

    public int setAudioMixingPitch(int pitch) {
        mixingPitch = pitch;
        return state();
    }

    public long getAudioMixingCurrentPosition() {
        return mixing ? System.currentTimeMillis() - mixingStart : 0;
    }

    public int playEffect(int effectId, NERtcCreateAudioEffectOption option) {
        if (!ready()) return ERR_STATE;
        if (option.path == null) return 30003;
        effects.put(effectId, option);
        effectStart.put(effectId, System.currentTimeMillis() - option.startTimestamp);
        return OK;
    }

    private int effectOp(int effectId) {
        return effects.containsKey(effectId) ? OK : ERR_STATE;
    }

    public int pauseEffect(int effectId) {
        return effectOp(effectId);
    }

    public int resumeEffect(int effectId) {
        return effectOp(effectId);
    }

    public int stopEffect(int effectId) {
        if (effects.remove(effectId) == null) return ERR_STATE;
        effectStart.remove(effectId);
        final NERtcCallbackEx cb = callback;
        if (cb != null) post(() -> cb.onAudioEffectFinished(effectId));
        return OK;
    }

    public int stopAllEffects() {
        for (Integer id : new HashSet<>(effects.keySet())) stopEffect(id);
        return state();
    }

    public int setEffectSendVolume(int effectId, int volume) {
        NERtcCreateAudioEffectOption o = effects.get(effectId);
        if (o == null) return ERR_STATE;
        o.sendVolume = volume;
        return OK;
    }

    public int getEffectSendVolume(int effectId) {
        NERtcCreateAudioEffectOption o = effects.get(effectId);
        return o == null ? 0 : o.sendVolume;
    }

    public int setEffectPlaybackVolume(int effectId, int volume) {
        NERtcCreateAudioEffectOption o = effects.get(effectId);
        if (o == null) return ERR_STATE;
        o.playbackVolume = volume;
        return OK;
    }

    public int getEffectPlaybackVolume(int effectId) {
        NERtcCreateAudioEffectOption o = effects.get(effectId);
        return o == null ? 0 : o.playbackVolume;
    }

    /**
     * This stub always returns 0. The NERtc SDK returns the length of the effect file being
     * played.
     */
    public long getEffectDuration(int effectId) {
        return 0;
    }

    public int setEffectPosition(int effectId, long pos) {
        if (!effects.containsKey(effectId)) return ERR_STATE;
        effectStart.put(effectId, System.currentTimeMillis() - pos);
        return OK;
    }

    public long getEffectCurrentPosition(int effectId) {
        Long start = effectStart.get(effectId);
        return start == null ? 0 : System.currentTimeMillis() - start;
    }

    public int setEffectPitch(int effectId, int pitch) {
        if (!effects.containsKey(effectId)) return ERR_STATE;
        effectPitch.put(effectId, pitch);
        return OK;
    }

    public int getEffectPitch(int effectId) {
        Integer p = effectPitch.get(effectId);
        return p == null ? 0 : p;
    }

    public int enableEarback(boolean enable, int volume) {
        return state();
    }

    public int adjustRecordingSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? 30003 : state();
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return volume < 0 || volume > 400 ? 30003 : state();
    }

    public int setLocalVoiceReverbParam(NERtcReverbParam param) {
        return state();
    }

    public int setLocalVoicePitch(double pitch) {
        return state();
    }

    public int setLocalVoiceEqualization(int bandFrequency, int bandGain) {
        return state();
    }

    public int startBeauty() {
        if (!ready()) return ERR_STATE;
        beauty = true;
        return OK;
    }

    public void stopBeauty() {
        beauty = false;
    }

    public int enableBeauty(boolean enable) {
        return beauty ? OK : ERR_STATE;
    }

    public int addBeautyFilter(String path) {
        return beauty ? OK : ERR_STATE;
    }

    public void removeBeautyFilter() {
    }

    public int setBeautyFilterLevel(float level) {
        return beauty ? OK : ERR_STATE;
    }

    public int addBeautySticker(String path) {
        return beauty ? OK : ERR_STATE;
    }

    public void removeBeautySticker() {
    }

    public int setBeautyEffect(NERtcBeautyEffectType type, float level) {
        return beauty ? OK : ERR_STATE;
    }

    public int enableVirtualBackground(boolean enabled, NERtcVirtualBackgroundSource source) {
        if (!ready()) return ERR_STATE;
        final NERtcCallbackEx cb = callback;
        post(() -> cb.onVirtualBackgroundSourceEnabled(enabled, 0));
        return OK;
    }

    public int addLiveStreamTask(NERtcLiveStreamTaskInfo info, AddLiveTaskCallback cb) {
        if (channel == null) return ERR_STATE;
        int code = liveTasks.add(info.taskId) ? OK : 30003;
        post(() -> cb.onAddLiveStreamTask(info.taskId, code));
        return OK;
    }

    public int updateLiveStreamTask(NERtcLiveStreamTaskInfo info, UpdateLiveTaskCallback cb) {
        if (channel == null) return ERR_STATE;
        int code = liveTasks.contains(info.taskId) ? OK : 30003;
        post(() -> cb.onUpdateLiveStreamTask(info.taskId, code));
        return OK;
    }

    public int removeLiveStreamTask(String taskId, DeleteLiveTaskCallback cb) {
        if (channel == null) return ERR_STATE;
        int code = liveTasks.remove(taskId) ? OK : 30003;
        post(() -> cb.onDeleteLiveStreamTask(taskId, code));
        return OK;
    }

    public int setMixedAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        return state();
    }

    public int setRecordingAudioFrameParameters(NERtcAudioFrameRequestFormat format) {
        return state();
    }

    public int setRecordDeviceMute(boolean mute) {
        return state();
    }

    public int setAudioFrameObserver(NERtcAudioFrameObserver observer) {
        audioFrameObserver = observer;
        return state();
    }

    public int startAudioDumpWithType(int type) {
        return state();
    }

    public int stopAudioDump() {
        return state();
    }
}
