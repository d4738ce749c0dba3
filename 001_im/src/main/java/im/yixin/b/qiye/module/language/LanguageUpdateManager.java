/*
 * Checks whether the server has a newer package for the language currently in use. The constructor
 * binds a listener for remote results; fetchLanguageList sends the request and keeps its sid, and
 * the listener accepts only the response carrying that sid. When the current language's entry has
 * a different version code, that entry is kept for getUpdateLanData and the LiveData flag turns
 * true. Call free() to unbind the listener if no successful response has arrived.
 */
package im.yixin.b.qiye.module.language;

import remote.RemoteListener;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.log.LogHelper;

import im.yixin.b.qiye.application.language.LanResources;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.trans.LangguageListResp;
import im.yixin.b.qiye.network.http.trans.LanguageListTrans;

/**
 * 语言包管理
 */
public class LanguageUpdateManager {
    private MutableLiveData<Boolean> mLanguagePackageHaveUpdate = new MutableLiveData<>(false);
    /**
     * Sid of the latest fetch; stays 0 until fetchLanguageList runs.
     */
    private int requestId;
    private RemoteListener proxy;
    private LanguageSelect updateLanData;

    public MutableLiveData<Boolean> getLanguagePackageHaveUpdate() {
        return mLanguagePackageHaveUpdate;
    }

    public LanguageUpdateManager() {
        initProxy();
    }

    private void languagePackageHaveUpdate(LanguageSelect updateLanData) {
        this.updateLanData = updateLanData;
    }

    public LanguageSelect getUpdateLanData() {
        return updateLanData;
    }

    private void initProxy() {
        proxy = new RemoteListener() {
            @Override
            public void onReceive(Remote remote) {
                if (remote == null) return;

                if (remote.getAction() == 2218) {
                    LanguageListTrans response = (LanguageListTrans) remote.getBody();
                    if (requestId != response.getSid()) return;

                    if (response.isSuccess() && response.getResData() instanceof LangguageListResp) {
                        onGetLanguageList(((LangguageListResp) response.getResData()));
                        // The listener removes itself after the first successful response, so
                        // later fetches get no result here and free() then has nothing to unbind;
                        // a failed response keeps it bound.
                        proxy.bind(false);
                        proxy = null;
                    }
                    return;
                }
            }
        };
        proxy.bind(true);
    }

    /**
     * Example: if the current language is at version 3 and its list entry is at version 5, that
     * entry becomes the update. An entry still at version 3 is skipped and the scan goes on.
     */
    public void onGetLanguageList(LangguageListResp languageListResp) {
        if (languageListResp.getList() == null) return;
        LanguageSelect updateLanSelect = null;
        for (LanguageSelect select : languageListResp.getList()) {
            if (TextUtils.equals(select.getLangCode(), LanResources.CurrentLan)) {
                if (LanResources.CurrentLanVersion == select.getVersionCode()) {
                    continue;
                }
                LogHelper.logBaseInfo(LanResources.CurrentLan + " language package origin version : "
                        + LanResources.CurrentLanVersion + "  current version: " + select.getVersionCode());
                updateLanSelect = select;
                break;
            }
        }
        if (updateLanSelect != null) {
            languagePackageHaveUpdate(updateLanSelect);
            mLanguagePackageHaveUpdate.setValue(true);
        }
    }

    /**
     * 获取语言列表(检查是否需要更新语言包)
     */
    public void fetchLanguageList() {
        // A current version of zero or less skips the check entirely and sends no request.
        if (LanResources.CurrentLanVersion <= 0) {
            return;
        }
        requestId = FNHttpClient.fetchLanguageList().getSid();
    }

    public void free() {
        if (proxy != null) {
            proxy.bind(false);
        }
    }
}
