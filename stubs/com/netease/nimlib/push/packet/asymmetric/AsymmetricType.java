// Stand-in for the IM SDK (com.netease.nimlib): a key-exchange setting (kept, unused here).
package com.netease.nimlib.push.packet.asymmetric;

public enum AsymmetricType {
    RSA, SM2, RSA_OAEP_1, RSA_OAEP_256
}
