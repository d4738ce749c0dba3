/*
 * Keeps the local favorites table and the server in step. Local adds build or reuse a FavorModel
 * for each message and pass it to syncRequest, which splits text favors from all others before
 * calling the add endpoints. Local deletes either flag a server-known record or drop an unsynced
 * one, and then broadcast action 3021. The remoteProxy listener handles 3021 by turning it back
 * into a syncRequest delete. Server results come in through syncFavors and are written to the
 * table according to their state. The public methods are synchronized on the single instance, but
 * the listener path reaches syncRequest without taking that lock.
 */
package im.yixin.b.qiye.module.favor.model;

import remote.RemoteListener;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import download.DownloadCallback;
import download.DownloadManager;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.NosUploadCallback;
import com.netease.service.nim.NimPluginHelper;

import app.log.LogHelper;
import app.preferences.AppPreferences;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.qiye.common.util.NumberUtils;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.FavorTableHelper;
import im.yixin.b.qiye.module.favor.helper.ResDownloadModel;
import im.yixin.b.qiye.module.favor.helper.ResourceIMMessage;
import im.yixin.qiye.module.session.helper.MessageUtils;
import im.yixin.b.qiye.network.http.NimHttpClient;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 收藏管理
 *
 */
public class FavorManager {
    private static final String TAG = "FavorManager";

    /**
     * Results of transferResourceToNos; its success path returns the literal 0, which equals
     * TRANSFER_NOS_SUCCESS.
     */
    public static final int TRANSFER_NOS_SUCCESS = 0;
    public static final int TRANSFER_NOS_FAILED = -1;

    /**
     * Lazy holder: Inner is initialized, and the one instance built, on the first call, and class
     * initialization runs only once.
     */
    public static FavorManager getInstance() {
        return Inner.instance;
    }

    private FavorManager() {
        // Field initializers run before the constructor body, so remoteProxy is already assigned
        // when bind(true) is called on it.
        remoteProxy.bind(true);
    }

    private static class Inner {
        private static FavorManager instance = new FavorManager();
    }


    /**
     * Looks up a stored favor by message uuid; on null, callers build a fresh model instead.
     */
    private FavorModel isExist(String msgUuid) {
        return FavorTableHelper.query(msgUuid);
    }

    /**
     * 向服务器同步远程收藏更新
     */
    private void syncRequest(List<FavorModel> favors, boolean isAdd) {
        // Does nothing for a null or empty list or when the network is unavailable; nothing is
        // queued or retried here.
        if (favors != null
                && !favors.isEmpty()
                && NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            if (isAdd) {
                List<FavorModel> favorFiles = new ArrayList<>();
                List<FavorModel> favorTexts = new ArrayList<FavorModel>() ;
                for (FavorModel favor : favors) {
                    // Text favors go to addFavor and all others to addFileFavor, split by
                    // comparing the stored favor type with the value of MsgTypeEnum.text; each
                    // call is made only when its list is non-empty.
                    if(MsgTypeEnum.text.getValue() == favor.getType()){
                        favorTexts.add(favor);
                    }else{
                        favorFiles.add(favor);
                    }
                }
                if(!CollectionUtils.isEmpty(favorFiles)) {
                    NimHttpClient.addFileFavor(favorFiles);
                }
                if(!CollectionUtils.isEmpty(favorTexts)) {
                    NimHttpClient.addFavor(favorTexts);
                }

            } else {
                // Only ids other than ID_EMPTY are sent, so deleting a favor that never got an id
                // sends no request; for example, ids 42 and -1 become the array {42}.
                List<Long> localIds = new ArrayList<>();
                for (FavorModel favor :favors) {
                    if (favor.getId() != FavorConstants.ID_EMPTY) {
                        localIds.add(favor.getId());
                    }
                }
                int count = localIds.size();
                if (count > 0) {
                    long[] ids = new long[count];
                    for (int i = 0; i < localIds.size(); i++) {
                        ids[i] = localIds.get(i).longValue();
                    }
                    NimHttpClient.deleteFavor(ids);
                }
            }
        }
    }

    /**
     * Keeps only the last path segment, so the cached file name holds no directories; a null name
     * stays null.
     */
    private static String baseName(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Sends the body under the given action code through RemoteSender, with the fixed first
     * argument 3000; the body has to be Serializable.
     */
    private void broadcast(int action, Serializable body) {
        RemoteSender.send(3000, action, body);
    }

    /**
     * Single-message convenience; a null message is ignored, and the list overload does the work.
     */
    public synchronized void addFavorFromLocal(IMMessage  message){
        if(message != null) {
            List<IMMessage> messages = new ArrayList<IMMessage>(1);
            messages.add(message);
            addFavorFromLocal(messages);
        }
    }

    /**
     * 本地收藏添加
     * 1 查询是否存在 不存在的话 新建
     * 2 发起网络添加请求
     *
     */
    public synchronized void addFavorFromLocal(List<IMMessage> message){
        if(message == null || message.isEmpty()){
            return ;
        }
        // The offline favorite counter in preferences is raised by the number of messages before
        // any lookup or network check, so it grows even when syncRequest later sends nothing;
        // three messages add 3.
        int count = message.size();

        // 预先增加收藏次数
        AppPreferences.setOfflineFavors(AppPreferences.getOfflineFavors() + count);
        ArrayList<FavorModel> models = new ArrayList<FavorModel>(count);
        for(IMMessage msg :message){
            // An existing row keeps its id and content, but below it is reset to the
            // offline-normal state and given a new create time.
            FavorModel  favor = isExist(msg.getUuid() );
            if(favor == null){
                favor = new FavorModel();
                favor.init(msg);
            }
            LogHelper.debug(TAG,"addFavorFromLocal() called " +favor.getContent());
            favor.setState(FavorConstants.STATUS_OFFLINE_NORMAL);
            favor.setCreateTime(System.currentTimeMillis());

            // File, image, cloud-file and file-like messages also take the file create time from
            // extension key "ct" (parsed from its string form) and the expiry from "et". Here "et"
            // is cast straight to Integer, so a present "et" must hold an Integer.
            if (MsgTypeEnum.file == msg.getMsgType() || MsgTypeEnum.image == msg.getMsgType() ||
                     MessageUtils.isCloudFileAttachment(msg.getAttachment()) || MessageUtils.isFileLikeAttachment(msg.getAttachment())) {

                Map<String, Object> extension = msg.getRemoteExtension();
                if (extension != null) {
                    if (extension.containsKey("ct")) {
                        favor.setFileCreateTime(NumberUtils.parseLongTruncated(String.valueOf(extension.get("ct"))));
                    }
                    if (extension.containsKey("et")) {
                        favor.setFileExpire((Integer) extension.get("et"));
                    }
                }

            }
            models.add(favor);
        }
        // Every model, new or already stored, goes to syncRequest as an add.
        syncRequest(models, true);
    }

    /*本地删除相关
     * 已同步到服务器的收藏 标记为本地删除 并返回 true
     * 否则 直接从本地表删除
     * */
    public synchronized boolean deleteFavorFromLocal(String uuid){
        // A null or empty uuid returns false and broadcasts nothing.
        if(TextUtils.isEmpty(uuid)){
            return false;
        }
        FavorModel favorModel = isExist(uuid);
        boolean ret  = false;
        if(favorModel != null) {
            List<FavorModel> models = new ArrayList<FavorModel>(1);
            models.add(favorModel);
                // A record with a real id is kept in the table, flagged STATUS_OFFLINE_DELETE, and
                // true is returned. A record still at ID_EMPTY is removed from the table, and
                // false is returned.
                if (favorModel.getId() != FavorConstants.ID_EMPTY) {
                    favorModel.setState(FavorConstants.STATUS_OFFLINE_DELETE);
                    favorModel.setState(FavorConstants.STATUS_OFFLINE_DELETE);
                    FavorTableHelper.updateFavor(models);
                    ret =  true;
                } else {
                    FavorTableHelper.deleteFavor(new String[]{uuid});
                }
        }
        // Any record that was found is broadcast as 3021, whichever branch ran. remoteProxy
        // handles 3021 by calling syncRequest(false), which skips an ID_EMPTY id, so a favor
        // without an id ends with no server call.
        if (favorModel != null) {
            broadcast(3021, favorModel);
        }
        return ret;
    }

    /**
     *  本地删除收藏 并不删除远程收藏
     */
    public synchronized void deleteFavorFromServer(Long[] uuids){
        // Removes rows by their numeric ids from the local table only; null or empty input is a
        // no-op.
        if(uuids == null || uuids.length == 0 ){
            return ;
        }
        FavorTableHelper.deleteFavor(uuids);
    }

    public synchronized List<FavorModel> getUnSyncAddFavors(boolean isNewVersion) {
        return FavorTableHelper.queryUnSyncAddFavors(isNewVersion);
    }

    public synchronized List<FavorModel> getUnSyncDeleteFavors(boolean isNewVersion) {
        return FavorTableHelper.queryUnSyncDeleteFavors(isNewVersion);
    }

    /**
     * 服务器查询到的收藏同步
     */
    public synchronized void syncFavors(List<FavorModel> favorModels){
        // Server records are sorted by state: STATUS_ONLINE_NORMAL goes into the insert list,
        // STATUS_ONLINE_DELETE into the update list, and any other state is dropped. Both lists go
        // to a single updateFavor call, and its failure is only logged.
        if(favorModels == null  || favorModels.isEmpty()){
            return ;
        }
        //保存
        List<FavorModel> insertFavors = new ArrayList<FavorModel>();
        List<FavorModel> updateFavors = new ArrayList<FavorModel>();

        for (FavorModel favor : favorModels) {
            switch (favor.getState()){
                case FavorConstants.STATUS_ONLINE_NORMAL:
                    insertFavors.add(favor);
                    break;
                case FavorConstants.STATUS_ONLINE_DELETE:
                    updateFavors.add(favor);
                    break;
            }
        }

        if(!FavorTableHelper.updateFavor(insertFavors,updateFavors)){
            LogHelper.info(TAG, "addFavorFromServer() called favor table update error");
        }
    }

    /**
     * 转存nos
     */
    private int transferResourceToNos(IMMessage msg) {
        // Downloads the message's resource to a temp file, uploads it to NOS and writes the new
        // URL into the ResourceIMMessage wrapper, returning TRANSFER_NOS_FAILED at the first step
        // that fails. Both stages block the calling thread on a latch with no timeout until a
        // callback fires, so the caller must be a thread that may block.
        if(msg == null || !ResourceIMMessage.isResourceIMMessage(msg)){
            return TRANSFER_NOS_FAILED;
        }
        ResourceIMMessage  rim = new ResourceIMMessage(msg);
        String downloadUrl = rim.getUrl();

        if(TextUtils.isEmpty(downloadUrl)){
            return TRANSFER_NOS_FAILED;
        }
        // The name is the current millis plus the base name, so a name of dir/a.pdf gives
        // <millis>_a.pdf; a null name yields <millis>_null through string concatenation.
        File file = new File(AppCache.getContext().getCacheDir() ,
                System.currentTimeMillis() + "_" + baseName(rim.getName()));

        final CountDownLatch downloadSignal = new CountDownLatch(1);
        // One-element arrays let the anonymous callbacks hand results back; the write happens
        // before countDown, and await on this side makes the written value visible here.
        final boolean[] isDownloadSuccess = {false};

        try {
            // 仅仅以url 为下载源
            ResDownloadModel download  = new ResDownloadModel(downloadUrl,file.getAbsolutePath(),rim.getSize());

            DownloadManager.getInstance().download(download, new DownloadCallback<ResDownloadModel>() {
                @Override
                public void onStart(ResDownloadModel data) {

                }

                @Override
                public void onSuccess(ResDownloadModel data) {
                    // success
                    isDownloadSuccess[0] =true;
                    downloadSignal.countDown();
                }

                @Override
                public void onCancel() {
                    // failed
                    downloadSignal.countDown();
                }

                @Override
                public void onFailed(String errMsg) {
                    // failed
                    downloadSignal.countDown();
                }
            });
            downloadSignal.await();

            // Success needs all three conditions: the file exists, it is non-empty, and onSuccess
            // ran. Cancel and failure only release the latch, leaving the flag false.
            if(!file.exists() || file.length() <=0 ||!isDownloadSuccess[0]){
                LogHelper.logPlain("NosUpload","download "+downloadUrl +" faileded");
                return TRANSFER_NOS_FAILED;
            }
            LogHelper.logPlain("NosUpload","download "+downloadUrl +" success  \n  path : "+file.getAbsolutePath());
            // 上传逻辑处理
            final CountDownLatch uploadSignal = new CountDownLatch(1);
            final String[] newUrls = new String[1];
            NimPluginHelper.uploadToNos(file.getAbsolutePath(), new NosUploadCallback() {
                @Override
                public void onSuccess(@NonNull String location, @NonNull String nosUrl, @Nullable JSONObject extras) {
                    // Only the NOS url is kept; onError leaves newUrls[0] null, and the empty
                    // check below turns that into a failure.
                    newUrls[0] = nosUrl;
                    uploadSignal.countDown();
                }

                @Override
                public void onError(int errorCode, @Nullable String msg) {
                    // 错误信息
                    uploadSignal.countDown();
                }
            });
            // 等待转存结果
            uploadSignal.await();
            String newUrl = newUrls[0];
            LogHelper.logPlain(TAG,"get new url :"+newUrl);
            if(TextUtils.isEmpty(newUrl) ){
                return TRANSFER_NOS_FAILED;
            }
            //更新Url
            rim.setUrl(newUrl);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Releases the download latch if it is still held, restores the thread's interrupt
            // flag and reports failure.
            if(downloadSignal.getCount() > 0){
                downloadSignal.countDown();
            }
            Thread.currentThread().interrupt();
            return TRANSFER_NOS_FAILED;
        } finally {
            // Deletion of the temp file is attempted on every exit, including the early failure
            // returns inside the try block.
            file.delete();
        }
        return 0;
    }

    /**
     * Handles action 3021 by casting the body to FavorModel and sending it through syncRequest as
     * a one-item delete; other actions are ignored, and this path runs without the instance lock.
     */
    private RemoteListener remoteProxy = new RemoteListener() {

        @Override
        public void onReceive(Remote message) {
                if (message.getAction() == 3021) {
                    List<FavorModel> models = new ArrayList<FavorModel>(1);
                    models.add((FavorModel) message.getBody());
                    syncRequest(models, false);
                }
        }
    };

}
