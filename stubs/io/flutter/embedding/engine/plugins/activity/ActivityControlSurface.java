// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// attaches an engine's plugins to the activity that shows it, and detaches them again.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();
}
