/*
 * Hosts the outing punch fragment and supplies it with a live clock, the current location and a
 * few helpers. While the screen is resumed, a handler ticks once a second, storing the time in
 * tickTime and pushing it to the fragment as HH:mm:ss, and location updates run through the
 * location plugin; both stop in onPause. Each fix is kept for getLocation and passed to the
 * registered LocationCallback. The photo picker's result is routed back to the fragment.
 */
package im.yixin.b.qiye.module.attendance;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.service.location.AMapLocationListenerWrapper;
import com.netease.service.location.AMapLocationWrapper;
import com.netease.service.location.LocationPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.attendance.alert.WorkFlowListDialog;
import im.yixin.b.qiye.module.attendance.fragment.OutingPunchFragment;
import im.yixin.b.qiye.module.attendance.model.AttendanceList;
import im.yixin.qiye.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The attendance screen: hosts the outing punch, keeps the punch clock ticking and the current
 * location up to date for it.
 */
public class AttendanceActivity extends TActionBarActivity {

    public enum PunchType {
        WORK, OFF_WORK, UNKNOW
    }

    /**
     * Told when a location request starts and on each fix; only one callback is held at a time.
     */
    public interface LocationCallback {
        void onStart();

        void onLocationChanged(AMapLocationWrapper location);
    }

    /** The time a punch made now is recorded at; ticks every second. */
    public long tickTime = System.currentTimeMillis();

    private final Handler handler = new Handler();
    private OutingPunchFragment outingPunchFragment;
    private LocationCallback locationCallback;
    private AMapLocationWrapper location;

    /**
     * Reschedules itself every 1000 ms; removing it in onPause is what stops the loop.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tickTime = System.currentTimeMillis();
            // The fragment may not be attached yet on the first tick, so the text is set only once
            // it is added.
            if (outingPunchFragment != null && outingPunchFragment.isAdded()) {
                outingPunchFragment.setPunchTime(new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(tickTime)));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static void start(Context context) {
        Intent intent = new Intent(context, AttendanceActivity.class);
        // Starting an activity from a context that is not an activity requires the new task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_container);
        outingPunchFragment = OutingPunchFragment.newInstance();
        outingPunchFragment.setContainerId(R.id.fragment_container);
        addFragment(outingPunchFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run inline, so the first tick comes on the next loop pass; clock and
        // location restart on every return to the screen.
        handler.post(ticker);
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(ticker);
        LocationPluginHelper.stopLocation(this);
    }

    private void startLocation() {
        // Without the fine location permission nothing starts and the callback's onStart is not
        // called; getLocation keeps its last value.
        if (isLocationPermissionMissing()) {
            return;
        }
        if (locationCallback != null) {
            locationCallback.onStart();
        }
        LocationPluginHelper.startLocation(this, new AMapLocationListenerWrapper() {
            @Override
            public void onLocationChanged(AMapLocationWrapper aMapLocation) {
                // Stored before the callback runs, so getLocation already returns this fix inside
                // it.
                location = aMapLocation;
                if (locationCallback != null) {
                    locationCallback.onLocationChanged(aMapLocation);
                }
            }
        });
    }

    /**
     * A later call replaces the earlier callback.
     */
    public void setLocationCallback(LocationCallback callback) {
        locationCallback = callback;
    }

    /** The last location fix, or null before the first. */
    public AMapLocationWrapper getLocation() {
        return location;
    }

    public boolean isLocationPermissionMissing() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the user stands inside an office punch range, where a normal punch would do. This
     * screen has only the outing punch and no office ranges, so never.
     */
    public boolean refreshPunchState() {
        return false;
    }

    public void updateDateText(TextView textView, boolean withWeek) {
        // Uses tickTime, so the date follows the ticking clock rather than a fresh reading.
        String pattern = withWeek ? "yyyy-MM-dd EEEE" : "yyyy-MM-dd";
        textView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(tickTime)));
    }

    public void previewImage(String url) {
        // The preview gets a one-image list opened at index 0.
        ArrayList<String> images = new ArrayList<>();
        images.add(url);
        PreviewUrlOrFileActivity.launch(this, images, 0);
    }

    /** Shows the approval flows a punch result offers, if any. */
    public void openProcessList(List<AttendanceList.RelationProcess> processes, boolean switchToList) {
        // A null or empty list shows no dialog.
        if (processes != null && !processes.isEmpty()) {
            new WorkFlowListDialog(this, processes).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) { // the punch photo's picker, which the form starts on this screen
            outingPunchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
