/*
 * Keeps one process-wide map from user id to online status, filled by HTTP status responses and by
 * pushed status changes, and read by queryContactStatus. The instance comes from getInstance, the
 * only synchronized member; the update and query methods use the map without locking. Requests and
 * push handling are skipped unless AppFlags.isUpdateEnabled() is true, while queries always
 * answer, falling back to 1 when nothing is cached.
 */
package im.yixin.b.qiye.module.contact;

import android.text.TextUtils;

import im.yixin.qiye.common.util.CollectionUtils2;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.contact.model.ContactStatus;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.res.GetUserStatusResInfo;
import im.yixin.b.qiye.network.http.res.UsersStatus;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.config.AppFlags;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;

public class ContactStatusCache {

    private static ContactStatusCache mInstance;
    private Map<String, ContactStatus> mStatusMap = new HashMap<>();

    /**
     * Reads a list response from a status transaction; only entries whose type is 1 and whose
     * value is present are stored, and each replaces any cached status for that uid.
     */
    public void updateContactStatus(FNHttpsTrans trans){
        if (trans == null){
            return;
        }
        if (trans.getResData() == null || !(trans.getResData() instanceof List)){
            return;
        }else {
            // The raw List cast lets the response be read as GetUserStatusResInfo items; element
            // types are not checked until the loop reads them.
            List<GetUserStatusResInfo> statusList = (List<GetUserStatusResInfo>) (List) trans.getResData();
            for(GetUserStatusResInfo status : statusList){
                if (status.getType() == 1 && status.getValue() != null){
                    updateContactStatus(status.getUid(), status.getValue().getS());
                }
            }
        }

    }

    /**
     * Always builds a new ContactStatus, so any earlier object for this uid is dropped from the
     * map.
     */
    public void updateContactStatus(String uid, int status){
        ContactStatus contactStatus = ContactStatus.createStatus(uid, status);
        mStatusMap.put(uid, contactStatus);
    }

    private ContactStatusCache() {
    }

    public synchronized static ContactStatusCache getInstance() {
        if (mInstance == null) {
            mInstance = new ContactStatusCache();
        }

        return mInstance;
    }

    /**
     * Applies one status to many users; an existing ContactStatus is changed in place, so holders
     * of that object see the new value.
     */
    private void updateStatus(int status, List<String> uidList) {
        if (CollectionUtils2.isEmpty(uidList)) {
            return;
        }

        for (String uid : uidList) {
            ContactStatus contactStatus = mStatusMap.get(uid);
            if (contactStatus != null) {
                contactStatus.setStatus(status);
            } else {
                contactStatus = ContactStatus.createStatus(uid, status);
                mStatusMap.put(uid, contactStatus);
            }
        }
    }

    /**
     * 用户上下线
     */
    public void handleUsersStatusPush(UsersStatus usersStatus) {
        if (!AppFlags.isUpdateEnabled()) {
            return;
        }

        if (usersStatus == null) {
            return;
        }

        List<UsersStatus.StatusType> statusTypes = usersStatus.getStatus();
        if (CollectionUtils2.isEmpty(statusTypes)) {
            return;
        }

        // Each StatusType carries a status code and the uids it applies to.
        for (UsersStatus.StatusType statusType : usersStatus.getStatus()) {
            updateStatus(statusType.getS(), statusType.getU());
        }
    }

    /**
     * Returns -1 for an empty uid, 1 for the signed-in account or a special account, the cached
     * status otherwise, and 1 when no status is cached yet.
     */
    public int queryContactStatus(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return -1;
        }

        if (RecentFileAssist.isCurrentAccount(uid) || SpecialContactEnum.isSpecialAccount(uid)) {
            return 1;
        }

        ContactStatus contactStatus = mStatusMap.get(uid);
        return contactStatus != null ? contactStatus.getStatus() : 1;
    }

    public void requestContactStatus(List<String> uidList) {
        if (!AppFlags.isUpdateEnabled()) {
            return;
        }

        if (CollectionUtils2.isEmpty(uidList)) {
            return;
        }

        // Sends the uids as one array in a single call; this method stores nothing itself.
        ContactHttpClient.getUserStatus(uidList.toArray(new String[uidList.size()]));
    }

    public void requestUserStatus(String uid){
        if(AppFlags.isUpdateEnabled()){
            ContactHttpClient.getUserStatus(uid);
        }
    }
}
