/*
 * Process-wide singleton that keeps ViewModels outside any activity, tracks whether the app is in
 * the foreground, and records live activities and the last resumed one. init must run once with
 * the Application before getViewModel or clearViewModels, since the store and provider are null
 * until then; it also registers the process lifecycle observer and the activity callbacks that
 * keep the other state current.
 */
package im.yixin.b.qiye.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.netease.service.sip.SipPluginHelper;

import im.yixin.qiye.common.util.ActivityKeyboardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UIDelegate {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UIDelegate sInstance;
    private ViewModelStore viewModelStore;
    private ViewModelProvider viewModelProvider;
    /**
     * Starts true, so the app reads as background until the first process ON_START.
     */
    private volatile boolean background = true;
    /**
     * Replaced on every resume and never cleared, so it keeps the last resumed activity until the
     * garbage collector drops it.
     */
    public WeakReference<Activity> currentActivityRef;
    /**
     * Activities in creation order; one entry is added per create and the last matching entry is
     * removed on destroy.
     */
    public ArrayList<Activity> activities = new ArrayList<>();

    public static UIDelegate getInstance() {
        if (sInstance == null) {
            synchronized (UIDelegate.class) {
                if (sInstance == null) {
                    sInstance = new UIDelegate();
                }
            }
        }
        return sInstance;
    }

    public void clearViewModels() {
        // Calls onCleared on every stored model and empties the store, so the next getViewModel
        // builds fresh instances.
        viewModelStore.clear();
    }

    public <T extends ViewModel> T getViewModel(@NonNull Class<T> modelClass) {
        // The factory builds models with an Application constructor, and one instance per class is
        // kept until clearViewModels.
        return viewModelProvider.get(modelClass);
    }

    /**
     * The app-scoped model of this class, the same as getViewModel.
     */
    public <T extends ViewModel> T getAppViewModel(@NonNull Class<T> modelClass) {
        return getViewModel(modelClass);
    }

    public Activity getCurrentActivity() {
        if (currentActivityRef != null && currentActivityRef.get() != null) {
            return currentActivityRef.get();
        }
        // Used when no activity has resumed yet or the weak reference was cleared.
        return ActivityKeyboardUtil.getTopActivity();
    }

    public void init(Application application) {
        viewModelStore = new ViewModelStore();
        ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
        viewModelProvider = new ViewModelProvider(viewModelStore, factory);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                UIDelegate.this.background = false;
                Log.e("-->>", "app进入前台");
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onBackground() {
                UIDelegate.this.background = true;
                Log.e("-->>", "app进入后台");
            }
        });

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivityRef = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                SipPluginHelper.onActivityDestoryed(activity);

                // lastIndexOf gives -1 for an activity never recorded, and such a call leaves the
                // list unchanged.
                int index = activities.lastIndexOf(activity);
                if (index >= 0 && index < activities.size()) {
                    activities.remove(index);
                }
            }
        });
    }

    public boolean isBackground() {
        return background;
    }
}
