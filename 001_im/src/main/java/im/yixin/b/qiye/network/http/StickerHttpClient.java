/*
 * Sends sticker-collection and system-emoji requests. Each method builds its request object, or
 * passes ids straight to the transaction, and dispatches through send, which forwards to
 * FNHttpClient.send. The transaction, not the HttpTask, is returned. No method here calls setPreDo
 * or uses the background path of NimHttpClient.sendBg.
 */
package im.yixin.b.qiye.network.http;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.module.sticker.model.CollectStickerInfo;
import im.yixin.b.qiye.module.sticker.model.CollectStickerInfoJsonModel;
import im.yixin.b.qiye.network.http.req.AddCollectStickerReqInfo;
import im.yixin.b.qiye.network.http.req.DeleteCollectStickerReqInfo;
import im.yixin.b.qiye.network.http.req.GetCollectStickersReq;
import im.yixin.b.qiye.network.http.req.SystemEmojiReqInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.trans.AddCollectStickerTrans;
import im.yixin.b.qiye.network.http.trans.DeleteCollectStickerTrans;
import im.yixin.b.qiye.network.http.trans.GetCollectStickersTrans;
import im.yixin.b.qiye.network.http.trans.MoveCollectStickerTrans;
import im.yixin.b.qiye.network.http.trans.SystemEmojiTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

/**
 * 贴图相关请求发送类
 * 参考：NimHttpClient
 */
public class StickerHttpClient {

    public static FNHttpsTrans addCollectSticker(CollectStickerInfoJsonModel data) {
        AddCollectStickerReqInfo reqInfo = new AddCollectStickerReqInfo();
        // 已有id时一并上报
        if (data.getId() != null) {
            // The id string must parse as a decimal long. Otherwise Long.parseLong throws
            // NumberFormatException, which this method does not catch, so no request is built or
            // sent.
            reqInfo.setId(Long.parseLong(data.getId()));
        }
        CollectStickerInfo info = new CollectStickerInfo();
        info.setData(data);
        // The model is wrapped in CollectStickerInfo and serialized with fastjson's
        // JSON.toJSONString, so the request carries it as one JSON string field rather than as
        // separate fields.
        reqInfo.setInfo(JSON.toJSONString(info));
        AddCollectStickerTrans trans = new AddCollectStickerTrans(reqInfo);
        StickerHttpClient.send(trans);

        return trans;
    }

    public static FNHttpsTrans deleteCollectSticker(long[] ids) {
        DeleteCollectStickerReqInfo reqInfo = new DeleteCollectStickerReqInfo();
        reqInfo.setIds(ids);
        DeleteCollectStickerTrans trans = new DeleteCollectStickerTrans(reqInfo);
        StickerHttpClient.send(trans);

        return trans;
    }

    public static FNHttpsTrans moveCollectSticker(long[] ids) {
        // No request-info object is built here: the id array goes straight into the transaction's
        // constructor.
        MoveCollectStickerTrans trans = new MoveCollectStickerTrans(ids);
        StickerHttpClient.send(trans);

        return trans;
    }

    public static FNHttpsTrans getCollectStickers(GetCollectStickersReq req) {
        GetCollectStickersTrans trans = new GetCollectStickersTrans(req);
        StickerHttpClient.send(trans);

        return trans;
    }

    /**
     * ts is passed unchanged as the request's time tag.
     */
    public static FNHttpsTrans fetchSystemEmoji(long ts) {
        SystemEmojiReqInfo reqInfo = new SystemEmojiReqInfo();
        reqInfo.setTimetag(ts);

        SystemEmojiTrans trans = new SystemEmojiTrans(reqInfo);
        StickerHttpClient.send(trans);

        return trans;
    }

    public static HttpTask send(FNHttpsTrans trans) {
        return FNHttpClient.send(trans);
    }
}
