// Stand-in for the Flutter embedding (io.flutter:flutter_embedding_release), which is not served:
// runs the Dart program and carries channel messages. With no Dart program here, messages the
// platform sends go to the handlers registered by setDartMessageHandler (the Dart side's
// handlers); a channel without one answers null, as a Dart isolate with no handler does.
// sendFromDart delivers a message from the Dart side to the platform's handlers. The app's Dart
// program is its stand-in class (DART_PROGRAM), started with the entrypoint; its UI (setView) is
// what the engine's Flutter views show.
package io.flutter.embedding.engine.dart;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();
    /** The app's Dart program (its compiled library): the meeting kit's Dart side. */
    private static final String DART_PROGRAM = "dartprogram.MeetingKitDart";
    private DartEntrypoint entrypoint;
    private DartView view;

    /** What the Dart program draws in a Flutter view. */
    public interface DartView {
        View create(Context context);
    }

    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        if (this.entrypoint == null) {
            this.entrypoint = entrypoint;
            try {
                Class.forName(DART_PROGRAM).getMethod(entrypoint.dartEntrypointFunctionName, DartExecutor.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                android.util.Log.w("DartExecutor", "no Dart program: " + e);
            }
        }
    }

    public void setView(DartView view) {
        this.view = view;
    }

    /** The Dart program's UI for a Flutter view, or null when it draws none. */
    public View createView(Context context) {
        return view == null ? null : view.create(context);
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (dartHandlers) {
            handler = dartHandlers.get(channel);
        }
        if (handler == null || entrypoint == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (platformHandlers) {
            if (handler == null) {
                platformHandlers.remove(channel);
            } else {
                platformHandlers.put(channel, handler);
            }
        }
    }

    public void setDartMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (dartHandlers) {
            if (handler == null) {
                dartHandlers.remove(channel);
            } else {
                dartHandlers.put(channel, handler);
            }
        }
    }

    public void sendFromDart(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (platformHandlers) {
            handler = platformHandlers.get(channel);
        }
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        handler.onMessage(message, reply -> {
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
