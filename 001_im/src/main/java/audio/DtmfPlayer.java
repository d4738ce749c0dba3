/*
 * Plays short tone and ring samples through one static SoundPool. The first getInstance, init or
 * prepare call builds the pool with room for eight simultaneous streams and loads every sample. It
 * records each raw resource id's pool sample id in soundIdMap, which play looks up. loadSound,
 * play and stop(int) use the static pool directly, so they need that first call to have run. play
 * also remembers the stream it started for the no-argument stop.
 */
package audio;

import android.media.AudioAttributes;
import android.media.SoundPool;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.HashMap;

/**
 * DTMF本地播放
 */
public class DtmfPlayer {
    private static DtmfPlayer instance;
    /**
     * Keeps a second construction from rebuilding the pool and reloading the samples.
     */
    private static boolean initialized;

    private static SoundPool soundPool;
    private static HashMap<Integer, Integer> soundIdMap;
    private static int lastStreamId = -1;


    /**
     * While false, play returns -1 without sounding anything.
     */
    public static boolean enabled = true;



    public static DtmfPlayer getInstance() {
        if (instance == null) {
            instance = new DtmfPlayer();
        }
        return instance;
    }

    private DtmfPlayer() {
        if (initialized) {
            return;
        }
        soundIdMap = new HashMap<>();
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        soundPool = new SoundPool.Builder()
                .setMaxStreams(8).setAudioAttributes(audioAttributes).build();
        loadAllSounds();

        initialized = true;
    }

    public static void loadSound(int resId) {
        // SoundPool loads asynchronously, so a sample played right after this may not sound yet;
        // loading the same resource again replaces its map entry.
        int id = soundPool.load(AppCache.getContext(), resId, 0);

        soundIdMap.put(resId, id);
    }

    public static void loadAllSounds() {
        loadSound(R.raw.dtmf_0);
        loadSound(R.raw.dtmf_1);
        loadSound(R.raw.dtmf_2);
        loadSound(R.raw.dtmf_3);
        loadSound(R.raw.dtmf_4);
        loadSound(R.raw.dtmf_5);
        loadSound(R.raw.dtmf_6);
        loadSound(R.raw.dtmf_7);
        loadSound(R.raw.dtmf_8);
        loadSound(R.raw.dtmf_9);
        loadSound(R.raw.dtmf_dot);
        loadSound(R.raw.dtmf_sharp);

        loadSound(R.raw.ring_back);
        loadSound(R.raw.avchat_ring);
        loadSound(R.raw.incoming_ring);
        loadSound(R.raw.offline_tip);
    }

    /** Builds the pool and loads the samples ahead of the first tone. */
    public static void init() {
        getInstance();
    }

    public static void prepare() {
        getInstance();
    }

    /**
     * Returns the SoundPool stream id for stop(), or -1 when disabled or never loaded. A loop
     * count of 0 plays the sample once.
     */
    public static int play(int resId) {
        return play(resId, 0);
    }

    public static int playLoop(int resId) {
        return play(resId, -1);
    }

    /** Plays the sample once plus {@code loop} repeats (-1 repeats until stopped). */
    public static int play(int resId, int loop) {
        if (!enabled) {
            return -1;
        }


        Integer id = soundIdMap.get(resId);
        if (id == null || id < 0) {
            return -1;
        }

        // Full volume on both channels, priority 0, rate 1; a start that fails gives stream id 0,
        // which is stored and returned as is.
        lastStreamId = soundPool.play(id, 1, 1, 0, loop, 1);
        return lastStreamId;
    }

    public static void stop(int streamId) {
        soundPool.stop(streamId);
    }

    /** Stops the stream played last. */
    public static void stop() {
        // Only positive ids are stopped, so the initial -1 and a failed 0 do nothing.
        if (soundPool != null && lastStreamId > 0) {
            soundPool.stop(lastStreamId);
        }
    }

    /** Stops a stream handed out by play; -1 (none) is ignored. */
    public static void release(int streamId) {
        if (soundPool != null && streamId > 0) {
            soundPool.stop(streamId);
        }
    }
}
