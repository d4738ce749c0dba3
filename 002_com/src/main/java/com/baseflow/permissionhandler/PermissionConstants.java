/*
 * Holds the integer codes shared with the Dart side for permission groups, permission statuses and
 * service statuses. manifestNames turns a group code into the Android manifest permissions the
 * code checks for it, taking the running API level into account. PermissionManager and
 * ServiceManager read these codes, and their answers travel back as the status values.
 */
package com.baseflow.permissionhandler;

import android.Manifest;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/** Permission groups, statuses and service statuses as the Dart side numbers them. */
final class PermissionConstants {
    /**
     * Group codes must match the numbers sent from Dart. Numbers without a constant here fall to
     * the default branch of manifestNames.
     */
    static final int PERMISSION_GROUP_CALENDAR = 0;
    static final int PERMISSION_GROUP_CAMERA = 1;
    static final int PERMISSION_GROUP_CONTACTS = 2;
    static final int PERMISSION_GROUP_LOCATION = 3;
    static final int PERMISSION_GROUP_LOCATION_ALWAYS = 4;
    static final int PERMISSION_GROUP_LOCATION_WHEN_IN_USE = 5;
    static final int PERMISSION_GROUP_MICROPHONE = 7;
    static final int PERMISSION_GROUP_PHONE = 8;
    static final int PERMISSION_GROUP_SENSORS = 12;
    static final int PERMISSION_GROUP_SMS = 13;
    static final int PERMISSION_GROUP_STORAGE = 15;

    /**
     * The only two permission statuses this code reports.
     */
    static final int PERMISSION_STATUS_DENIED = 0;
    static final int PERMISSION_STATUS_GRANTED = 1;

    /**
     * The service status reported by ServiceManager for each group.
     */
    static final int SERVICE_STATUS_DISABLED = 0;
    static final int SERVICE_STATUS_ENABLED = 1;
    static final int SERVICE_STATUS_NOT_APPLICABLE = 2;

    private PermissionConstants() {
    }

    /** The manifest permissions behind a group; empty when the group needs none here. */
    static List<String> manifestNames(int permission) {
        // A new list is built on every call, so callers may keep it or change it.
        List<String> names = new ArrayList<>();
        switch (permission) {
            case PERMISSION_GROUP_CALENDAR:
                names.add(Manifest.permission.READ_CALENDAR);
                names.add(Manifest.permission.WRITE_CALENDAR);
                break;
            case PERMISSION_GROUP_CAMERA:
                names.add(Manifest.permission.CAMERA);
                break;
            case PERMISSION_GROUP_CONTACTS:
                names.add(Manifest.permission.READ_CONTACTS);
                names.add(Manifest.permission.WRITE_CONTACTS);
                break;
            case PERMISSION_GROUP_LOCATION:
            // All three location groups share the fine and coarse permissions.
            case PERMISSION_GROUP_LOCATION_ALWAYS:
            case PERMISSION_GROUP_LOCATION_WHEN_IN_USE:
                names.add(Manifest.permission.ACCESS_FINE_LOCATION);
                names.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                // Background location is added only for the always group on API 29 or later. Group
                // 4 therefore yields three names on API 29 and two on API 28.
                if (permission == PERMISSION_GROUP_LOCATION_ALWAYS
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    names.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                }
                break;
            case PERMISSION_GROUP_MICROPHONE:
                names.add(Manifest.permission.RECORD_AUDIO);
                break;
            case PERMISSION_GROUP_PHONE:
                names.add(Manifest.permission.READ_PHONE_STATE);
                names.add(Manifest.permission.CALL_PHONE);
                break;
            case PERMISSION_GROUP_SENSORS:
                names.add(Manifest.permission.BODY_SENSORS);
                break;
            case PERMISSION_GROUP_SMS:
                names.add(Manifest.permission.SEND_SMS);
                names.add(Manifest.permission.RECEIVE_SMS);
                names.add(Manifest.permission.READ_SMS);
                break;
            case PERMISSION_GROUP_STORAGE:
                // From API 33 on, the storage group yields no names, which checkPermissionStatus
                // answers as granted.
                if (Build.VERSION.SDK_INT < 33) {
                    names.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                break;
            // An unknown code, such as 6, gives an empty list. checkPermissionStatus then answers
            // granted, and shouldShowRequestPermissionRationale answers false.
            default:
                break;
        }
        return names;
    }
}
