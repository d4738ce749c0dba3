/*
 * Saves external contacts through HTTP client calls whose outcomes come back as Remote events to a
 * listener bound for the ViewModel's lifetime. Before saving, it looks for another local external
 * contact with the same unique id, and on a clash it publishes a ConflictResult instead of saving.
 * saveReplace then removes the old contact, and when that removal succeeds the pending new contact
 * is updated if its id is positive or created otherwise. Create and update outcomes reach
 * observers as the request's contact, or null on failure.
 */
package im.yixin.b.qiye.module.contact.viewmodel;

import remote.RemoteListener;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.ExternContact;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.trans.RemoveExternContactTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import java.util.List;

import app.ui.toast.ToastUtil;
import app.log.LogHelper;

public class ExternalContactViewModel extends ViewModel {

    /**
     * Gets the request's contact after a successful action 2194 or 2195 response, and null after a
     * failed one.
     */
    private MutableLiveData<ExternContact> createExternalContactsLiveDta = new MutableLiveData<>();

    /**
     * Pairs the contact being saved with the cached local contact that has the same unique id.
     */
    public static class ConflictResult {
        public ExternContact newContact;
        public ExternContact oldContact;
    }

    private MutableLiveData<ConflictResult> tipsLiveData = new MutableLiveData<>();

    /**
     * Every Remote event goes to onReceiveRemote while the listener is bound. It is bound in the
     * constructor and unbound in onCleared.
     */
    private final RemoteListener remoteProxy = new RemoteListener() {
        @Override
        public void onReceive(Remote rmt) {
            ExternalContactViewModel.this.onReceiveRemote(rmt);
        }
    };

    public ExternalContactViewModel() {
        remoteProxy.bind(true);
    }


    /**
     * Only local-type contacts are checked. The result is the first cached local contact with a
     * different id but an equal unique id, or null. newContact's unique id must not be null,
     * because equals is called on it.
     */
    private ExternContact getConflictExternalContact(ExternContact newContact) {

        if (newContact.isLocalType()) {
            List<ExternContact> contacts = ContactsDataCache.getInstance().getLocalExternContacts();

            for (ExternContact c : contacts) {
                if (newContact.getId() != c.getId() && newContact.getUniqueId().equals(c.getUniqueId())) {
                    return c;
                }
            }
        }
        return null;
    }

    private void onReceiveRemote(Remote rmt) {
        // Actions 2194 and 2195 are handled the same way: show the server message as a toast, then
        // post the contact from the request or null.
        if (rmt.getAction() == 2194) {

            FNHttpsTrans trans = (FNHttpsTrans) rmt.getBody();
            ToastUtil.showToast(trans.getResMsg());
            if (trans.isSuccess()) {
                ExternContact newContact = (ExternContact) trans.getReqData();
                createExternalContactsLiveDta.setValue(newContact);
            } else {
                createExternalContactsLiveDta.setValue(null);
            }
        } else if (rmt.getAction() == 2195) {
            FNHttpsTrans trans = (FNHttpsTrans) rmt.getBody();
            ToastUtil.showToast(trans.getResMsg());
            if (trans.isSuccess()) {
                ExternContact newContact = (ExternContact) trans.getReqData();
                createExternalContactsLiveDta.setValue(newContact);
            } else {
                createExternalContactsLiveDta.setValue(null);
            }
        } else if (rmt.getAction() == 2193) {
            if (rmt.getBody() instanceof RemoveExternContactTrans) {
                RemoveExternContactTrans trans = (RemoveExternContactTrans) rmt.getBody();

                // Removal responses are dropped unless trans.same matches them to the request
                // stored by saveReplace.
                if (!trans.same(removeExternContact)) {
                    return;
                }
                if (trans.isSuccess()) {

                    // The pending conflict is read back from tipsLiveData, so that value must
                    // still hold the conflict when the removal succeeds.
                    ConflictResult result = tipsLiveData.getValue();

                    if (result != null) {
                        ExternContact newContact = result.newContact;
                        // A positive id goes to an update of the existing record, and zero or a
                        // negative id goes to creation. saveExternalContact applies the same rule.
                        if (newContact.getId() > 0) {
                            LogHelper.info("-->>", "保存替换操作--更新!");
                            updateByPersonalId(newContact);
                        } else {
                            LogHelper.info("-->>", "保存替换操作--创建!");
                            createExternalContact(newContact);
                        }

                    } else {
                        LogHelper.info("-->>", "保存替换操作参数异常!");
                    }
                } else {
                    ToastUtil.showToast(AppCache.getString(R.string.save_replacement_exception));
                }
            }
        }
    }

    /**
     * Request handle from the most recent saveReplace, used to recognise its removal response. It
     * is null until saveReplace runs.
     */
    private HttpTrans removeExternContact;

    public void createExternalContact(ExternContact entity) {
        ContactHttpClient.batchAddExtPersonalContact(entity);

    }

    public void fetchLocalExternContact(boolean requestRoute) {
        ContactHttpClient.fetchLocalExternContact(requestRoute);
    }

    public MutableLiveData<ExternContact> getCreateExternalContactsLiveDta() {
        return createExternalContactsLiveDta;
    }

    public MutableLiveData<ConflictResult> getTipsLiveData() {
        return tipsLiveData;
    }

    @Override
    protected void onCleared() {
        // Unbinding stops Remote events from reaching this ViewModel after it is cleared.
        remoteProxy.bind(false);
        super.onCleared();
    }

    public void saveExternalContact(ExternContact newContact) {

        //通过uniqueId进行匹配
        ExternContact existContact = getConflictExternalContact(newContact);

        if (existContact != null) {
            // Observers are notified of null before they receive the new conflict.
            tipsLiveData.setValue(null);
            ConflictResult result = new ConflictResult();
            result.newContact = newContact;
            result.oldContact = existContact;

            tipsLiveData.setValue(result);

        } else {
            if (newContact.getId() > 0) {
                updateByPersonalId(newContact);
            } else {
                createExternalContact(newContact);
            }
        }


    }

    /**
     * Works from the conflict currently held in tipsLiveData, and sends nothing if there is none.
     * The old contact's id is sent as a string, and the actual save follows in onReceiveRemote
     * once the removal reports success.
     */
    public void saveReplace(ConflictResult result) {

        ConflictResult currentResult = tipsLiveData.getValue();

        if (currentResult != null) {
            String id = String.valueOf(currentResult.oldContact.getId());

            this.removeExternContact = ContactHttpClient.removeExternContact(id);

        }

    }

    public void updateByPersonalId(ExternContact entity) {
        ContactHttpClient.updateByPersonalId(entity);
    }
}
