package im.yixin.biz.qiye.module.recent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the successful top-list replies (action 2084); onFirstLoad marks that the first one
 * has been applied.
 */
class TopListSyncState {
    static final AtomicInteger loadCount = new AtomicInteger();

    static volatile boolean firstLoaded;

    static void onFirstLoad() {
        firstLoaded = true;
    }
}
