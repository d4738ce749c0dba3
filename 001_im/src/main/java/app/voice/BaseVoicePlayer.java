package app.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Plays one voice clip at a time through MediaPlayer and reports start, progress and finish to a
 * single callback slot. Stream 0 is the earpiece (voice call stream), 3 the speaker (music stream).
 */
public class BaseVoicePlayer {

    public interface PlaybackCallback {
        void onStart(PlayItem item);

        void onProgress(PlayItem item, long currentPosition);

        void onFinish(PlayItem item);
    }

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private PlayItem currentItem;
    private PlaybackCallback callback;
    private int streamType = AudioManager.STREAM_MUSIC;
    private boolean earphone;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && currentItem != null) {
                if (callback != null) callback.onProgress(currentItem, player.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    protected BaseVoicePlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public PlaybackCallback getCallback() {
        return callback;
    }

    public void setCallback(PlaybackCallback callback) {
        this.callback = callback;
    }

    public PlayItem getCurrentItem() {
        return currentItem;
    }

    public IMMessage getPlayingMessage() {
        return currentItem == null ? null : currentItem.getMessage();
    }

    public boolean isPlaying() {
        return currentItem != null;
    }

    public void setEarphoneOutput(boolean earphone) {
        this.earphone = earphone;
        setStreamType(earphone ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
    }

    /** Switches the output stream; a clip that is playing restarts on the new stream. */
    public void setStreamType(int type) {
        if (streamType == type) return;
        streamType = type;
        PlayItem item = currentItem;
        PlaybackCallback cb = callback;
        if (item != null) {
            release();
            start(item, cb);
        }
    }

    /** Goes back to the stream the earphone setting names (resetting=false keeps a playing clip). */
    public void resetStreamType(boolean resetting) {
        setStreamType(earphone ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
    }

    /** Plays the audio message after delayMs, replacing whatever plays now. */
    public void playAt(long delayMs, final IMMessage message, final PlaybackCallback cb) {
        stop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(new PlayItem(message), cb);
            }
        }, delayMs);
    }

    public void stopCurrent() {
        PlayItem item = currentItem;
        release();
        if (item != null && callback != null) callback.onFinish(item);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        stopCurrent();
    }

    protected void onCompleted(PlayItem item) {
    }

    private void start(final PlayItem item, PlaybackCallback cb) {
        callback = cb;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioStreamType(streamType);
            mp.setDataSource(item.getPath());
            mp.prepare();
        } catch (Exception e) {
            mp.release();
            if (cb != null) cb.onFinish(item);
            return;
        }
        player = mp;
        currentItem = item;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer m) {
                if (currentItem != item) return;
                stopCurrent();
                onCompleted(item);
            }
        });
        mp.start();
        if (callback != null) callback.onStart(item);
        handler.post(progressTask);
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        currentItem = null;
    }
}
