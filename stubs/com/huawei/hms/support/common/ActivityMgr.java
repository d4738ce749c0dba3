// Stand-in for Huawei HMS (com.huawei.hms, not served): HMS keeps the application to find the
// current activity; this machine has no HMS, so only the application is kept.
package com.huawei.hms.support.common;

import android.app.Application;

public enum ActivityMgr {
    INST;

    private Application application;

    public void init(Application application) {
        this.application = application;
    }
}
