/*
 * Plain result holder that pairs a success flag with a failure message.
 */
package com.netease.service.work;

public class UIResultOuter {

    public boolean isSuccess;
    public String failMessage;

    public UIResultOuter(boolean result, String message) {
        this.isSuccess = result;
        this.failMessage = message;
    }
}
