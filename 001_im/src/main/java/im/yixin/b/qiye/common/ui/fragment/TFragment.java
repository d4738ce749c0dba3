package im.yixin.b.qiye.common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.util.Map;

import app.event.EventReporter;
import app.event.EventType;
import im.yixin.b.qiye.application.FNFragment;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import remote.RemoteListener;

/**
 * Base fragment: receives Remote messages while created (onReceiveRemote), knows the container id
 * its activity puts it in, and offers view, keyboard and handler helpers.
 */
public abstract class TFragment extends FNFragment {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    private int containerId;

    private boolean destroyed;

    private final RemoteListener remoteListener = new RemoteListener() {
        @Override
        public void onReceive(Remote remote) {
            if (!destroyed) {
                onReceiveRemote(remote);
            }
        }
    };

    public abstract void onReceiveRemote(Remote remote);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        remoteListener.bind(true);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        remoteListener.bind(false);
        super.onDestroy();
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View view = getView();
        return view == null ? null : (T) view.findViewById(id);
    }

    public Handler getHandler() {
        return handler;
    }

    /** Runs r on the main thread unless the fragment is gone by then. */
    public void postRunnable(final Runnable r) {
        postDelayed(r, 0);
    }

    public void postDelayed(final Runnable r, long delay) {
        handler.postDelayed(() -> {
            if (isAdded() && !destroyed) {
                r.run();
            }
        }, delay);
    }

    public void showKeyboard(boolean show) {
        FragmentActivity activity = getActivity();
        if (activity instanceof TActionBarActivity) {
            ((TActionBarActivity) activity).showKeyboard(show);
            return;
        }
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (imm != null && focus != null) {
            if (show) {
                imm.showSoftInput(focus, 0);
            } else {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public void trackEvent(EventType eventType, Map<String, String> params) {
        EventReporter.trackEventWithParams(eventType, params);
    }

    public void trackEvent(String eventName, Map<String, String> params) {
        EventReporter.trackEventByName(eventName, params);
    }

    /**
     * Adds a child fragment into its container id within this fragment's own view (pages of a pager each hold a
     * container of the same id, which the activity's manager would resolve to the first page only).
     */
    public TFragment addFragment(TFragment fragment) {
        getChildFragmentManager().beginTransaction().replace(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }
}
