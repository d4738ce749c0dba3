/*
 * Single-method observer called with an Android Context on a start command.
 */
package com.netease.service.sip;

import android.content.Context;

public interface SipServiceObserverInterface {
    void onStartCommand(Context context);
}
