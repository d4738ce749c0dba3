/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk;

import java.util.HashMap;
import java.util.Map;

/** Typed key/value engine settings. */
public class NERtcParameters {
    public static class Key<T> {
        final String name;

        private Key(String name) {
            this.name = name;
        }

        public static Key<?> createSpecializedKey(String name) {
            return new Key<Object>(name);
        }
    }

    public static final Key<String> KEY_VIDEO_ENCODE_MODE = new Key<>("video_encode_mode");
    public static final Key<String> KEY_VIDEO_DECODE_MODE = new Key<>("video_decode_mode");
    public static final Key<Boolean> KEY_ENABLE_REPORT_VOLUME_WHEN_MUTE = new Key<>("enable_report_volume_when_mute");

    final Map<String, Object> values = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        values.put(key.name, value);
    }
}
