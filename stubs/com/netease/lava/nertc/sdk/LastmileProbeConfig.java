/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

public class LastmileProbeConfig {
    public boolean probeUplink;
    public boolean probeDownlink;
    public int expectedUplinkBitrate;
    public int expectedDownlinkBitrate;
}
