/*
 * Plus-menu action that opens a map screen for sharing a location once fine-location permission is
 * granted. A click clears the stored new-location flag and its indicator, records request code
 * 505, asks for the permission and logs an event. A grant from either the callback or
 * onGetPermission with the matching code starts the map activity with request code 1020.
 */
package im.yixin.app.qiye.module.session.actions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.netease.service.location.LocationPluginHelper;

import app.preferences.AppPreferences;

import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import app.event.EventReporter;

/**
 * 位置
 *
 */
public class LocationAction extends ActionItem {
    /**
     * Zero means no request is pending. onGetPermission acts only when its code matches this value
     * and then resets it to zero, so a single request starts the map at most once.
     */
    private int reqPermCode = 0;

    public LocationAction() {
        super(im.yixin.qiye.skinres.R.drawable.action_input_location, R.string.message_plus_location);
    }

    @Override
    public void onClick() {
        super.onClick();
        removeNewIndicator();
        reqPermCode = 505;
        PermissionHelper.requestPermission((FragmentActivity) getActivity(), AccountUtils.permissions.fineLocation(), 0, result -> {
            if (result.granted) {
                startLocationActivity();
            } else if (result.isDataString()) {
                PermissionHelper.processPermissionResults(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), null);
            }
        });
        EventReporter.trackEventByName("Plus menu-position", null);
    }

    private void removeNewIndicator() {
        // Clears the persisted new-location flag before hiding the indicator view.
        AppPreferences.setLocationNew(false);
        View actionView = getActionView();
        actionView.findViewById(R.id.action_indicator).setVisibility(View.GONE);
    }

    private void startLocationActivity() {
        LocationPluginHelper.startLocationInMapActivity(getActivity(), 1020);
    }

    @Override
    public void onGetPermission(int reqCode) {
        // For example, after a click sets 505, onGetPermission(505) starts the map and resets the
        // code to 0. A second onGetPermission(505) then does nothing.
        if (reqPermCode == reqCode) {
            reqPermCode = 0;
            startLocationActivity();
        }
    }
}
