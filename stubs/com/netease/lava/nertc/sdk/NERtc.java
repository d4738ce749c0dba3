/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

public class NERtc {
    public static class NERtcVersion {
        public final String versionName;

        NERtcVersion(String versionName) {
            this.versionName = versionName;
        }
    }

    public static NERtcVersion version() {
        return new NERtcVersion("local");
    }
}
