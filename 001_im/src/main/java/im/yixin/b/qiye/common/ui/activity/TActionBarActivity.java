package im.yixin.b.qiye.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.event.EventReporter;
import app.event.EventType;
import im.yixin.b.qiye.application.language.LanLayoutInflaterFactory;
import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.common.unlock.activity.UnlockActivity;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.RemoteSender;
import remote.RemoteListener;
import unlock.UnlockConfig;

/**
 * Base screen: receives the app's Remote messages while alive (onReceiveRemote), installs the
 * toolbar, hosts TFragments in their container ids and offers keyboard and handler helpers. Its resources and
 * layouts read the active language package's words (LanResources, LanLayoutInflaterFactory).
 */
public abstract class TActionBarActivity extends AppCompatActivity {

    private static final String EXTRA_CALLER_NAME = "caller_name";

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Map<String, List<Object>> httpTags = new HashMap<>();

    private final RemoteListener remoteListener = new RemoteListener() {
        @Override
        public void onReceive(Remote remote) {
            if (!isDestroyedCompatible()) {
                // the language switched (LanString): the screen is drawn anew in the package's words
                if (remote.getAction() == 3061) recreate();
                if (urgeView != null) urgeView.onReceiveRemote(remote);
                onReceiveRemote(remote);
            }
        }
    };

    /** The apk waiting for the "install unknown apps" grant (set by ApkInstaller before it opens that setting). */
    private String requestInstallPackageUrl;
    /** The toolbar of the screen's own layout, once installed. */
    private Toolbar layoutToolbar;

    private com.netease.service.nim.UrgeViewControllerInterface urgeView;

    /** The screen's resources, reading the active language package's words first. */
    private LanResources lanResources;

    public abstract void onReceiveRemote(Remote remote);

    public void setRequestInstallPackageUrl(String url) {
        requestInstallPackageUrl = url;
    }

    @Override
    public Resources getResources() {
        if (lanResources == null) lanResources = new LanResources(super.getResources());
        return lanResources;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the layouts' words from the language package (before AppCompat's own factory, which this one calls)
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new LanLayoutInflaterFactory(this));
        super.onCreate(savedInstanceState);
        remoteListener.bind(true);
        // the urge banner shows on screens that check urges
        if (checkUrge()) urgeView = com.netease.service.nim.NimPluginHelper.newUrgeViewController(this);
    }

    @Override
    protected void onDestroy() {
        remoteListener.bind(false);
        handler.removeCallbacksAndMessages(null);
        httpTags.clear();
        super.onDestroy();
    }

    public Activity getContext() {
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public Handler getHandler() {
        return handler;
    }

    /** Remembers a request sent on behalf of this screen under a tag, until the screen is destroyed. */
    public void addHttpTag(Object trans, String tag) {
        if (trans instanceof HttpTrans) {
            ((HttpTrans) trans).tag = tag;
        }
        List<Object> list = httpTags.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            httpTags.put(tag, list);
        }
        list.add(trans);
    }

    public void trackEvent(String eventName, Map<String, String> params) {
        EventReporter.trackEventByName(eventName, params);
    }

    public void trackEvent(EventType eventType, Map<String, String> params) {
        EventReporter.trackEventWithParams(eventType, params);
    }

    /** Sends a Remote(what, action) with the body to every bound listener, this screen included. */
    public void notifyUI(int what, int action, Serializable body) {
        RemoteSender.send(what, action, body);
    }

    /** Whether the home (up) arrow shows in the toolbar; it goes back. */
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /** Whether this screen shows pending urge notices. */
    protected boolean checkUrge() {
        return true;
    }

    /** Whether this screen's task is moved back to the front when another screen starts. */
    public boolean needBringToFront() {
        return false;
    }

    /** Called when the app returns to the foreground on this screen: shows the app-lock screen when a lock is set. */
    public void showLockActivity() {
        if (!ignoreLock() && !UnlockActivity.isLocking && UnlockConfig.getInstance().getUnlockType() != 0) {
            startActivity(new Intent(this, UnlockActivity.class));
        }
    }

    /** Whether this screen never shows the app-lock screen. */
    protected boolean ignoreLock() {
        return false;
    }

    /** Whether this screen may be closed on its own when a login completes. */
    protected boolean isCanAutoFinishAtLogin() {
        return true;
    }

    /** The toolbar's navigation (up) button was clicked. */
    public void onNavigateUpClicked() {
        onBackPressed();
    }

    /** Called on every open screen when the user logs out: the screen closes. */
    public void onLogout() {
        finish();
    }

    /** Whether the action bar is hidden (or there is none). */
    public boolean isHide() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null || !actionBar.isShowing();
    }

    /** The layout's toolbar (R.id.toolbar), where it has one, is the screen's action bar. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        installToolbar();
    }

    public Toolbar installToolbar() {
        return installToolbar((Toolbar) findViewById(R.id.toolbar));
    }

    /** The given toolbar, where there is one, is the screen's action bar. */
    public Toolbar installToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return null;
        }
        // Already the action bar (setContentView installs it): installed again it would keep the title it got then
        // (the app's label) over the screen's own setTitle.
        if (toolbar == layoutToolbar) {
            return toolbar;
        }
        setSupportActionBar(toolbar);
        layoutToolbar = toolbar;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
        }
        toolbar.setNavigationOnClickListener(v -> onNavigateUpClicked());
        return toolbar;
    }

    /** A fragment's own toolbar becomes the action bar in place of the layout's, which then steps aside. */
    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // A screen the manifest gives no label of its own shows no title until it sets one, not the app's label.
        if (toolbar != null && TextUtils.equals(getTitle(), getApplicationInfo().loadLabel(getPackageManager()))) {
            setTitle(null);
        }
        if (layoutToolbar != null && toolbar != null && toolbar != layoutToolbar) {
            layoutToolbar.setVisibility(View.GONE);
        }
    }

    public Toolbar installToolbar(int navigationIcon) {
        Toolbar toolbar = installToolbar();
        if (toolbar != null) {
            toolbar.setNavigationIcon(navigationIcon);
        }
        return toolbar;
    }

    /** Lays the content under a translucent status bar. */
    protected void setImmerseWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (show) {
            if (focus == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(focus, 0);
            }
        } else if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            focus.clearFocus();
        }
    }

    /** Focuses the view and opens the keyboard for it a moment later. */
    public void showKeyboardDelayed(final View view) {
        if (view != null) {
            view.requestFocus();
        }
        handler.postDelayed(() -> {
            if (view == null || view.isFocused()) {
                showKeyboard(true);
            }
        }, 200);
    }

    /** Hides the keyboard a moment later (after the view's focus change settles). */
    public void dismissKeyboardDelayed(final View view) {
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }, 200);
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }

    /** The trace tag of this screen (passed to the screens it starts); null when it has none. */
    protected String getActivityTagName() {
        return null;
    }

    /** The trace tag of the screen that started this one. */
    public String getCallerName() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CALLER_NAME);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (intent != null && getActivityTagName() != null) {
            intent.putExtra(EXTRA_CALLER_NAME, getActivityTagName());
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    public void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /** Adds the fragment into its container id (replacing one already there); returns it. */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(fragment.getContainerId(), fragment);
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    public void removeFragment(TFragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /** Shows the fragment in its container, hiding the other fragments of that container. */
    public TFragment switchFragmentContent(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f instanceof TFragment && ((TFragment) f).getContainerId() == fragment.getContainerId()) {
                transaction.hide(f);
            }
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(fragment.getContainerId(), fragment);
        }
        transaction.commitAllowingStateLoss();
        fm.executePendingTransactions();
        return fragment;
    }

    public TFragment switchContent(TFragment fragment) {
        return addFragment(fragment);
    }
}
