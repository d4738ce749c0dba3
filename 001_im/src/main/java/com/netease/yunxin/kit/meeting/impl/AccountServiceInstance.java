/*
 * Account service that sends getAccountInfo over the messenger channel named account and passes
 * the reply to the caller's callback.
 */
package com.netease.yunxin.kit.meeting.impl;

import com.netease.yunxin.kit.meeting.sdk.NEAccountInfo;
import com.netease.yunxin.kit.meeting.sdk.NEAccountService;
import com.netease.yunxin.kit.meeting.sdk.NECallback;

/**
 * 账号服务实现
 */
public class AccountServiceInstance extends BaseService implements NEAccountService {
    @Override
    public void getAccountInfo(NECallback<NEAccountInfo> callback) {
        // With no converter, FlutterResult builds an AccountInfoImpl when the reply's key field
        // reads getAccountInfo.
        invokeMethod("getAccountInfo", null, new FlutterResult<NEAccountInfo>(callback));
    }

    @Override
    protected String getServiceName() {
        return "account";
    }
}
