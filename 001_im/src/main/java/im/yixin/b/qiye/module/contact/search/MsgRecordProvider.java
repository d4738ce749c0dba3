/*
 * Runs a message history search on the NIM message service and turns its callback into a blocking
 * call. The calling thread waits on a local lock until one of the three callbacks stores a result
 * and sets the done flag. Failure and exception both yield an empty list.
 */
package im.yixin.b.qiye.module.contact.search;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import search.SearchQuery;

/**
 * Description: 搜索MSG
 */
public class MsgRecordProvider {
    private static List<IMMessage> messages;

    private List<IMMessage> providerBlock(SearchQuery keyword) {
        // The lock and the one-element flag array are new for each call, so each call waits only
        // for its own callback. The flag covers spurious wakeups and a callback that fires before
        // wait starts.
        final Object lock = new Object();
        final boolean[] done = {false};
        NIMClient.getService(MsgService.class).searchAllMessageHistory(keyword.keyword, null, 24 * 60 * 60 * 30L, 500).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                synchronized (lock) {
                    // The result is passed through the static field, which is read and then
                    // cleared after the wait.
                    messages = param;
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onFailed(int code) {
                synchronized (lock) {
                    messages = new ArrayList<>();
                    done[0] = true;
                    lock.notifyAll();
                }
            }

            @Override
            public void onException(Throwable exception) {
                synchronized (lock) {
                    messages = new ArrayList<>();
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        });

        try {
            synchronized (lock) {
                while (!done[0]) {
                    // Waits with no timeout, so if no callback ever fires, the call never returns.
                    lock.wait();
                }
            }
        } catch (Exception e) {
            // Restores the thread's interrupt flag after the wait is broken and returns an empty
            // list.
            Thread.currentThread().interrupt();
            return new ArrayList<>();
        }

        List<IMMessage> list = messages;
        messages = null;

        return list;
    }
}
