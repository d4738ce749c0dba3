package im.yixin.b.qiye.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.service.nim.NimPluginHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether the data sync after login is done. observeSyncDataCompletedEvent returns true once
 * it is; before that it keeps the observer and runs it once when the sync completes. The sync
 * counts as complete when the IM login reaches LOGINED; then the plugin's onNimSyncComplete runs.
 */
public class NimLoginSyncDataStatusObserver {

    private static final NimLoginSyncDataStatusObserver instance = new NimLoginSyncDataStatusObserver();

    private final List<Observer<Void>> observers = new ArrayList<>();

    private boolean syncCompleted;

    private final Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code == StatusCode.LOGINED) {
                onSyncCompleted();
            }
        }
    };

    public static NimLoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        if (syncCompleted) {
            return true;
        }
        observers.add(observer);
        return false;
    }

    public void reset() {
        syncCompleted = false;
        observers.clear();
    }

    private void onSyncCompleted() {
        if (syncCompleted) {
            return;
        }
        syncCompleted = true;
        List<Observer<Void>> pending = new ArrayList<>(observers);
        observers.clear();
        for (Observer<Void> observer : pending) {
            observer.onEvent(null);
        }
        NimPluginHelper.onNimSyncComplete();
    }
}
