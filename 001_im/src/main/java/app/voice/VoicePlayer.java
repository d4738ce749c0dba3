package app.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one audio file with pause and resume, reporting the position every 100 ms.
 */
public class VoicePlayer {
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private VoicePlayerListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) listener.onPlaying(player.getCurrentPosition(), player.getDuration());
                handler.postDelayed(this, 100);
            }
        }
    };

    public VoicePlayer(String path) {
        this.path = path;
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    /** Starts, or resumes after pause. */
    public void play() {
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.prepare();
            } catch (Exception e) {
                release();
                if (listener != null) listener.onPlayError();
                return;
            }
            player.setOnCompletionListener(mp -> {
                handler.removeCallbacks(tick);
                if (listener != null) listener.onComplete(mp.getCurrentPosition());
            });
            if (listener != null) listener.onPlayerInit(player.getDuration());
        }
        player.start();
        if (listener != null) listener.onPlayStart();
        handler.post(tick);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(tick);
            if (listener != null) listener.onPlayStop(player.getCurrentPosition(), player.getDuration());
        }
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
