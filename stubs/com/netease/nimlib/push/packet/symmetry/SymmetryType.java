// Stand-in for the IM SDK (com.netease.nimlib): a link-cipher setting (kept, unused here).
package com.netease.nimlib.push.packet.symmetry;

public enum SymmetryType {
    RC4, AES, SM4
}
