package im.yixin.b.qiye.module.meeting.nim;

import android.content.Context;

import im.yixin.b.qiye.module.meeting.SdkInitializer;

/**
 * Starts the meeting kit alongside the IM SDK; the kit signs in through the app's IM login (reuse).
 */
public class NIMInitializer {
    private static final NIMInitializer instance = new NIMInitializer();

    public static NIMInitializer getInstance() {
        return instance;
    }

    public void startInitialize(Context context) {
        SdkInitializer.getInstance().initialize(context);
    }

    public boolean isReuseNIMEnabled() {
        return SdkInitializer.REUSE_IM;
    }
}
