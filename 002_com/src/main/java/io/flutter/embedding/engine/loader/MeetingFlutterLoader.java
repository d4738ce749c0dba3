/*
 * Subclasses the engine loader to hold a library name, a JNI object and an executor given at
 * construction. Starting initialization queues a log line naming the library on that executor,
 * then runs the base loader's initialization.
 */
package io.flutter.embedding.engine.loader;

import android.content.Context;

import io.flutter.embedding.engine.FlutterJNI;

import java.util.concurrent.ExecutorService;

/**
 * The meeting module's loader: loads the engine from a library of its own name, on the given
 * executor.
 */
public class MeetingFlutterLoader extends FlutterLoader {
    private final String engineLibraryName;
    private final FlutterJNI flutterJNI;
    private final ExecutorService executorService;

    public MeetingFlutterLoader(String engineLibraryName, FlutterJNI flutterJNI, ExecutorService executorService) {
        this.engineLibraryName = engineLibraryName;
        this.flutterJNI = flutterJNI;
        this.executorService = executorService;
    }

    public String getEngineLibraryName() {
        return engineLibraryName;
    }

    @Override
    public void startInitialization(Context applicationContext) {
        // The log task only goes to the executor. It may run before or after the base
        // initialization, which does not wait for it.
        executorService.execute(() -> android.util.Log.i("MeetingFlutterLoader", "load " + engineLibraryName));
        super.startInitialization(applicationContext);
    }
}
