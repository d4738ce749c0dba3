/*
 * Serves the audio/video plugin interface: it answers whether the user may chat, builds and parses
 * the team AV tip beans, and hands calls and the overlay permission to other helpers.
 * MeetingPluginImpl calls the package-visible checkAllowChat too, so both plugins refuse a
 * disabled user alike. parseJsonToTeamAVChatTips fills a tip from JSON through fastjson's bean
 * mapping, while the two createTeamAVChatTips overloads set its fields directly. Both init and
 * setContext narrow the given context to the application context.
 */
package im.yixin.b.qiye.service.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.netease.service.AVPlugin;
import com.netease.service.audiovideo.TeamAVChatTipsInterface;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatus;

import java.io.Serializable;
import java.util.List;

import app.log.LogHelper;
import app.ui.toast.ToastUtil;
import audio.CallDialogHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * The audio/video plugin: chat permission, team AV tips carried by TeamAVChatAttachment, phone calls.
 */
public class AVPluginImpl implements AVPlugin {
    public static final String TAG = "AVPluginImpl";

    private Context context;

    private String account;

    /**
     * A user whose IM is disabled may not call. A user action (ignoreUserStatus false) is told so.
     */
    static boolean checkAllowChat(boolean ignoreUserStatus) {
        if (AppCache.isNimForbiden()) {
            if (!ignoreUserStatus) {
                ToastUtil.showToast(AppCache.getString(R.string.forbiden_text));
            }
            return false;
        }
        return true;
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "qiye_android_av";
    }

    @Override
    public void init(@NonNull Context context) {
        LogHelper.logPlain(TAG, "init");
        // Keeping the application context rather than the caller's means no screen is held after
        // it closes.
        this.context = context.getApplicationContext();
    }

    @Override
    public void initListeners(@NonNull Context context) {
    }

    /**
     * allow is passed on as ignoreUserStatus: true only suppresses the toast when chat is refused;
     * it does not grant chat by itself.
     */
    @Override
    public Boolean allowChat(boolean allow) {
        return checkAllowChat(allow);
    }

    @Override
    public void setAccount(@NonNull String account) {
        this.account = account;
    }

    @Override
    public void setContext(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    @NonNull
    @Override
    public TeamAVChatTipsInterface parseJsonToTeamAVChatTips(@NonNull JSONObject data) {
        // fastjson maps keys to the bean's setters by name, so keys such as teamId, type,
        // mediaType, duration and accounts fill the fields; missing keys leave zero or null.
        return data.toJavaObject(TeamAVChatTips.class);
    }

    @NonNull
    @Override
    public TeamAVChatTipsInterface createTeamAVChatTips(@NonNull String teamId, int type, int mediaType, long duration, List<String> accounts) {
        TeamAVChatTips tips = new TeamAVChatTips();
        tips.setTeamId(teamId);
        tips.setType(type);
        tips.setMediaType(mediaType);
        tips.setDuration(duration);
        tips.setAccounts(accounts);
        return tips;
    }

    @NonNull
    @Override
    public TeamAVChatTipsInterface createTeamAVChatTips(int type, int mediaType) {
        // This overload leaves teamId and accounts null and duration zero, so readers of
        // getAccounts must allow for null.
        TeamAVChatTips tips = new TeamAVChatTips();
        tips.setType(type);
        tips.setMediaType(mediaType);
        return tips;
    }

    @Override
    public void actCall(@NonNull Context context, @NonNull String number) {
        // The context is not used; dialing goes through CallDialogHelper with the number alone.
        CallDialogHelper.dialNumber(number);
    }

    /**
     * Team AV runs in the meeting kit, whose floating window shows only while the meeting is minimized.
     */
    @Override
    public boolean isAVFloatWindowDismiss() {
        // Returns true whenever the meeting is not minimized, including when no meeting runs at
        // all; only the minimized status gives false.
        return NEMeetingKit.getInstance().getMeetingService().getMeetingStatus()
                != NEMeetingStatus.MEETING_STATUS_INMEETING_MINIMIZED;
    }

    @Override
    public void commonROMPermissionApplyInternal(@NonNull Context context) {
        // A fresh MeetingPluginImpl is enough, since its method uses only the context passed in
        // and none of its own fields.
        new MeetingPluginImpl().commonROMPermissionApplyInternal(context);
    }

    /**
     * The team AV tip a TeamAVChatAttachment carries (packed to JSON by fastjson).
     */
    public static class TeamAVChatTips implements TeamAVChatTipsInterface, Serializable {
        private String teamId;
        private int type;
        private int mediaType;
        private long duration;
        /**
         * setAccounts stores the caller's list itself, so later changes to that list show in the
         * tip.
         */
        private List<String> accounts;

        public String getTeamId() {
            return teamId;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        @Override
        public List<String> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<String> accounts) {
            this.accounts = accounts;
        }
    }
}
