/*
 * Plugs the calling-show settings row into a host screen and forwards permission results and
 * start/stop requests to one lazily created CallingShowSettings. The row and the settings object
 * stay cached until quitSettingView clears them, and the next call then builds fresh ones.
 */
package im.yixin.b.qiye.service.impl;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.service.CallingShowPlugin;

import im.yixin.enterprise.qiye.callingshow.CallingShowService;
import im.yixin.enterprise.qiye.callingshow.CallingShowSettings;
import im.yixin.qiye.callingshow.R;

import java.util.Set;

import app.log.LogHelper;

public class CallingShowPluginImpl implements CallingShowPlugin {
    public static final String TAG = "CallingShowPluginImpl";
    private View itemView;
    /**
     * Created with the activity of the first call that needs it, then reused even when later calls
     * pass another activity, until quitSettingView drops it.
     */
    private CallingShowSettings settingAction;

    private CallingShowSettings getSettingActionInstance(Activity activity) {
        if (this.settingAction == null) {
            this.settingAction = new CallingShowSettings(activity);
        }
        return this.settingAction;
    }

    @Override
    @NonNull
    public String getPluginName() {
        return TAG;
    }

    @Override
    public void init(@NonNull Context context) {
        LogHelper.logPlain(TAG, "init");
    }

    @Override
    public void onLogOut() {
    }

    @Override
    public void initListeners(@NonNull Context context) {
    }

    @Override
    public View addCallingShowSettingView(@NonNull Activity activity, @NonNull ViewGroup setting_option_ll) {
        // A null container returns null, and nothing is inflated or bound.
        if (setting_option_ll == null) {
            return null;
        }
        // Inflates with attachToRoot false and adds the row explicitly, only once; later calls
        // rebind the cached row instead of adding a duplicate.
        if (this.itemView == null) {
            this.itemView = LayoutInflater.from(setting_option_ll.getContext()).inflate(R.layout.view_callingshow_settings, setting_option_ll, false);
            setting_option_ll.addView(this.itemView);
        }
        // Binding runs on every call, with the activity that call passes in.
        getSettingActionInstance(activity).bind(activity, this.itemView);
        return this.itemView;
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> login_auth_request_list) {
        LogHelper.logPlain(TAG, "afterLogin");
    }

    @Override
    public void onPermissionGrantBack(@NonNull Activity activity, int requestCode) {
        LogHelper.logPlain(TAG, "onPermissionGrantBack requestCode : " + requestCode);
        // Forwards the request code to the cached settings object, and creates one if the settings
        // row was never shown.
        getSettingActionInstance(activity).onPermissionResult(requestCode);
    }

    @Override
    public void onUserAgreeProtocol() {
    }

    @Override
    public void beginCallingShow(@NonNull Activity context) {
        LogHelper.logPlain(TAG, "beginCallingShow");
        // Static check: a start is attempted only when it reports open, and tryStartCallingShow
        // then receives false.
        boolean isOpen = CallingShowSettings.isCallingShowOpen();
        LogHelper.logPlain(TAG, "isCalling show open : " + isOpen);
        if (isOpen) {
            getSettingActionInstance(context).tryStartCallingShow(false);
        }
    }

    @Override
    public void endCallingShow(@NonNull Activity context) {
        LogHelper.logPlain(TAG, "endCallingShow");
        // Calls stopCallingShow only when the service reports that it is running.
        if (CallingShowService.isCallingShowRunning(context)) {
            getSettingActionInstance(context).stopCallingShow();
        }
    }

    @Override
    public void quitSettingView(@NonNull Activity activity) {
        LogHelper.logPlain(TAG, "quitSettingView ");
        // Clearing both makes the next addCallingShowSettingView inflate, add and bind a new row
        // with a new settings object.
        this.itemView = null;
        this.settingAction = null;
    }
}
