// Stand-in for the statistics sender of the Heytap (Oppo) push SDK (not served): there is no vendor
// push service to hand the records to, so they are kept in memory, in order.
package stat;

import android.content.Context;

import com.heytap.msp.push.mode.MessageStat;

import java.util.ArrayList;
import java.util.List;

public class StatSender {
    public static final List<MessageStat> SENT = new ArrayList<>();

    public static synchronized boolean send(Context context, List<MessageStat> stats) {
        if (context == null || stats == null || stats.isEmpty()) {
            return false;
        }
        SENT.addAll(stats);
        return true;
    }
}
