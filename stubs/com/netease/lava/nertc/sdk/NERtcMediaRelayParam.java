/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

public class NERtcMediaRelayParam {
    public class ChannelMediaRelayInfo {
        public final String channelToken;
        public final String channelName;
        public final long channelUid;

        public ChannelMediaRelayInfo(String channelToken, String channelName, long channelUid) {
            this.channelToken = channelToken;
            this.channelName = channelName;
            this.channelUid = channelUid;
        }
    }

    public class ChannelMediaRelayConfiguration {
        final Map<String, ChannelMediaRelayInfo> destInfos = new HashMap<>();

        public void setDestChannelInfo(String channelName, ChannelMediaRelayInfo info) {
            destInfos.put(channelName, info);
        }
    }
}
