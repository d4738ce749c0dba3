/*
 * Retries stored HTTP requests in the background by polling the BgRecodeTableHelper table on a
 * private HandlerThread. start schedules pollTask after openDelay, and each poll runs
 * processRecords. processRecords resends a record through FNHttpClient when its counter reaches
 * intervalTimes, and deletes and fails the record once totalTimes is zero. pollTask reschedules
 * itself every pollInterval while rows remain, and running stops a second poll chain from being
 * posted.
 */
package app.rentadex;

import android.os.Handler;
import android.os.HandlerThread;

import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.BgRecodeTableHelper;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import app.log.LogHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BgExecuter {
    /**
     * Set while a poll is pending or running; start and pollTask test-and-set it so only one of
     * them posts the next poll.
     */
    private AtomicBoolean running;
    private Handler handler;
    private static int openDelay = 30 * 1000;//30s
    private static int pollInterval = 30 * 1000;//30s

    private BgExecuter() {
        running = new AtomicBoolean(false);
        HandlerThread thread = new HandlerThread("BgExecuter");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    private static class SingletonHolder {
        static BgExecuter INSTANCE = new BgExecuter();
    }

    public static BgExecuter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private Runnable pollTask = new Runnable() {

        @Override
        public void run() {
            // The poll stops rescheduling once processRecords finds the table empty; the next
            // start (a record stored, a login) posts it again.
            if (processRecords()) {
                handler.postDelayed(pollTask, pollInterval);
            } else {
                running.set(false);
                // Catches a record saved while running was still true, whose start() call returned
                // without posting; the CAS lets only one of this check and a concurrent start post
                // the poll.
                if (hasRecords() && running.compareAndSet(false, true)) {
                    handler.postDelayed(pollTask, pollInterval);
                }
            }
        }
    };

    private boolean hasRecords() {
        try {
            return new BgRecodeTableHelper().getAllRecords().size() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns false only for an empty table; rows, or any exception, return true so polling
     * continues. Example with intervalTimes 3, addTimes 0, totalTimes 2: polls 1 and 2 raise
     * addTimes to 1 and 2, poll 3 sends and leaves addTimes 0 and totalTimes 1, poll 6 sends
     * leaving totalTimes 0, and poll 7 deletes and fails the record.
     */
    private boolean processRecords() {
        try{
            BgRecodeTableHelper helper = new BgRecodeTableHelper();
            //拿到数据库里的所有数据
            ArrayList<BgRecord> list = helper.getAllRecords();
            if (list.size() > 0) {
                for (BgRecord record : list) {
                    if (record.getTotalTimes() != 0) {//not time out
                        if ((record.getAddTimes() + 1) == record.getIntervalTimes()) {
                            HttpTrans trans = FNHttpClient.createBgTrans(record.getCmd(), record.getBody());
                            // Advanced before attaching, so the resent trans carries the lowered
                            // totalTimes that RentaDexUtil.handleResult tests for zero.
                            record = advanceRecord(record, true);
                            trans.setBgRecord(record);
                            FNHttpClient.reSendBg((FNHttpsTrans) trans);
                        } else {
                            record = advanceRecord(record, false);
                        }
                        helper.updateSingleRecord(record);
                    } else {//time out
                        // The trans is rebuilt from cmd and body only so failTrans can report the
                        // failure; nothing is sent.
                        helper.deleteSingleRecord(record);
                        HttpTrans trans = FNHttpClient.createBgTrans(record.getCmd(), record.getBody());
                        failTrans(trans);
    
                    }
                }
            } else {
                return false;
            }
        }catch(Exception ex){
            LogHelper.info("error", "bgexecuter::quietSendReq::msg==" + ex.getMessage());
        }
        return true;
    }

    private void failTrans(HttpTrans trans) {
        if (trans == null) {
            return;
        }
        // Same -107 timeout code that RentaDexUtil sets for exhausted records.
        trans.setResCode(-107);
        trans.setResMsg("access timeout，cmd:" + trans.getCmd());
        HttpTaskManager.getInstance().onSubmit(trans);
        LogHelper.info("BgExecuter", "cmd ==" + trans.getCmd() + " bgreq timeout");
    }

    /**
     * addTimes wraps to 0 on reaching intervalTimes; reset also spends one send, keeping
     * totalTimes at or above zero.
     */
    private BgRecord advanceRecord(BgRecord record, boolean reset) {
        int tmp = record.getAddTimes() + 1;
        if (tmp == record.getIntervalTimes()) {
            tmp = 0;
        }
        record.setAddTimes(tmp);
        if (reset) {
            int tmpCount = record.getTotalTimes() - 1;
            if (tmpCount >= 0) {
                record.setTotalTimes(tmpCount);
            }
        }
        return record;
    }

    /**
     * A poll already executing is not interrupted, and the HandlerThread keeps running.
     */
    public void stop() {
        handler.removeCallbacks(pollTask);
        running.set(false);

        LogHelper.logBaseInfo("rentadex::close");
    }

    public void start() {
        LogHelper.logBaseInfo("rentadex::open");

        // Offline, pending polls are cancelled and stored records wait for a later start.
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            stop();
            return;
        }

        if (running.getAndSet(true))
            return;
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, openDelay);
    }

}
