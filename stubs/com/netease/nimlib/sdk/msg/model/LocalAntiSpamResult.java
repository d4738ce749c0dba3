// Stand-in for the IM SDK (com.netease.nimlib): the verdict of the local word filter (0 = pass, 2 = block, 3 = mark).
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;

    public LocalAntiSpamResult(int operator) {
        this.operator = operator;
    }

    public int getOperator() {
        return operator;
    }
}
