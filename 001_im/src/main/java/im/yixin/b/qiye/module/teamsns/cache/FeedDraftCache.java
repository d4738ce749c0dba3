/*
 * A process-wide singleton that keeps feed drafts in memory, newest first, and tracks which draft
 * ids are sending. Adding a draft marks it as sending, and clearing that flag notifies every
 * registered ISendFinish. Public mutators are synchronized on the instance. The copy-on-write
 * listener list lets iteration proceed even if the list changes during a callback.
 */
package im.yixin.b.qiye.module.teamsns.cache;

import im.yixin.b.qiye.module.teamsns.model.FeedDraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class FeedDraftCache {
    private List<FeedDraft> mCache = new ArrayList<>();

    private Set<Integer> mIsSendingMap = new HashSet<>();

    private List<ISendFinish> mSendFinishList = new CopyOnWriteArrayList<>();

    private static FeedDraftCache mInstance;

    /**
     * Lazily created and synchronized on the class, so concurrent first calls get the same
     * instance.
     */
    public static synchronized FeedDraftCache getInstance() {
        if (mInstance == null) {
            mInstance = new FeedDraftCache();
        }

        return mInstance;
    }

    private FeedDraftCache() {
    }

    public void initDraftCache(){
    }

    /**
     * Removes only the first draft with this id. When deleteImage is true, listeners are notified
     * even if no draft matched.
     */
    public synchronized void deleteDraft(int draftId,boolean deleteImage){
        for(int i=0;i<mCache.size();i++){
            if(draftId == mCache.get(i).getDraftId()){
                mCache.remove(i);
                break;
            }
        }
        if (deleteImage) {
            removeDraftIsSending(draftId);
        }
    }

    public synchronized void addDraftCache(FeedDraft draft) {
        // Null drafts and ids of 0 or below are ignored. Otherwise the draft goes to the front of
        // the list.
        if (draft == null || draft.getDraftId() <= 0) {
            return;
        }

        mCache.add(0, draft);
        setDraftFeedIsSending(draft.getDraftId());
    }

    public synchronized boolean isDraftSending(int draftId) {
        return mIsSendingMap.contains(draftId);
    }

    public synchronized void registerSendFinish(ISendFinish finish) {
        if (finish == null) {
            return;
        }
        if (!mSendFinishList.contains(finish)) {
            mSendFinishList.add(finish);
        }
    }

    public synchronized void unRegisterSendFinish(ISendFinish finish) {
        if (mSendFinishList.contains(finish)) {
            mSendFinishList.remove(finish);
        }
    }

    public synchronized void setDraftFeedIsSending(int draftId) {
        mIsSendingMap.add(draftId);
    }

    /**
     * Listeners run while the cache lock is held, and each one is called even when the id was not
     * marked as sending.
     */
    public synchronized void removeDraftIsSending(int draftId) {
        mIsSendingMap.remove(draftId);
        for (ISendFinish finish : mSendFinishList) {
            finish.onSendFinish(draftId);
        }
    }

    public interface ISendFinish {
        void onSendFinish(int draftId);
    }
}
