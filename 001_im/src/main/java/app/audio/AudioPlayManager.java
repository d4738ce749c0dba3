package app.audio;

import android.content.Context;

/**
 * Access to the shared voice player under the name the message list uses.
 */
public class AudioPlayManager {
    public static AppState getInstance(Context context) {
        return AppState.getInstance(context);
    }
}
