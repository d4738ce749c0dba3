/*
 * Tracks active uploads and fans their events out to listeners. A lazily created singleton keeps
 * UploadRecord objects in memory by upload id, writes state and progress to the database through
 * UploadDatabaseManager, and calls the UploadListener list registered for that id, posting each
 * call to the main thread's Handler. Success, error and cancellation notify listeners first and
 * then call endUpload, which drops both the listener list and the record, so later events for that
 * id reach no listener until one registers again. InnerProgressEventListener turns per-attempt
 * byte events into progress that never moves backward.
 */
package com.netease.cloud.nos.android.multipart.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cloud.nos.android.multipart.db.UploadDatabaseManager;
import com.netease.cloud.nos.android.multipart.db.UploadRecord;
import com.netease.cloud.nos.android.multipart.protocol.InitiateMultiPartUploadResult;
import com.netease.cloud.nos.android.multipart.tool.Function1;
import com.netease.cloud.nos.android.utils.LogUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadStatusManager {
    @SuppressLint("StaticFieldLeak")
    private static UploadStatusManager statusManager = null;
    private static final String TAG = LogUtil.makeLogTag(UploadStatusManager.class);
    @SuppressLint("StaticFieldLeak")
    private static UploadDatabaseManager dbManager;
    /**
     * In-memory records by upload id; updateState and updateProgress still write the database for
     * ids not present here.
     */
    private final Map<Integer, UploadRecord> records = new ConcurrentHashMap<Integer, UploadRecord>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * States that are stored but never reported through onStateChanged.
     */
    private static final Set<UploadState> NO_NOTIFY_STATE = new HashSet<UploadState>(
            Arrays.asList(UploadState.PART_COMPLETED, UploadState.PENDING_CANCEL, UploadState.PENDING_PAUSE));
    /**
     * Listener lists per upload id, shared by all instances; every read or change of them in this
     * class holds this map's lock.
     */
    final static Map<Integer, List<UploadListener>> LISTENERS = new ConcurrentHashMap<Integer, List<UploadListener>>();

    /**
     * Never reassigned in this class, so listener calls are posted to the main looper rather than
     * run on the caller's thread.
     */
    private static boolean inMainThread = true;

    public UploadStatusManager(UploadDatabaseManager dbManager) {
        UploadStatusManager.dbManager = dbManager;
    }

    /**
     * The first call creates the singleton and fixes its database manager; later calls ignore the
     * context.
     */
    public static synchronized UploadStatusManager getInstance(Context context) {
        if (dbManager == null) {
            dbManager = UploadDatabaseManager.getInstance(context);
            statusManager = new UploadStatusManager(dbManager);
        }
        return statusManager;
    }

    public synchronized void addRecord(UploadRecord record) {
        records.put(record.id, record);
    }

    public synchronized UploadRecord getRecord(int id) {
        return records.get(id);
    }

    /**
     * Returns a read-only view, not a copy, so it reflects later adds and removals.
     */
    public synchronized Map<Integer, UploadRecord> getUploadRecords() {
        return Collections.unmodifiableMap(records);
    }

    /**
     * Deletes only the stored upload and its parts; the in-memory record and listeners stay.
     */
    public synchronized void clearUploadRecordFromDB(int id) {
        dbManager.deleteWithParts(id);
    }

    public void endUpload(int id) {
        synchronized (LISTENERS) {
            LISTENERS.remove(id);
        }
        records.remove(id);
    }

    public synchronized void onUploadStartAtOffset(final int id, final long currentBytes, final long totalBytes) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onUploadStartAtOffset(id, currentBytes, totalBytes);
            }
        });
    }

    public synchronized void onInitiateMultiPartUploadResultReturned(final int id, final InitiateMultiPartUploadResult result) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onInitiateMultiPartUploadResultReturned(id, result);
            }
        });
    }

    public synchronized void onUploadSuccess(final int id, final MultiPartCallRet ret) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onUploadSuccess(id, ret);
            }
        });
        // Removal happens after the callbacks are queued, and each queued runnable holds its own
        // listener, so success is still delivered.
        endUpload(id);
    }

    public synchronized void onLog(final int id, final String type, final String content) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onLog(id, type, content);
            }
        });
    }

    public synchronized void updateState(final int id, final UploadState state) {
        // listeners are not notified for these states or for an unchanged state
        boolean skipToast = NO_NOTIFY_STATE.contains(state);
        // Without an in-memory record only the database row is written and listeners are notified,
        // since there is no previous state to compare.
        UploadRecord record = records.get(id);
        if (record == null) {
            int updatedRows = dbManager.updateState(id, state);
            if (updatedRows == 0) {
                LogUtil.e(TAG, "update db state error: " + id);
            }
        } else {
            // For example, a record IN_PROGRESS moved to PAUSED notifies listeners; a second
            // PAUSED is stored again but not reported.
            skipToast |= state.equals(record.state);
            record.state = state;
            int updatedRows = dbManager.updateByRecord(record);
            if (updatedRows == 0) {
                LogUtil.e(TAG, "update db record error: " + id);
            }
        }

        if (skipToast) return;

        // Each listener gets an onLog line for the change and then onStateChanged, both in the
        // same posted runnable.
        synchronized (LISTENERS) {
            List<UploadListener> listeners = LISTENERS.get(id);
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (final UploadListener listener : listeners) {
                if (inMainThread) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (listener != null) listener.onLog(id, "error", "onStateChanged id:" + id + " newState:" + state);
                            if (listener != null) listener.onStateChanged(id, state);
                        }
                    });
                } else {
                    if (listener != null) listener.onLog(id, "error", "onStateChanged id:" + id + " newState:" + state);
                    if (listener != null) listener.onStateChanged(id, state);
                }
            }
        }
    }

    /**
     * Memory and database are updated on every call; callback only decides whether listeners hear
     * about it.
     */
    public synchronized void updateProgress(final int id, final long currentBytes, final long totalBytes, boolean callback) {
        UploadRecord record = records.get(id);
        if (record != null) {
            record.currentBytes = currentBytes;
            record.totalBytes = totalBytes;
        }
        // update db
        dbManager.updateByCurrentBytes(id, currentBytes);

        if (!callback) return;
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(final UploadListener listener) {
                if (inMainThread) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            listener.onProgressChanged(id, currentBytes, totalBytes);
                        }
                    });
                } else {
                    listener.onProgressChanged(id, currentBytes, totalBytes);
                }
            }
        });
    }

    /**
     * Both error overloads and throwCancelled end the upload after queuing their callbacks, as
     * onUploadSuccess does.
     */
    public synchronized void throwError(final int id, final int errCode,
                                        final String errorMsg, final Exception ex) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onError(id, errCode, errorMsg, ex);
            }
        });
        endUpload(id);
    }

    public synchronized void throwError(final int id, final MultiPartCallRet ret) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onError(id, ret);
            }
        });
        endUpload(id);
    }

    public synchronized void throwCancelled(final int id, final MultiPartCallRet ret) {
        invokeListeners(id, new Function1<UploadListener>() {
            public void invoke(UploadListener listener) {
                listener.onCancelled(id, ret);
            }
        });
        endUpload(id);
    }

    /**
     * Runs action for each listener registered under id, posted to the main looper while
     * inMainThread holds; with no listeners it does nothing.
     */
    private void invokeListeners(final int id, final Function1<UploadListener> action) {
        synchronized (LISTENERS) {
            List<UploadListener> listeners = LISTENERS.get(id);
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (final UploadListener listener : listeners) {
                if (inMainThread) {
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                action.invoke(listener);
                            }
                        }
                    });
                } else {
                    if (listener != null) {
                        action.invoke(listener);
                    }
                }
            }
        }
    }

    /**
     * Sums the byte counts of incoming events for one record and reports only totals above
     * record.currentBytes.
     */
    public class InnerProgressEventListener implements ProgressEventListener {
        private final UploadRecord record;
        /**
         * Running total since creation or the last reset; it starts at 0 even when the record
         * resumed with bytes already counted.
         */
        private long alreadyUploadedBytes;

        public InnerProgressEventListener(UploadRecord record) {
            this.record = record;
        }

        @Override
        public synchronized void onProgressEvent(ProgressEvent evt) {
            // 32 marks a progress reset
            if (evt.getEvent() != 32) {
                alreadyUploadedBytes += evt.getAlreadyUploadedBytes();
                // Example: a record resumed at 500 bytes gets events of 200, 200 and 200; totals
                // 200 and 400 are not reported and 600 is. After a reset the total restarts at 0
                // while record.currentBytes stays, so re-sent bytes are not reported twice.
                if (alreadyUploadedBytes > record.currentBytes) {
                    record.currentBytes = alreadyUploadedBytes;
                    updateProgress(record.id, alreadyUploadedBytes, record.totalBytes, true);
                }
            } else {
                LogUtil.d(TAG, "reset event by onProgressEvent");
                alreadyUploadedBytes = 0;
            }
        }
    }

    /**
     * Adds a listener at most once per id, compared by identity; the copy-on-write list keeps
     * dispatch loops unaffected by later adds or removes.
     */
    public void registerListener(int id, UploadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener null");
        }
        synchronized (LISTENERS) {
            List<UploadListener> listeners = LISTENERS.get(id);
            if (listeners == null) {
                listeners = new CopyOnWriteArrayList<UploadListener>();
                listeners.add(listener);
                LISTENERS.put(id, listeners);
            } else {
                boolean exists = false;
                for (UploadListener elem : listeners) {
                    if (listener == elem) {
                        exists = true;
                    }
                }
                if (!exists) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * Unregistering from an unknown id or an empty list does nothing.
     */
    public void unregisterListener(int id, UploadListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener null");
        }
        synchronized (LISTENERS) {
            List<UploadListener> listeners = LISTENERS.get(id);
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // the list is copy-on-write, its iterator does not support remove
            for (UploadListener elem : listeners) {
                if (listener == elem) {
                    listeners.remove(elem);
                }
            }
        }
    }
}
