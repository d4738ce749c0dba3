/*
 * Starts the meeting screen and tracks whether a launch is pending. The target activity class is
 * static and replaceable, and setting it to null falls back to NEMeetingActivity; both launch
 * paths use it. launchMeetingActivity sets the pending flag, which stays true until
 * finishLaunchRequest clears it. returnToMeetingIfExist starts the activity only when
 * MeetingActivityRefWatcher reports a live reference.
 */
package com.netease.yunxin.kit.meeting.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.yunxin.kit.meeting.ui.NEMeetingActivity;
import com.netease.yunxin.kit.meeting.utils.LogUtils;

/**
 * 会议Activity启动
 */
public class MeetingActivityLauncher {

    public static final String LAUNCH_TYPE_KEY = "launch-type";
    public static final String LAUNCH_TYPE_RETURN_TO = "return-to";

    private static final String TAG = "MeetingActivityLauncher";
    private static final Class<?> DEFAULT_MEETING_ACTIVITY_CLASS = NEMeetingActivity.class;
    private static Class<?> meetingActivityClass = DEFAULT_MEETING_ACTIVITY_CLASS;
    /**
     * Set on each launch and cleared only by finishLaunchRequest, so it stays true even when
     * startActivity fails.
     */
    private static boolean hasLaunchRequest = false;

    /**
     * 标记启动请求流程结束
     */
    public static void finishLaunchRequest() {
        hasLaunchRequest = false;
    }

    /**
     * 获取会议Activity的类型
     *
     * @return 会议Activity的类型
     */
    public static Class<?> getMeetingActivityClass() {
        return meetingActivityClass;
    }

    /**
     * 获取会议Activity的标准类名
     *
     * @return 会议Activity的标准类名
     */
    public static String getMeetingActivityClassCanonicalName() {
        return getMeetingActivityClass().getCanonicalName();
    }

    /**
     * 获取会议Activity的全类名
     *
     * @return 会议Activity的全类名
     */
    public static String getMeetingActivityClassName() {
        return getMeetingActivityClass().getName();
    }

    /**
     * 判断是否有启动会议Activity的启动流程
     *
     * @return true/false
     */
    public static boolean hasLaunchRequest() {
        return hasLaunchRequest;
    }

    /**
     * 启动会议Activity
     *
     * @param context {@link Context}
     */
    public static Object launchMeetingActivity(Context context) {
        hasLaunchRequest = true;
        Intent intent = new Intent(context, getMeetingActivityClass());
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Returns Boolean true on success or the failure message string, which may be null, so
        // callers must check the returned type.
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // 启动失败
            return throwable.getMessage();
        }
    }

    /**
     * 重新返回到进行中的会议Activity
     *
     * @param context {@link Context}
     */
    public static void returnToMeetingIfExist(Context context) {
        if (MeetingActivityRefWatcher.hasAliveReference()) {
            // Targets the class chosen through setMeetingActivityClass.
            Intent intent = new Intent(context, getMeetingActivityClass());
            // 标记为重新返回到会议
            intent.putExtra(LAUNCH_TYPE_KEY, LAUNCH_TYPE_RETURN_TO);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Unlike launchMeetingActivity, this start is not wrapped in try/catch and does not
            // set hasLaunchRequest, so a failure here reaches the caller.
            context.startActivity(intent);
        } else {
            LogUtils.e(TAG, "Cannot return to meeting due to no no-going meeting.");
        }
    }

    /**
     * 设置会议Activity的类型
     *
     * @param activityClass 会议Activity的类型
     */
    public static void setMeetingActivityClass(Class<? extends Activity> activityClass) {
        // Null restores NEMeetingActivity, so getMeetingActivityClass never returns null.
        meetingActivityClass = (activityClass == null) ? DEFAULT_MEETING_ACTIVITY_CLASS : activityClass;
    }
}
