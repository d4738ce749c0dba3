/*
 * Static reporting entry points for statistics events. Each method, including init, flush and
 * reset, only evaluates AppFlags.isOfficialBuild() and ignores its result, and
 * trackEventWithParams converts its enum to a string and passes it to trackEventByName.
 */
package app.event;

import app.config.AppFlags;

import java.util.Map;

public class EventReporter {
    public static final void init() {
        AppFlags.isOfficialBuild();
    }

    public static void flush() {
        AppFlags.isOfficialBuild();
    }

    public static void reset() {
        AppFlags.isOfficialBuild();
    }

    public static final void trackEvent(EventType eventType) {
        AppFlags.isOfficialBuild();
    }

    public static void trackEventWithParams(EventType eventType, Map<String, String> params) {
        // The enum is reduced to its string value here, so a null eventType throws before any
        // delegation.
        trackEventByName(eventType.value(), params);
    }

    public static void trackEventByName(String eventName, Map<String, String> params) {
        AppFlags.isOfficialBuild();
    }

}
