/*
 * Tracks the app's activities through the Application lifecycle callbacks that register()
 * installs. It keeps three kinds of state: a list of activities in creation order, the currently
 * resumed activity, and a count of started activities. When that count goes from 0 to 1 or from 1
 * to 0, it dispatches a Remote foreground or background event. When the app comes back to the
 * foreground, it asks a TActionBarActivity to show its lock screen. Activities that asked to be
 * brought to the front are kept in a second list and moved to the front on later starts.
 * register() must run before the queries mean anything, and registering twice would count each
 * start twice.
 */
package im.yixin.b.qiye.common.ui.activity;

import event.EventDispatcher;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.netease.service.PluginCenter;
import com.netease.service.audiovideo.AVFloatViewInterface;
import com.netease.service.audiovideo.TeamAVInterface;

import im.yixin.b.qiye.common.content.Remote;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 */
public class ActivityStackManager {

    /**
     * Counts activities between onStart and onStop, so zero means no activity is visible and the
     * app is in the background.
     */
    private int startedCount = 0;

    /**
     * Cleared each time the app returns to the foreground, that is, when the started count goes
     * from 0 to 1.
     */
    public boolean pendingLockCheck=false;

    /**
     * For an AVFloatViewInterface, returns true when its float view is hidden. For a
     * TeamAVInterface, returns true only when the AV plugin exists and reports its float window
     * dismissed. Any other activity gives false.
     */
    private boolean shouldBringToFront(Activity activity) {
        if (activity instanceof AVFloatViewInterface){
            return !((AVFloatViewInterface) activity).isFloatViewVisible();
        }else if (activity instanceof TeamAVInterface){
            return PluginCenter.getAVPlugin() != null && PluginCenter.getAVPlugin().isAVFloatWindowDismiss();
        }
        return false;
    }

    public int getStartedCount() {
        return startedCount;
    }

    public boolean isInBackground() {
        return startedCount == 0;
    }

    private static class SingletonHolder {
        public static ActivityStackManager instance = new ActivityStackManager();
    }

    public static ActivityStackManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Kept in creation order, so the last element is the most recently created activity, not
     * necessarily the resumed one.
     */
    private List<Activity> activities = new ArrayList<Activity>();

    /**
     * Returns a copy, so callers can iterate it while lifecycle callbacks add or remove entries.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Set on resume and cleared on pause only when it is the same activity, so a late pause of an
     * older activity does not erase a newer one.
     */
    private Activity currentActivity;

    public Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }

        return null;
    }

    /**
     * Scans from newest to oldest, skipping finishing or destroyed entries; if the top activity is
     * finishing, the one below it is returned instead.
     */
    public Activity getTopAliveActivity(){
        if(!activities.isEmpty()){
            for(int i=activities.size()-1;i>=0;i--){
                Activity m = activities.get(i);
                if((!m.isFinishing()) && !m.isDestroyed())
                    return m;
            }
        }
        return null;
    }

    /**
     * Holds the TActionBarActivity instances whose needBringToFront was true at creation; entries
     * are dropped on destroy.
     */
    private List<TActionBarActivity> bringToFrontActivities = new ArrayList<>();

    public void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                activities.add(activity);
                if (activity instanceof TActionBarActivity) {
                    TActionBarActivity tActionBarActivity = (TActionBarActivity) activity;
                    if (tActionBarActivity.needBringToFront()) {
                        bringToFrontActivities.add(tActionBarActivity);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                bringToFrontActivities.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount += 1;
                // A count of exactly 1 means the app has just come to the foreground.
                if (startedCount == 1) {
                    Remote broadcast = new Remote(3000, 3025);
                    EventDispatcher.getInstance().dispatch(broadcast);
                    if(pendingLockCheck)
                        pendingLockCheck=false;
                    if(activity instanceof TActionBarActivity)//回到前台时锁定检查
                        ((TActionBarActivity)activity).showLockActivity();
                }
                // shouldBringToFront is checked against the listed activity, not the one being
                // started. Posting delays moveTaskToFront until after this callback returns.
                for(TActionBarActivity iterator : bringToFrontActivities){
                    // Skips the activity being started, so it never re-fronts its own task.
                    if(iterator != activity  && !iterator.isFinishing()
                            && ActivityStackManager.this.shouldBringToFront(iterator)
                    ){
                        new Handler().post(() -> bringToFront(activity,iterator));
                    }
                }
            }

            // Uses the started activity's context to reach ActivityManager, but moves the listed
            // activity's task.
            private void bringToFront(Activity activity, TActionBarActivity activity1) {
                ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                        .moveTaskToFront(activity1.getTaskId(), 0);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount -= 1;
                // Clamps at zero so an unmatched stop cannot drive the count negative; for
                // example, 0 becomes -1, is reset to 0, and the background event is sent again.
                if (startedCount <= 0) {
                    startedCount = 0;
                    Remote broadcast = new Remote(3000, 3024);
                    EventDispatcher.getInstance().dispatch(broadcast);
                }
            }
        });
    }
}
