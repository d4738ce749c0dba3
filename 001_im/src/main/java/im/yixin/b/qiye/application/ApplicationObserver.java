package im.yixin.b.qiye.application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.log.LogHelper;

/**
 * Logs when the whole app comes to the foreground and when it goes to the background.
 */
public class ApplicationObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onForeground() {
        LogHelper.logPlain("ApplicationObserver", "app foreground");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onBackground() {
        LogHelper.logPlain("ApplicationObserver", "app background");
    }
}
