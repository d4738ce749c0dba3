/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoConfig {
    public int width;
    public int height;
    public int frameRate;
}
