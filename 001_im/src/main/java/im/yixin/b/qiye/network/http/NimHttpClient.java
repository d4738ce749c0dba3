/*
 * Builds and dispatches the app's HTTP requests for favorites, pinned sessions, questions, desktop
 * presence, QR codes, owner-change checks, urges, upload tokens, special-contact messages and push
 * registration. Each static method fills a request-info object, wraps it in its transaction type,
 * sets flags such as setPreDo or addBgReq, dispatches it and returns the transaction. There are
 * two dispatch paths. send forwards to FNHttpClient.send. sendBg calls buildBgReq and then hands
 * the transaction to RentaDexUtil.saveAndStart when there is no network, or to HttpTaskManager
 * when there is. Favorite additions and deletions and pin changes use sendBg, and every other
 * method uses send. Some methods return null and send nothing when a required input is empty.
 */
package im.yixin.b.qiye.network.http;

import android.text.TextUtils;

import app.rentadex.RentaDexUtil;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.service.NosUploadCallback;

import app.settings.GlobalState;

import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.network.http.req.AddFavorReqInfo;
import im.yixin.b.qiye.network.http.req.BatSetSessionTopReqInfo;
import im.yixin.b.qiye.network.http.req.CheckChangeOwnerReqInfo;
import im.yixin.b.qiye.network.http.req.DeleteFavorReqInfo;
import im.yixin.b.qiye.network.http.req.DeleteQuestionReqInfo;
import im.yixin.b.qiye.network.http.req.DesktopOnlineReqInfo;
import im.yixin.b.qiye.network.http.req.FetchFavorReqInfo;
import im.yixin.b.qiye.network.http.req.FetchNosTokenParams;
import im.yixin.b.qiye.network.http.req.FetchSpecialContactMessageReqInfo;
import im.yixin.b.qiye.network.http.req.GetQRCodeReqInfo;
import im.yixin.b.qiye.network.http.req.QuestionReqInfo;
import im.yixin.b.qiye.network.http.req.ResetQRCodeReqInfo;
import im.yixin.b.qiye.network.http.req.SessionTopInfo;
import im.yixin.b.qiye.network.http.req.UrgeReqInfo;
import im.yixin.b.qiye.network.http.task.HttpTask;
import im.yixin.b.qiye.network.http.task.HttpTaskManager;
import im.yixin.b.qiye.network.http.trans.AddFavorTrans;
import im.yixin.b.qiye.network.http.trans.BatCancelSessionTopListTrans;
import im.yixin.b.qiye.network.http.trans.BatSetSessionTopListTrans;
import im.yixin.b.qiye.network.http.trans.CancelSessionTopTrans;
import im.yixin.b.qiye.network.http.trans.CheckChangeOwnerTrans;
import im.yixin.b.qiye.network.http.trans.DeleteFavorTrans;
import im.yixin.b.qiye.network.http.trans.DeleteQuestionTrans;
import im.yixin.b.qiye.network.http.trans.DesktopOnlineUserTrans;
import im.yixin.b.qiye.network.http.trans.FetchFavorTrans;
import im.yixin.b.qiye.network.http.trans.FetchSpecialContactMessageTrans;
import im.yixin.b.qiye.network.http.trans.GetQRCodeTrans;
import im.yixin.b.qiye.network.http.trans.GetSessionTopListTrans;
import im.yixin.b.qiye.network.http.trans.MixPushRegisterTrans;
import im.yixin.b.qiye.network.http.trans.MixPushUnregisterTrans;
import im.yixin.b.qiye.network.http.trans.NosFetchTokenTrans;
import im.yixin.b.qiye.network.http.trans.QuestionInfoTrans;
import im.yixin.b.qiye.network.http.trans.ResetQRTrans;
import im.yixin.b.qiye.network.http.trans.SetSessionTopTrans;
import im.yixin.b.qiye.network.http.trans.UrgeQueryTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.nim.NimKit;

import java.util.ArrayList;
import java.util.List;

import app.preferences.AppPreferences;

public class NimHttpClient {

    /**
     * The single model goes into a fresh request, and that request is passed back into addFavor,
     * so one item takes the same path as a batch: a new AddFavorTrans marked with addBgReq(1, -1)
     * and dispatched through sendBg.
     */
    public static FNHttpsTrans addFavor(FavorModel model) {
        AddFavorReqInfo reqInfo = new AddFavorReqInfo();
        reqInfo.add(model);
        return NimHttpClient.addFavor(reqInfo);
    }

    /**
     * The models are copied into a new AddFavorReqInfo before the transaction is built, and
     * addBgReq must be called before sendBg because sendBg calls buildBgReq on the transaction.
     * The returned transaction is the caller's only handle, since sendBg returns nothing.
     */
    public static FNHttpsTrans addFavor(List<FavorModel> models) {
        AddFavorReqInfo reqInfo = new AddFavorReqInfo();
        reqInfo.addAll(models);
        AddFavorTrans trans = new AddFavorTrans(reqInfo);
        trans.addBgReq(1, -1);
        NimHttpClient.sendBg(trans);

        return trans;
    }

    /**
     * Identical to addFavor(List) except that the second addBgReq argument is 6 instead of -1.
     * Keep that the only difference when changing either method.
     */
    public static FNHttpsTrans addFileFavor(List<FavorModel> models) {
        AddFavorReqInfo reqInfo = new AddFavorReqInfo();
        reqInfo.addAll(models);
        AddFavorTrans trans = new AddFavorTrans(reqInfo);
        trans.addBgReq(1, 6);
        NimHttpClient.sendBg(trans);

        return trans;
    }

    /**
     * Deletion by an id array follows the same background pattern: the ids are set on
     * DeleteFavorReqInfo, then addBgReq(1, -1), then sendBg.
     */
    public static FNHttpsTrans deleteFavor(long[] ids) {
        DeleteFavorReqInfo reqInfo = new DeleteFavorReqInfo();
        reqInfo.setIds(ids);
        DeleteFavorTrans trans = new DeleteFavorTrans(reqInfo);
        trans.addBgReq(1, -1);
        NimHttpClient.sendBg(trans);
        return trans;
    }

    /**
     * Pins one session. The time tag is the current clock in milliseconds turned into a decimal
     * string, so a clock of 1234 ms gives the tag "1234". setPreDo(false) and addBgReq(1, -1) are
     * both set before sendBg. batSetSessionTop(List<RecentContact>) calls this method when its
     * list has a single entry.
     */
    public static FNHttpsTrans setSessionTop(String contactId, SessionTypeEnum sessionTypeEnum) {
        SessionTopInfo sessionTopInfo = SessionTopInfo.createTopInfo(contactId, sessionTypeEnum, System.currentTimeMillis() + "");
        SetSessionTopTrans trans = new SetSessionTopTrans(sessionTopInfo);
        trans.setPreDo(false);
        trans.addBgReq(1, -1);
        NimHttpClient.sendBg(trans);
        return trans;
    }

    /**
     * Mirror of setSessionTop using CancelSessionTopTrans, with the same clock-based time tag and
     * background path. batCancelSessionTop falls back to this method for a single contact.
     */
    public static FNHttpsTrans cancelSessionTop(String contactId, SessionTypeEnum sessionTypeEnum) {
        SessionTopInfo sessionTopInfo = SessionTopInfo.createTopInfo(contactId, sessionTypeEnum, System.currentTimeMillis() + "");
        CancelSessionTopTrans trans = new CancelSessionTopTrans(sessionTopInfo);
        trans.setPreDo(false);
        trans.addBgReq(1, -1);
        NimHttpClient.sendBg(trans);
        return trans;
    }

    /**
     * Fetching the pin list uses plain send, not sendBg, so it never reaches
     * RentaDexUtil.saveAndStart when the network is unavailable.
     */
    public static FNHttpsTrans getSessionTopList() {
        GetSessionTopListTrans trans = new GetSessionTopListTrans();
        trans.setPreDo(false);
        NimHttpClient.send(trans);
        return trans;
    }


    /**
     * The three lists are parallel: entry i of each list forms one SessionTopInfo. The loop runs
     * to contactIds.size(), so sessionTypes and timeTagList need at least that many entries, or
     * get throws IndexOutOfBoundsException. The caller's time tags are used as given instead of
     * the clock.
     */
    public static FNHttpsTrans batSetSessionTop(List<String> contactIds, List<SessionTypeEnum> sessionTypes, List<String> timeTagList) {
        BatSetSessionTopReqInfo reqInfo = new BatSetSessionTopReqInfo();
        List<SessionTopInfo> topList = new ArrayList<>();
        for (int i = 0; i < contactIds.size(); i++) {
            SessionTopInfo sessionTopInfo = SessionTopInfo.createTopInfo(contactIds.get(i), sessionTypes.get(i), timeTagList.get(i));
            topList.add(sessionTopInfo);
        }
        reqInfo.setTopList(topList);
        BatSetSessionTopListTrans trans = new BatSetSessionTopListTrans(reqInfo);
        NimHttpClient.sendBg(trans);
        return trans;
    }

    /**
     * With more than one contact, this builds a single BatSetSessionTopListTrans from
     * SessionTopInfo.createTopInfo(contact) entries. With exactly one contact, it delegates to
     * setSessionTop, which stamps a clock-based time tag. The list must not be empty, because an
     * empty list reaches recents.get(0) and throws IndexOutOfBoundsException. The returned
     * transaction is whichever one was sent.
     */
    public static FNHttpsTrans batSetSessionTop(List<RecentContact> recents) {
        FNHttpsTrans trans;
        if (recents.size() > 1) {
            BatSetSessionTopReqInfo reqInfo = new BatSetSessionTopReqInfo();
            List<SessionTopInfo> topList = new ArrayList<SessionTopInfo>(recents.size());
            for (RecentContact contact : recents) {
                final SessionTopInfo sessionTopInfo = SessionTopInfo.createTopInfo(contact);
                topList.add(sessionTopInfo);
            }
            reqInfo.setTopList(topList);
            trans = new BatSetSessionTopListTrans(reqInfo);
            trans.addBgReq(1, -1);
            NimHttpClient.sendBg(trans);
        } else {
            RecentContact contact = recents.get(0);
            trans = setSessionTop(contact.getContactId(), contact.getSessionType());
        }
        return trans;
    }

    /**
     * Unpinning mirrors batSetSessionTop. The batch uses BatCancelSessionTopListTrans, still built
     * from a BatSetSessionTopReqInfo, with setPreDo(false) and addBgReq(1, -1). A single contact
     * goes to cancelSessionTop. The same non-empty precondition applies.
     */
    public static FNHttpsTrans batCancelSessionTop(List<RecentContact> recents) {
        FNHttpsTrans trans;
        if (recents.size() > 1) {
            BatSetSessionTopReqInfo reqInfo = new BatSetSessionTopReqInfo();
            List<SessionTopInfo> topList = new ArrayList<SessionTopInfo>(recents.size());
            for (RecentContact contact : recents) {
                final SessionTopInfo sessionTopInfo = SessionTopInfo.createTopInfo(contact);
                topList.add(sessionTopInfo);
            }
            reqInfo.setTopList(topList);
            trans = new BatCancelSessionTopListTrans(reqInfo);
            trans.setPreDo(false);
            trans.addBgReq(1, -1);
            NimHttpClient.sendBg(trans);
        } else {
            RecentContact contact = recents.get(0);
            trans = cancelSessionTop(contact.getContactId(), contact.getSessionType());
        }
        return trans;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either tid returns null without building
     * or sending anything. Callers must null-check the result.
     */
    public static final HttpTrans getQuestionInfo(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return null;
        }
        QuestionReqInfo reqInfo = new QuestionReqInfo();
        reqInfo.setTid(tid);

        QuestionInfoTrans trans = new QuestionInfoTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    /**
     * Ids of zero or below are rejected with null before any request exists. Unlike
     * getQuestionInfo, this method sets setPreDo(true).
     */
    public static final HttpTrans deleteQuestion(long questionId) {
        if (questionId <= 0) {
            return null;
        }

        DeleteQuestionReqInfo reqInfo = new DeleteQuestionReqInfo();
        reqInfo.setQuestionId(questionId);

        DeleteQuestionTrans trans = new DeleteQuestionTrans(reqInfo);
        trans.setPreDo(true);

        NimHttpClient.send(trans);
        return trans;
    }

    /**
     * A null or empty companyId returns null and nothing is sent. A null uids list is allowed:
     * setUids is then skipped, and the request goes out with only the company id.
     */
    public static final HttpTrans getDesktopOnlineUser(String companyId, List<String> uids) {
        if (TextUtils.isEmpty(companyId)) {
            return null;
        }

        DesktopOnlineReqInfo reqInfo = new DesktopOnlineReqInfo();
        reqInfo.setCompanyId(companyId);
        if (uids != null) {
            // Per List.toArray, an empty list yields the given empty array. A list of one or
            // more gets a new array of exactly that size.
            reqInfo.setUids(uids.toArray(new String[0]));
        }

        DesktopOnlineUserTrans trans = new DesktopOnlineUserTrans(reqInfo);
        trans.setPreDo(true);

        NimHttpClient.send(trans);
        return trans;
    }

    /**
     * The company id is stored in the request's tid field. resetQRCode below does the same.
     */
    public static HttpTrans getQRCode(String companyId) {
        GetQRCodeReqInfo reqInfo = new GetQRCodeReqInfo();
        reqInfo.setTid(companyId);

        GetQRCodeTrans trans = new GetQRCodeTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    public static HttpTrans resetQRCode(String companyId) {
        ResetQRCodeReqInfo reqInfo = new ResetQRCodeReqInfo();
        reqInfo.setTid(companyId);

        ResetQRTrans trans = new ResetQRTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    /**
     * The int modId is set as the target user id. startUrge below takes a long for the same role
     * and returns the narrower FNHttpsTrans type.
     */
    public static HttpTrans checkChangeOwner(int modId) {
        CheckChangeOwnerReqInfo reqInfo = new CheckChangeOwnerReqInfo();
        reqInfo.setToUserId(modId);

        CheckChangeOwnerTrans trans = new CheckChangeOwnerTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    public static FNHttpsTrans startUrge(long modId) {
        UrgeReqInfo reqInfo = new UrgeReqInfo();
        reqInfo.setToUid(modId);

        UrgeQueryTrans trans = new UrgeQueryTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }


    // 请求文件上传凭证
    public static final NosFetchTokenTrans fetchNosUploadToken(String absolutePath, String extension, NosUploadCallback callback) {
        // The token request has no parameters of its own. The file path, the extension (stored in
        // the mime field) and the callback travel on public fields of the transaction, so they are
        // assigned before send is called.
        FetchNosTokenParams params = new FetchNosTokenParams();
        NosFetchTokenTrans trans = new NosFetchTokenTrans(params);
        trans.filepath = absolutePath;
        trans.mime = extension;
        trans.callback = callback;
        trans.setPreDo(true);
        NimHttpClient.send(trans);
        return trans;
    }

    // 通知app后台开始拉取专用消息
    public static final FNHttpsTrans fetchMessageForSpecialContact(String uid, boolean isActive) {
        FetchSpecialContactMessageReqInfo reqInfo = new FetchSpecialContactMessageReqInfo();
        // uid must be a decimal long. Anything else, including null, throws NumberFormatException,
        // which is caught and printed. The uid then stays 0 and the request is still sent. For
        // example, "12345" sends 12345, and "abc" sends 0.
        long uidLong = 0;
        try {
            uidLong = Long.parseLong(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        reqInfo.setUid(uidLong);
        // The device identifier comes from DeviceUtil using the application context held by
        // AppCache, and isActive is sent as the integer 1 or 0.
        reqInfo.setMac(DeviceUtil.getDeviceIdentifier(AppCache.getContext()));
        reqInfo.setIsActive(isActive ? 1 : 0);

        FetchSpecialContactMessageTrans trans = new FetchSpecialContactMessageTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    /**
     * 获取收藏
     */
    public static FNHttpsTrans fetchFavor() {
        // The time tag is whatever AppPreferences.getFetchFavorAction returns at call time. Unlike
        // most methods here, this one makes no setPreDo call before send.
        FetchFavorReqInfo reqInfo = new FetchFavorReqInfo();
        reqInfo.setTimetag(AppPreferences.getFetchFavorAction());

        FetchFavorTrans trans = new FetchFavorTrans(reqInfo);
        NimHttpClient.send(trans);

        return trans;
    }

    // 注册通知推送
    public static final HttpTrans registerMixPush() {
        // Registration is skipped, returning null, unless both GlobalState.tag and
        // NimKit.getAccount() are non-empty. The tag becomes the client field, the device type is
        // the fixed value 1, and GlobalState.retryCount is sent as the type field.
        if (TextUtils.isEmpty(GlobalState.tag) || TextUtils.isEmpty(NimKit.getAccount())) {
            return null;
        }

        MixPushRegisterTrans.ReqInfo reqInfo = new MixPushRegisterTrans.ReqInfo();
        reqInfo.setClient(GlobalState.tag);
        reqInfo.setDeviceType(1);
        reqInfo.setType(GlobalState.retryCount);

        MixPushRegisterTrans trans = new MixPushRegisterTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    // 注销通知推送，通知服务器不需要给这台设备推送消息
    public static final HttpTrans unRegisterMixPush() {
        // No precondition is checked: an empty ReqInfo is always sent.
        MixPushUnregisterTrans.ReqInfo reqInfo = new MixPushUnregisterTrans.ReqInfo();

        MixPushUnregisterTrans trans = new MixPushUnregisterTrans(reqInfo);
        trans.setPreDo(false);

        NimHttpClient.send(trans);
        return trans;
    }

    /**
     * Returns the HttpTask produced by FNHttpClient.send. The builder methods above ignore it and
     * return their transaction instead.
     */
    public static HttpTask send(FNHttpsTrans trans) {
        return FNHttpClient.send(trans);
    }


    /**
     * buildBgReq runs before the network check, so whichever branch is taken gets the same
     * prepared transaction. When offline it goes to RentaDexUtil.saveAndStart; otherwise it is
     * handed straight to HttpTaskManager.
     */
    public static void sendBg(FNHttpsTrans trans) {
        trans.buildBgReq();
        if (!NetworkUtils2.isNetworkAvailable(AppCache.getContext())) {
            RentaDexUtil.saveAndStart(trans);
        } else {
            HttpTaskManager.getInstance().reqHttpTask(trans);
        }
    }
}
