// Stand-in for the IM SDK (com.netease.nimlib): how new-message notifications look and sound.
package com.netease.nimlib.sdk;

import java.io.Serializable;

/**
 * Plain settings holder: ring, vibrate and showBadge start true, the three LED values start at -1.
 */
public class StatusBarNotificationConfig implements Serializable {
    public boolean ring = true;
    public String notificationSound;
    public boolean vibrate = true;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
    public boolean hideContent;
    public boolean downTimeToggle;
    public String downTimeBegin;
    public String downTimeEnd;
    public boolean showBadge = true;
    public Class<?> notificationEntrance;
    public int notificationSmallIconId;
}
