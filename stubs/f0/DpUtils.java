// Stand-in for the Heytap (Oppo) push SDK's settings helper (shrunk name f0.DpUtils): whether the SDK has made its default notification channel.
package f0;

public class DpUtils {
    private static final DpUtils instance = new DpUtils();
    private volatile boolean channelCreated;

    public static DpUtils getInstance() {
        return instance;
    }

    public boolean isChannelCreated() {
        return channelCreated;
    }

    public void setChannelCreated(boolean channelCreated) {
        this.channelCreated = channelCreated;
    }
}
