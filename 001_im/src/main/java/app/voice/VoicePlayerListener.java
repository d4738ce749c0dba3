package app.voice;

/** Events of a {@link VoicePlayer}; times in milliseconds. */
public interface VoicePlayerListener {
    void onPlayStart();

    void onPlayStop(int stopPosition, int duration);

    void onPlayError();

    void onPlayerInit(int durationMSecond);

    void onPlaying(int ms, int durationMSecond);

    void onComplete(int stopPosition);
}
