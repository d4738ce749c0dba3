package im.yixin.b.qiye.module.meeting;

import android.content.Context;

import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKitConfig;

import java.util.ArrayList;
import java.util.List;

import app.config.PluginInfo;
import im.yixin.b.qiye.module.meeting.log.LogUtil;

/**
 * Initialises the meeting kit once, sharing the app's IM login, and tells its listeners the
 * result code (0 is success). A listener added after a successful start is told at once.
 */
public class SdkInitializer {

    public interface InitializeListener {
        void onInitialized(int code);
    }

    /** The kit signs in through the app's IM login. */
    public static final boolean REUSE_IM = true;

    private static final SdkInitializer instance = new SdkInitializer();

    private final List<InitializeListener> listeners = new ArrayList<>();
    private boolean started;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        if (started) {
            return;
        }
        started = true;
        NEMeetingKitConfig config = new NEMeetingKitConfig();
        config.appKey = PluginInfo.appKey;
        config.reuseIM = REUSE_IM;
        NEMeetingKit.getInstance().initialize(context.getApplicationContext(), config, (code, msg, data) -> {
            LogUtil.log("SdkInitializer", "initialize: " + code + " " + msg);
            if (code != 0) {
                started = false;
            }
            for (InitializeListener listener : new ArrayList<>(listeners)) {
                listener.onInitialized(code);
            }
        });
    }

    public void addListener(InitializeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (NEMeetingKit.getInstance().isInitialized()) {
            listener.onInitialized(0);
        }
    }

    public void removeListener(InitializeListener listener) {
        listeners.remove(listener);
    }
}
