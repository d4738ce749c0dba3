/*
 * Plus-menu action that opens the cloud disk storage picker. A click runs the base handler,
 * records a click trace tagged Dashboard=MsgCloudDrive, launches the picker and then logs a named
 * event.
 */
package im.yixin.app.qiye.module.session.actions;

import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.trace.TracePluginHelper;

import app.event.EventReporter;
import app.event.TraceHelper.TraceEvents;

import im.yixin.qiye.R;

import java.util.Collections;
import java.util.Map;

/**
 * 云盘
 *
 */
public class CloudDiskAction extends ActionItem {

    public CloudDiskAction() {
        super(R.drawable.action_input_add_cloud_disk, R.string.input_panel_cloud_disk);
    }

    @Override
    public void onClick() {
        super.onClick();
        removeNewIndicator();
        // singletonMap returns an immutable one-entry map, so any attempt to add to it throws.
        Map<String, String> extras = Collections.singletonMap("Dashboard", "MsgCloudDrive");
        TracePluginHelper.traceClick(this.getActivity(), TraceEvents.INSTANCE.clickEvent(), extras);
        startCloudDiskPicker();
        EventReporter.trackEventByName("Plus menu-cloud", null);
    }

    private void removeNewIndicator() {
    }

    private void startCloudDiskPicker() {
        // The picker is started under request code 1024.
        CloudDiskPluginHelper.startMainStorageSelectionActivity(getActivity(), 1024);
    }
}
