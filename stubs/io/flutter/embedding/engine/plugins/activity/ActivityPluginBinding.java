// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// the activity that an engine is attached to, as handed to ActivityAware plugins.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
