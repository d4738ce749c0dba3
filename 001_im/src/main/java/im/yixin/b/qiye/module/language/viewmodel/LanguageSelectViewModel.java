/*
 * Holds the language list for the picker as LiveData, requests it through FNHttpClient, and
 * replaces the list when a successful language list response arrives through onReceiveRemote.
 */
package im.yixin.b.qiye.module.language.viewmodel;

import androidx.lifecycle.MutableLiveData;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.viewmodel.AppViewModel;
import im.yixin.b.qiye.module.language.LanguageSelect;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.trans.LangguageListResp;
import im.yixin.b.qiye.network.http.trans.LanguageListTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言切换
 */
public class LanguageSelectViewModel extends AppViewModel {
    private MutableLiveData<List<LanguageSelect>> lanList;

    /**
     * Starts with an empty list rather than null, so readers can call size() before any response.
     */
    public LanguageSelectViewModel() {
        super();
        List<LanguageSelect> list = new ArrayList<>(4);
        lanList = new MutableLiveData<>(list);
    }

    public MutableLiveData<List<LanguageSelect>> getLanList() {
        return lanList;
    }

    /**
     * No request id is checked, so any successful action 2218 response that reaches this model
     * replaces the list.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) return;
        if (remote.getAction() == 2218) {
            LanguageListTrans response = (LanguageListTrans) remote.getBody();
            if (response.isSuccess() && response.getResData() instanceof LangguageListResp) {
                handleOnGetLanguageList(((LangguageListResp) response.getResData()));
            }
        }
    }

    /**
     * 获取语言列表
     */
    public void fetchLanguageList() {
        FNHttpClient.fetchLanguageList();
    }

    private void handleOnGetLanguageList(LangguageListResp languageListResp) {
        lanList.setValue(languageListResp.getList());
    }

}
