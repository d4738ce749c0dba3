/*
 * Keeps the running HTTP tasks in a map from trans key to task, with every access locked on that
 * map. reqHttpTask builds a task through HttpTaskFactory, registers it and runs its doRun on the
 * shared TaskExecutor. When the task finishes, onSubmit removes the entry and sends the trans as a
 * Remote only if the entry was still present. Cancelling or removing a task takes it out of the
 * map first, so a later onSubmit for that key sends nothing.
 */
package im.yixin.b.qiye.network.http.task;

import app.task.TaskExecutor;

import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.network.http.HttpTaskFactory;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpTaskManager implements HttpTask.IStateListener {
    private HashMap<String, HttpTask> mTasks;

    /**
     * The holder class creates the shared instance on the first getInstance call.
     */
    private static class Holder {
        public static HttpTaskManager instance = new HttpTaskManager();
    }

    public static HttpTaskManager getInstance() {
        return Holder.instance;
    }

    public HttpTaskManager() {
        mTasks = new HashMap<>();
    }


    /**
     * Cancels every registered task, then empties the map. Each cancelled task's later onSubmit
     * finds no entry and sends no result.
     */
    public void cancelAllTask() {
        synchronized (mTasks) {
            Iterator<Map.Entry<String, HttpTask>> it = mTasks.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HttpTask> entry = it.next();
                HttpTask task = entry.getValue();
                task.cancel();
            }
            mTasks.clear();
        }
    }

    public void cancelTaskForKey(HttpTrans trans) {
        synchronized (mTasks) {
            if (trans == null) {
                return;
            }

            if (mTasks != null) {
                if (mTasks.containsKey(trans.getKey())) {
                    HttpTask task = mTasks.remove(trans.getKey());
                    task.cancel();
                }
            }
        }

    }


    @Override
    public void onSubmit(HttpTrans trans) {
        if (trans != null) {
            HttpTask task;
            synchronized (mTasks) {
                task = mTasks.remove(trans.getKey());
            }
            // Sent outside the lock: a listener may wait for a thread that is itself starting a request.
            if (task != null) {
                RemoteSender.sendRemote(trans.toRemote(), trans.needPreDo());
            }
        }
    }

    /**
     * Drops the entry without cancelling the task. The request keeps running, but its result is
     * not sent.
     */
    public void removeTask(HttpTrans trans) {
        synchronized (mTasks) {
            if (trans == null) {
                return;
            }

            if (mTasks != null) {
                if (mTasks.containsKey(trans.getKey())) {
                    HttpTask task = mTasks.remove(trans.getKey());
                }
            }
        }
    }

    public HttpTask reqHttpTask(HttpTrans trans) {
        HttpTask task = HttpTaskFactory.create(trans);
        _reqHttp(task);
        return task;
    }

    private void _reqHttp(final HttpTask task) {
        task.setStateListener(this);
        // The entry is registered before the runnable is queued, so onSubmit from the worker finds
        // it unless it was cancelled, removed or replaced first.
        synchronized (mTasks) {
            // With two tasks under one key, put keeps only the later one. Whichever task finishes
            // first removes that entry and sends; the other sends nothing.
            mTasks.put(task.getKey(), task);
        }
        Runnable runnable = new Runnable() {
			@Override
			public void run() {
				task.doRun();
			}
		};
        TaskExecutor.getInstance().getExecutor().execute(runnable);
    }
}
