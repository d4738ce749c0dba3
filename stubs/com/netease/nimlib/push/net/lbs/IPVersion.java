// Stand-in for the IM SDK (com.netease.nimlib): an IP protocol setting (kept, unused here).
package com.netease.nimlib.push.net.lbs;

public enum IPVersion {
    IPV4, IPV6, ANY
}
