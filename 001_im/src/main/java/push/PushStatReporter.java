/*
 * Wraps one push message as a single-entry MessageStat list tagged with this app's package name,
 * and returns whatever StatSender.send reports.
 */
package push;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.mode.MessageStat;

import stat.StatSender;

import java.util.ArrayList;
import java.util.List;

public class PushStatReporter {
    public static boolean reportMessage(Context context, String content, DataMessage msg) {
        List<MessageStat> statList = new ArrayList<>();

        String pkg = context.getPackageName();
        MessageStat msgStat;
        // Without a DataMessage, only the package and content are recorded. Otherwise the type,
        // ids and extras are copied from the message.
        if (msg == null) {
            msgStat = new MessageStat(pkg, content);
        } else {
            msgStat = new MessageStat(msg.getMessageType(), pkg, msg.getGlobalId(),
                    msg.getTaskID(), content, null, msg.getStatisticsExtra(), msg.getDataExtra());
        }
        statList.add(msgStat);

        // The boolean comes straight from StatSender.send. No check happens here.
        return StatSender.send(context, statList);
    }
}
