/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.audio;

public class NERtcAudioFrameRequestFormat {
    public int channels;
    public int sampleRate;
    public int opMode;
}
