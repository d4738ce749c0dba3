/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.audio;

public class NERtcReverbParam {
    public float wetGain;
    public float dryGain;
    public float damping;
    public float roomSize;
    public float decayTime;
    public float preDelay;
}
