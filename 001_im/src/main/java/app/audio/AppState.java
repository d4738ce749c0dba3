/*
 * Keeps one voice player for the whole process, plus two static flags the chat screen reads.
 * playWithAdapter records whether continuous play is on and which message list to follow;
 * onCompleted later uses both to pick the next message to play.
 */
package app.audio;

import android.content.Context;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.voice.BaseVoicePlayer;
import app.voice.PlayItem;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;

/**
 * The app-wide voice message player shared by the chat rows, plus the headset/playing flags the
 * chat screen keeps. With playWithAdapter(true, ...) the next unread incoming voice message of the
 * list plays when one finishes.
 */
public class AppState extends BaseVoicePlayer {
    public static boolean headsetUnplugged;
    public static boolean audioPlaying;

    private static AppState instance;

    private boolean continuous;
    private BaseListAdapter<IMMessage> adapter;

    private AppState(Context context) {
        super(context);
    }

    /**
     * The first caller's context is the one handed to the player; contexts passed on later calls
     * are ignored.
     */
    public static synchronized AppState getInstance(Context context) {
        if (instance == null) instance = new AppState(context);
        return instance;
    }

    public static AppState getAudioPlayer(Context context) {
        return getInstance(context);
    }

    @SuppressWarnings("unchecked")
    public void playWithAdapter(boolean continuous, BaseListAdapter adapter, IMMessage message) {
        this.continuous = continuous;
        this.adapter = adapter;
        audioPlaying = true;
    }

    @Override
    protected void onCompleted(PlayItem item) {
        // Nothing follows unless continuous mode is on and a list was given.
        if (!continuous || adapter == null) return;
        List<IMMessage> items = adapter.getItems();
        boolean after = false;
        // The finished item only sets the marker, so it is never replayed. Example: in list [A, B,
        // C], A just finished, B is outgoing and C is an incoming unread voice message: B is
        // skipped and C plays. If the finished item is not in the list, nothing plays.
        for (IMMessage m : items) {
            if (after && m.getMsgType() == MsgTypeEnum.audio && m.getDirect() == MsgDirectionEnum.In
                    && m.getStatus() != MsgStatusEnum.read) {
                playAt(0, m, getCallback());
                return;
            }
            if (item.isTheSame(m)) after = true;
        }
    }
}
