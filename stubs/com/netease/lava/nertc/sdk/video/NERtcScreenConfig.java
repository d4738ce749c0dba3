/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.video;

public class NERtcScreenConfig {
    public int videoProfile;
    public int frameRate;
}
