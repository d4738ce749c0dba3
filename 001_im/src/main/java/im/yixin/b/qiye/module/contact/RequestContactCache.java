/*
 * Process-wide cache that batches user-info requests. Each uid is checked against every uid
 * requested before and queued in a pending set, and only one batch call is outstanding at a time.
 * When a batch returns, removeAndNextRequest must be called: it drops the returned uids, clears
 * the in-flight flag and sends the next batch. Every method is synchronized on the single
 * instance.
 */
package im.yixin.b.qiye.module.contact;

import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.network.http.ContactHttpClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// 请求数据缓存
public class RequestContactCache {

    /**
     * Uids equal to "0" are never queued or requested.
     */
    public static final String INVALID_UID = "0";

    /**
     * Holder class, created on the first getInstance call; JVM class initialization makes that
     * creation happen only once.
     */
    private static class Inner {
        static RequestContactCache instance = new RequestContactCache();
    }

    /**
     * Pending uids not yet removed by removeAndNextRequest, whereas requestedSet keeps every uid
     * ever queued until clear.
     */
    private Set<String> requectCache = new java.util.HashSet<String>();
    private Set<String> requestedSet = new java.util.HashSet<>();
    /**
     * True while a batch call is in flight; new uids only queue up until removeAndNextRequest
     * resets it.
     */
    private boolean isRequest = false;

    public synchronized void requestContact(String uid) {
        if (SpecialContactEnum.isSpecialAccount(uid) || INVALID_UID.equals(uid)) {
            // 特殊号码不请求资料
            return;
        }
        // 已经请求过的不再请求
        if (requestedSet.contains(uid)) {
            return;
        }
        // 缓存
        requestedSet.add(uid);
        // Unlike the list overload, a send from this method includes the whole pending set without
        // the 200 cap.
        requectCache.add(uid);
        // 请求接口
        if (!isRequest) {
            // 请求数据
            ContactHttpClient.getBatchUserInfo(new ArrayList<>(requectCache));
            isRequest = true;
        }
    }

    public synchronized void requestContact(List<String> targetList) {
        if (targetList == null) {
            return;
        }
        for (String s : targetList) {
            if (SpecialContactEnum.isSpecialAccount(s) || INVALID_UID.equals(s)) {
                // 特殊号码不请求资料
                continue;
            }
            // 已经请求过的不再请求
            if (requestedSet.contains(s)) {
                continue;
            }
            // 缓存
            requestedSet.add(s);
            requectCache.add(s);
        }
        // 请求接口
        if (!isRequest) {
            // 请求数据
            if (requectCache.size() < 200){
                ContactHttpClient.getBatchUserInfo(new ArrayList<>(requectCache));
            }else{
                // HashSet order is unspecified, so which 200 pending uids go first is not fixed.
                ContactHttpClient.getBatchUserInfo(new ArrayList<>(requectCache).subList(0,200));
            }
            isRequest = true;
        }
    }

    public static RequestContactCache getInstance() {
        return Inner.instance;
    }

    /**
     * isRequest is not reset here, so an in-flight batch still has to be ended with
     * removeAndNextRequest before anything new is sent.
     */
    public synchronized void clear() {
        requestedSet.clear();
        requectCache.clear();
    }

    public synchronized void removeAndNextRequest(List<String> uids) {
        if (uids != null) {
            // Any sent uid missing from uids stays pending and is sent again. For example, 450
            // pending and 200 returned leaves 250, and the next 200 go out.
            requectCache.removeAll(uids);
        }
        isRequest = false;

        // 继续请求资料
        if (requectCache.size() > 0) {
            if (requectCache.size() <200){
                ContactHttpClient.getBatchUserInfo(new ArrayList<>(requectCache));
            }else{
                ContactHttpClient.getBatchUserInfo(new ArrayList<>(requectCache).subList(0,200));
            }
            isRequest = true;
        }
    }
}
