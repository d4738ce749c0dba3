// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// finds the engine's library and assets; here it records that initialization ran.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {
    private boolean initialized;

    public void startInitialization(Context applicationContext) {
        initialized = true;
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        initialized = true;
    }

    public boolean initialized() {
        return initialized;
    }
}
