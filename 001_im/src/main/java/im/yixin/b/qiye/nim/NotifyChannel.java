/*
 * Constants for the notification channels, each holding an id, a shown name and a description; the
 * two lookups match on the id alone.
 */
package im.yixin.b.qiye.nim;

/**
 * The app's notification channels (Android 8.0+): id, user-visible name and description.
 */
public enum NotifyChannel {
    AUDIO_VIDEO("audio_video", "Calls", "Incoming calls and meetings"),
    IMPORTANT_NOTICE("important_notice", "Important notices", "Important notices of the company"),
    UPGRADE_APP("upgrade_app", "Upgrade", "Download progress of app upgrades");

    public final String id;

    public final String name;

    public final String desc;

    NotifyChannel(String id, String name, String desc) {
        this.id = id;
        this.name = name;
        this.desc = desc;
    }

    /**
     * Scans every constant; an unknown or null id returns null, so callers must check the result.
     */
    public static NotifyChannel getById(String id) {
        for (NotifyChannel channel : values()) {
            if (channel.id.equals(id)) {
                return channel;
            }
        }
        return null;
    }

    public static boolean isUpgrade(String id) {
        return UPGRADE_APP.id.equals(id);
    }
}
