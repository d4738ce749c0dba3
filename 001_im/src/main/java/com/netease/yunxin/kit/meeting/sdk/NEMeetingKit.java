/*
 * Entry point of the meeting kit. getInstance returns one process-wide MeetingKitInstance built on
 * a MeetingFlutterMessenger, and the four service getters hand out its account, meeting,
 * pre-meeting and settings parts. Login, logout and language calls report through NECallback.
 */
package com.netease.yunxin.kit.meeting.sdk;

import android.content.Context;

import com.netease.meeting.runtime.flutter.MeetingFlutterMessenger;
import com.netease.yunxin.kit.meeting.impl.MeetingKitInstance;

/** The meeting kit. getInstance gives the one instance, talking to the engine over its channel. */
public interface NEMeetingKit {
    /**
     * The Holder class is loaded on the first call, so the instance and its messenger are only
     * created when first needed.
     */
    static NEMeetingKit getInstance() {
        return Holder.INSTANCE;
    }

    void initialize(Context context, NEMeetingKitConfig config, NECallback<Void> callback);

    boolean isInitialized();

    void login(String account, String token, NECallback<Void> callback);

    void loginWithNEMeeting(String account, String password, NECallback<Void> callback);

    void tryAutoLogin(NECallback<Void> callback);

    void logout(NECallback<Void> callback);

    void switchLanguage(NEMeetingLanguage language, NECallback<Void> callback);

    void addAuthListener(NEAuthListener listener);

    void removeAuthListener(NEAuthListener listener);

    void addGlobalEventListener(NEGlobalEventListener listener);

    void removeGlobalEventListener(NEGlobalEventListener listener);

    NEAccountService getAccountService();

    NEMeetingService getMeetingService();

    NEPreMeetingService getPreMeetingService();

    NESettingsService getSettingsService();

    final class Holder {
        /**
         * The JVM initializes this field once, when Holder is first used, so concurrent first
         * calls still get the same instance without explicit locking.
         */
        static final NEMeetingKit INSTANCE = new MeetingKitInstance(new MeetingFlutterMessenger());

        private Holder() {
        }
    }
}
