/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

public class LastmileProbeResult {
    public static class LastmileProbeOneWayResult {
        public int packetLossRate;
        public int jitter;
        public int availableBandwidth;
    }

    public int state;
    public int rtt;
    public LastmileProbeOneWayResult uplinkReport = new LastmileProbeOneWayResult();
    public LastmileProbeOneWayResult downlinkReport = new LastmileProbeOneWayResult();
}
