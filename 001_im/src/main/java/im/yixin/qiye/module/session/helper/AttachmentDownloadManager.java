/*
 * Deduplicates attachment downloads by message uuid. downloadAttachment2 returns the cached
 * AbortableFuture for a uuid if there is one, and otherwise starts a download through the NIM
 * MsgService and caches it. observeMessageStatus registers a status observer that removes the
 * cached future once a message's attachment reaches transferred or fail, after which a new call
 * starts a fresh download. Until that observer is registered or removeFuture is called, a cached
 * entry stays in the map. The two getters let callers reach an in-flight future, for example to
 * abort it.
 */
package im.yixin.qiye.module.session.helper;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class AttachmentDownloadManager {
    private static AttachmentDownloadManager instance;
    private HashMap<String, AbortableFuture> futuresByUuid = new HashMap<>();

    private AttachmentDownloadManager() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AttachmentDownloadManager getInstance() {
        if (instance == null) {
            instance = new AttachmentDownloadManager();
        }
        return instance;
    }

    public void observeMessageStatus() {
        // The final true argument registers the observer.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(
                new Observer<IMMessage>() {
                    @Override
                    public void onEvent(IMMessage imMessage) {
                        if (imMessage.getAttachStatus() == AttachStatusEnum.transferred ||
                                imMessage.getAttachStatus() == AttachStatusEnum.fail) {
                            removeFuture(imMessage);
                        }
                    }
                },
                true);
    }

    public AbortableFuture getFuture(IMMessage message) {
        return futuresByUuid.get(message.getUuid());
    }

    public AbortableFuture getFutureByUuid(String uuid) {
        return futuresByUuid.get(uuid);
    }

    public void removeFuture(IMMessage message) {
        if (message == null) {
            return;
        }
        if (futuresByUuid.containsKey(message.getUuid())) {
            futuresByUuid.remove(message.getUuid());
        }
    }

    /**
     * 下载附件
     *
     * @return 下载任务，可以由此中断
     */
    public AbortableFuture downloadAttachment2(IMMessage msg) {
        // Two calls for the same uuid before the transfer ends return the same future object.
        AbortableFuture future = futuresByUuid.get(msg.getUuid());
        if (future != null) {
            return future;
        }

        // fetch
        future = NIMClient.getService(MsgService.class).downloadAttachment(msg, true);
        futuresByUuid.put(msg.getUuid(), future);
        return future;
    }
}
