/*
 * Passes a click to onValidClick only when more than intervalMillis (1000 ms) has passed since the
 * last accepted click. Other clicks go to onRapidClick and do not reset the timer.
 */
package im.yixin.qiye.common.util;

import android.view.View;

import app.log.LogHelper;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime;
    private long intervalMillis = 1000L;

    protected void onValidClick() {  }

    protected void onRapidClick() {
        LogHelper.info("-->>", "过滤 快速点击");
    }

    @Override
    public void onClick(View v) {
        final long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > intervalMillis) {
            onValidClick();
            lastClickTime = currentTime;
        } else {
            onRapidClick();
        }
    }
}
