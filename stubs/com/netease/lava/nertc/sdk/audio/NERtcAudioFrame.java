/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.audio;

import java.nio.ByteBuffer;

public class NERtcAudioFrame {
    public ByteBuffer data;
    public int samplesPerChannel;
    public int channels;
    public int sampleRate;
    public int bytesPerSample;
}
