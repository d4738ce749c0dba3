// Stand-in for the IM SDK (com.netease.nimlib): the result codes that callbacks report.
package com.netease.nimlib.sdk;

public class ResponseCode {
    public static final int RES_SUCCESS = 200;
    public static final int RES_EXCEPTION = 1000;
}
