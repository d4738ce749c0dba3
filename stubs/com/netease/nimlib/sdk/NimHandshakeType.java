// Stand-in for the IM SDK (com.netease.nimlib): a handshake setting (kept, unused here).
package com.netease.nimlib.sdk;

public enum NimHandshakeType {
    V0, V1
}
