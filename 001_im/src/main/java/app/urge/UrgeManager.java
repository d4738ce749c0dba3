/*
 * Handles received urges through one eagerly created instance. init loads the ring sound,
 * registers the message and custom-notification observers, and reloads stored UrgeRecords. A
 * flagged incoming message goes to urge, which schedules a ring 2 s later unless settings forbid
 * it, makes its session the active one, stores a record and starts a 13 s countdown that
 * broadcasts action 3027 each second. When the countdown ends it calls stopUrge(false), which
 * keeps the record; acknowledge and stopUrge(true) delete it. sessionId holds the single active
 * urge, so a new urge replaces the previous one's state and timer.
 */
package app.urge;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.RemoteInterface;

import app.preferences.NotificationSettings;
import app.ui.toast.DeviceUtil;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.model.dao.table.UrgeTableHelper;
import im.yixin.b.qiye.network.http.NimHttpClient;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.nim.NotificationConfigHelper;
import im.yixin.qiye.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class UrgeManager {
    private static UrgeManager instance = new UrgeManager();

    private SoundPool soundPool;
    private int soundId;
    private int streamId;
    private CountDownTimer timer;
    public String sessionId; // 正在被催的会话
    public long remainingTime;
    /**
     * Set to 12000 and saved as the record's time, while the countdown itself runs 13 s.
     */
    public long urgeDuration;
    public IMMessage urgeMessage;
    public boolean muted = false;
    public int urgeCount = 0;
    public AtomicBoolean urgeSent = new AtomicBoolean(false);
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * In-memory mirror of UrgeTableHelper, keyed by session id, which hasUrge reads.
     */
    private Map<String, UrgeRecord> urgeRecords = new HashMap<>();

    private Runnable ringRunnable = new Runnable() {
        @Override
        public void run() {
            playSound();
        }
    };

    /** Urge messages from others ring and show; urge notices (30001 read, 30002 follow-up) go to MessageUtils. */
    private final Observer<List<IMMessage>> urgeReceiver = messages -> {
        // Each flagged message restarts the urge, so the last one in a batch becomes the active
        // session.
        for (IMMessage m : messages) {
            if (MessageUtils.hasReminder(m)) {
                urge(m);
            }
        }
    };
    private final Observer<CustomNotification> noticeReceiver = MessageUtils::handleCustomNotification;

    private UrgeManager() {
    }

    public static UrgeManager getInstance() {
        return instance;
    }

    private synchronized void recordUrge(IMMessage message) {
        this.sessionId = message.getSessionId();
        message.getTime();
        this.urgeMessage = message;
        this.urgeDuration = 12000L;
        this.urgeCount = 0;
        remainingTime = urgeDuration;
        this.urgeSent.set(false);
        UrgeRecord record = UrgeRecord.create(sessionId, urgeDuration, urgeMessage.getUuid());
        urgeRecords.put(sessionId, record);
        UrgeTableHelper.insert(record);
        startTimer();
    }

    private void startTimer() {
        // Only one countdown runs at a time. onFinish ends the urge but keeps its record, so
        // hasUrge stays true after a timeout.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(13 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                instance.remainingTime = millisUntilFinished;
                RemoteSender.send(3000, 3027, sessionId);
            }

            @Override
            public void onFinish() {
                stopUrge(false);
                timer = null;
            }
        }.start();
    }

    public boolean acknowledge(String sessionId, boolean needSend) {
        if (getInstance().isUrging() && TextUtils.equals(getInstance().sessionId, sessionId)) {
            // The id is captured before stopUrge clears it. The urger then gets a plain 30001, and
            // this account gets a 30001 naming the session so that MessageUtils stops the ring
            // wherever this account receives it.
            String urgeSessionId = getInstance().sessionId;
            getInstance().stopUrge(true);
            if (needSend) {
                MessageUtils.sendReminderNotice(sessionId, true, null);
                MessageUtils.sendReminderNotice(NimKit.getAccount(), true, urgeSessionId);
            }
            return true;
        } else {
            // When this session is not ringing, only its stored record is removed.
            urgeRecords.remove(sessionId);
            UrgeTableHelper.delete(sessionId);
            return false;
        }
    }

    public void init() {
        try {
            // Both branches allow 10 streams. On failure the error is printed and soundPool and
            // soundId stay unset.
            if (DeviceUtil.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            } else {
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            }
            soundId = soundPool.load(AppCache.getContext().getApplicationContext(), R.raw.urge_tips, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(urgeReceiver, true);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(noticeReceiver, true);
        // Memory is cleared before the reload so it matches the stored table.
        clearRecords();
        for (UrgeRecord record : UrgeTableHelper.getUrgeList()) {
            urgeRecords.put(record.getSessionId(), record);
        }
    }

    public void clearRecords() {
        urgeRecords.clear();
    }

    public synchronized void stopUrge(boolean cancel) {
        stopSound();
        if (cancel) {
            urgeRecords.remove(sessionId);
            UrgeTableHelper.delete(sessionId);
        }
        // Kept so the 3030 broadcast still names the stopped session after the fields are reset.
        String lastSessionId = sessionId;
        sessionId = null;
        urgeMessage = null;
        urgeDuration = 0;
        urgeCount = 0;
        remainingTime = 0;
        urgeSent.set(false);
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(ringRunnable);
        RemoteSender.send(3000, 3030, lastSessionId);
    }

    public synchronized boolean isUrging() {
        return !TextUtils.isEmpty(sessionId);
    }

    public void scheduleNotify(String sessionId) {
        if (shouldSkipNotify(sessionId)) {
            return;
        }
        // Posting twice queues two rings, and stopUrge removes every pending one.
        handler.postDelayed(ringRunnable, 2000L);
    }

    public boolean hasUrge(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return urgeRecords.get(sessionId) != null;
    }

    public void onRemoteAction(RemoteInterface remote) {
        // urge broadcasts 3026 and stopUrge broadcasts 3030; both cancel UrgeController's
        // follow-up for the named session, and non-String bodies are ignored.
        switch (remote.getAction()) {
            case 3026:
                if (remote.getBody() != null && remote.getBody() instanceof String) {
                    UrgeController.cancelReminder((String) remote.getBody());
                }
                break;
            case 3030:
                if (remote.getBody() != null && remote.getBody() instanceof String) {
                    UrgeController.cancelReminder((String) remote.getBody());
                }
                break;
        }
    }

    public synchronized void urge(IMMessage message) {
        // shouldSkipNotify only suppresses the ring; the record, the countdown and the 3026
        // broadcast happen regardless.
        scheduleNotify(message.getSessionId());
        recordUrge(message);
        RemoteSender.send(3000, 3026, message.getSessionId());
    }

    public void playSound() {
        // The previous stream is stopped before a new play, which plays once at 0.99 volume on
        // both channels.
        if (DeviceUtil.hasAccount()) {
            return;
        }
        if (!NotificationSettings.getNotificationConfig().ring) {
            return;
        }
        stopSound();
        if (soundId < 0) {
            return;
        }
        if (muted) {
            return;
        }
        streamId = soundPool.play(soundId, 1 * 0.99f, 1 * 0.99f, 1, 0, 1.0f);
        urgeCount++;
    }

    public boolean sendUrge(String sessionId) {
        if (!TextUtils.isEmpty(sessionId)) {
            try {
                // "42" starts a request for 42 and returns true, while "abc" throws
                // NumberFormatException and returns false.
                NimHttpClient.startUrge(Long.parseLong(sessionId));
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }


    public synchronized boolean shouldSkipNotify(String sessionId) {
        boolean urge = FNPreferences.URGE.getBoolean(true); // 催办功能开关
        boolean toggle = FNPreferences.NOTIFY_TOGGLE.getBoolean(true); // 推送通知开关
        boolean isMultiplePush = NotificationConfigHelper.isMultiplyPushOpen(); // 多设备提醒开关
        boolean needFilter = !TextUtils.isEmpty(sessionId)
                ? !NIMClient.getService(FriendService.class).isNeedMessageNotify(sessionId)
                : false;//免打扰
        // Skips if the session is set not to notify (checked only for a non-empty id) or if the
        // urge switch, the notify toggle or multi-device push is off.
        return needFilter || !urge || !toggle || !isMultiplePush;
    }

    public void stopSound() {
        if (streamId <= 0) {
            return;
        }
        soundPool.stop(streamId);
    }
}
