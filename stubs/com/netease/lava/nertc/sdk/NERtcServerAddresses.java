/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

/** Private server addresses for the engine; null fields keep the defaults. */
public class NERtcServerAddresses {
    public String channelServer;
    public String statisticsServer;
    public String roomServer;
    public String compatServer;
    public String nosLbsServer;
    public String nosUploadSever;
    public String nosTokenServer;
    public String cloudProxyServer;
    public String webSocketProxyServer;
    public String quicProxyServer;
    public String mediaProxyServer;
    public boolean useIPv6;
}
