/*
 * Fetches the logged-in account's details asynchronously through an NECallback.
 */
package com.netease.yunxin.kit.meeting.sdk;

public interface NEAccountService {
    void getAccountInfo(NECallback<NEAccountInfo> callback);
}
