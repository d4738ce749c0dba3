/*
 * Builds one Flutter engine on demand and keeps it in FlutterEngineCache under the configured
 * engine id, so later callers get the cached one. Settings are stored through the chained setters
 * and are read only while the engine is being created, so they must be set before the first
 * getOrCreateEngine call. Engine creation uses one of two loaders. By default it uses the
 * injector's loader. When the custom loader flag is set, it uses a MeetingFlutterLoader built from
 * the configured engine library name and AOT library, and installs that loader as the global
 * FlutterInjector.
 */
package com.netease.meeting.runtime.flutter;

import android.content.Context;
import android.util.Log;

import com.netease.yunxin.kit.meeting.loader.IFlutterSettings;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.loader.MeetingFlutterLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Creates the shared FlutterEngine and caches it under the configured engine id, optionally
 * using a custom FlutterLoader for the engine and AOT libraries.
 */
public class MeetingFlutterEngineInitializer implements IFlutterSettings {
    /**
     * Single shared instance; the messenger obtains its engine through it, so settings made on
     * this instance apply to that engine.
     */
    private static final MeetingFlutterEngineInitializer SINGLETON = new MeetingFlutterEngineInitializer();

    public static MeetingFlutterEngineInitializer getInstance() {
        return SINGLETON;
    }

    private static final String TAG = "EngineInitializer";

    private String engineId;
    private String engineLibraryName;
    private String aotLibraryName;
    private List<String> args;
    private boolean useCustomLoader;

    /**
     * Wall-clock start of the most recent engine creation, kept so the restart listener can log
     * the time elapsed since then; 0 until the first creation.
     */
    private long engineInitStartedTimeMs = 0;

    @Override
    public IFlutterSettings setEngineId(String engineId) {
        this.engineId = engineId;
        return this;
    }

    @Override
    public IFlutterSettings setEngineLibraryName(String engineLibraryName) {
        this.engineLibraryName = engineLibraryName;
        return this;
    }

    @Override
    public IFlutterSettings setAotLibraryName(String aotLibraryName) {
        this.aotLibraryName = aotLibraryName;
        return this;
    }

    @Override
    public IFlutterSettings setArgs(List<String> args) {
        this.args = args;
        return this;
    }

    @Override
    public IFlutterSettings useCustomLoader(boolean enabled) {
        this.useCustomLoader = enabled;
        return this;
    }

    /**
     * Creates the engine on first use, then reads it back from the cache; if creation failed the
     * id is still absent and the lookup yields null, which callers such as the messenger check
     * for.
     */
    public FlutterEngine getOrCreateEngine(Context context) {
        initFlutterEngine(context);
        return FlutterEngineCache.getInstance().get(engineId);
    }

    private boolean initFlutterEngine(Context context) {
        // Builds only when nothing is cached under the id, so repeat calls reuse one engine and a
        // failed attempt is retried on the next call.
        if (!FlutterEngineCache.getInstance().contains(engineId)) {
            Log.i(TAG, "init engine start");
            // 在初始化FlutterEngine之前放一个标志
            engineInitStartedTimeMs = System.currentTimeMillis();
            try {
                // Copies the configured args into a fresh list because createFlutterLoader appends
                // AOT options to it, and the stored list must not grow across calls.
                List<String> args = new ArrayList<>();
                if (this.args != null) {
                    args.addAll(this.args);
                }
                FlutterJNI flutterJNI = new FlutterJNI();
                // Java evaluates constructor arguments left to right, so createFlutterLoader has
                // already appended its options when args.toArray runs and they reach the Dart VM;
                // the final true lets the engine register generated plugins itself.
                FlutterEngine engine = new FlutterEngine(
                        context, createFlutterLoader(context, flutterJNI, args),
                        flutterJNI, args.toArray(new String[0]), true);
                engine.addEngineLifecycleListener(new FlutterEngine.EngineLifecycleListener() {
                    @Override
                    public void onPreEngineRestart() {
                        long duration = System.currentTimeMillis() - engineInitStartedTimeMs;
                        Log.i(TAG, "onPreEngineRestart: duration=" + duration + "ms");
                    }

                    @Override
                    public void onEngineWillDestroy() {
                        Log.i(TAG, "onEngineWillDestroy");
                    }
                });
                // Starts the default Dart entrypoint before caching, then sends the current locale
                // configuration so Dart sees the device locales from the start.
                engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
                engine.getLocalizationPlugin().sendLocalesToFlutter(context.getResources().getConfiguration());
                FlutterEngineCache.getInstance().put(engineId, engine);
                Log.i(TAG, "init engine done!");
            } catch (Throwable t) {
                Log.e(TAG, "init engine error", t);
            }
        }

        return FlutterEngineCache.getInstance().contains(engineId);
    }

    private FlutterLoader createFlutterLoader(Context context, FlutterJNI flutterJNI,
                                              List<String> args) {
        FlutterLoader flutterLoader;
        if (useCustomLoader) {
            Log.i(TAG, "use custom flutter loader");
            // Maps the configured name to a platform file name, e.g. "app" becomes "libapp.so" on
            // Android, and joins it with the app's native library directory to form an absolute
            // path.
            String aotName = System.mapLibraryName(aotLibraryName);
            String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
            String aotAbsolutePath = nativeLibraryDir + File.separator + aotName;
            // Appends the AOT option twice, first with the bare file name and then with the
            // absolute path.
            args.add("--aot-shared-library-name=" + aotName);
            args.add("--aot-shared-library-name=" + aotAbsolutePath);
            // One cached pool with named threads serves both the custom loader and the injector.
            ExecutorService executorService =
                    Executors.newCachedThreadPool(new NamedThreadFactory());
            flutterLoader = new MeetingFlutterLoader(engineLibraryName, flutterJNI, executorService);
            // Replaces the global injector so Flutter code that asks FlutterInjector for its
            // loader gets this custom loader instead of the default one.
            FlutterInjector.setInstance(new FlutterInjector.Builder()
                    .setFlutterLoader(flutterLoader)
                    .setExecutorService(executorService)
                    .build());
        } else {
            Log.i(TAG, "use build-in flutter loader");
            // Default path: reuse whatever loader the current global injector provides.
            FlutterLoader defaultLoader = FlutterInjector.instance().flutterLoader();
            flutterLoader = defaultLoader;
        }
        return flutterLoader;
    }

    /**
     * Names pool threads with a counter, giving meeting-flutter-worker-0, meeting-flutter-worker-1
     * and so on in creation order.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private int threadId = 0;

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("meeting-flutter-worker-" + threadId++);
            return thread;
        }
    }
}
