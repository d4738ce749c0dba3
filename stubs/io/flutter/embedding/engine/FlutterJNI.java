// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// the native engine handle; here it only records whether it is attached.
package io.flutter.embedding.engine;

public class FlutterJNI {
    private boolean attached;

    public void attachToNative() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    public void detachFromNativeAndReleaseResources() {
        attached = false;
    }
}
