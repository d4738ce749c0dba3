/*
 * Keeps an in-memory copy of each session's draft text and extension string, backed by the draft
 * table. loadDrafts fills both maps from the table. saveDraft and removeDraft change the maps at
 * once, tell the registered DraftListener objects, then write the change to the table on a
 * background executor. Reads through getDraftContent therefore see new values before the database
 * write finishes.
 */
package im.yixin.qiye.module.session.helper;

import im.yixin.b.qiye.model.common.SessionDraft;
import im.yixin.b.qiye.model.dao.table.DraftTableHelper;
import app.task.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 会话草稿缓存
 */
public class DraftCache {
    /**
     * Holder class: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    static class InstanceHolder {
        public static final DraftCache INSTANCE = new DraftCache();
    }

    public static DraftCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DraftCache() {
    }

    /**
     * Content and extension live in two maps with the same keys; every method that writes one map
     * also writes the other.
     */
    private HashMap<String/*sessionId*/, String/*草稿内容*/> draftContents = new HashMap<>();
    private HashMap<String/*sessionId*/, String/*草稿扩展*/> draftExtensions = new HashMap<>();

    /**
     * 草稿变更监听器
     */
    public interface DraftListener {
        /**
         * 草稿保存
         *
         * @param sessionId
         * @param content
         */
        public void onDraftSaved(String sessionId, String content);

        /**
         * 草稿清除
         *
         * @param sessionId
         */
        public void onDraftRemoved(String sessionId);
    }

    private List<DraftListener> listeners = new ArrayList<>();

    /**
     * A null query result leaves the cache as it was, while a non-null result replaces it
     * entirely. If two rows share a session id, the later row wins.
     */
    public void loadDrafts() {
        List<SessionDraft> drafts = DraftTableHelper.queryAll();
        if (drafts != null) {
            clearDrafts();
            for (SessionDraft draft : drafts) {
                draftContents.put(draft.getSessionId(), draft.getDraftContent());
                draftExtensions.put(draft.getSessionId(), draft.getExtension());
            }
        }
    }

    public void clearDrafts() {
        draftContents.clear();
        draftExtensions.clear();
    }

    public void removeDraft(final String sessionId) {
        draftContents.remove(sessionId);
        draftExtensions.remove(sessionId);
        for (DraftListener listener : listeners) {
            listener.onDraftRemoved(sessionId);
        }
        // Persisting runs after the memory change and the listener calls, so a slow delete does
        // not change what callers read from the cache.
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DraftTableHelper.delete(sessionId);
            }
        });
    }

    public String getDraftContent(String sessionId) {
        return draftContents.get(sessionId);
    }

    public String getDraftExtension(String sessionId) {
        return draftExtensions.get(sessionId);
    }

    /**
     * Registering the same listener twice has no effect, so it is notified once per change.
     */
    public void addListener(DraftListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void saveDraft(final String sessionId, final String content, final String extension) {
        draftContents.put(sessionId, content);
        draftExtensions.put(sessionId, extension);
        // Listeners receive only the content, not the extension.
        for (DraftListener listener : listeners) {
            listener.onDraftSaved(sessionId, content);
        }
        TaskExecutor.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DraftTableHelper.insert(sessionId, content, extension);
            }
        });
    }

    public void removeListener(DraftListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
