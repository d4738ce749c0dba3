/*
 * Exposes the work-app features to the rest of the app by implementing WorkPlugin, mostly by
 * handing calls to AppHelper, WorkHttpClient, WorkAppHelper and NoticeCache. afterLogin starts
 * app-list and important-notice requests. The listener added in initListeners receives the HTTP
 * and push results and stores app lists, app groups and notices. openMicroApp either opens an app
 * at once or first asks AppPanelViewModel for its st data and reports the outcome through the
 * caller's Consumer. Many methods cast a plain Context or Activity to a narrower type, so callers
 * must pass that type.
 */
package im.yixin.b.qiye.service.impl;

import event.EventDispatcher;
import event.EventListener;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.netease.service.WorkPlugin;
import com.netease.service.webview.WebViewPluginHelper;
import com.netease.service.work.AppItemInterface;
import com.netease.service.work.IMPNoticeHolderInterface;
import com.netease.service.work.UIResultOuter;

import app.log.LogHelper;
import app.preferences.AppPreferences;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.NoticeTable;
import im.yixin.b.qiye.model.dao.table.NoticesTableHelper;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.qiye.module.session.helper.WorkAppHelper;
import im.yixin.qiye.module.session.helper.HrHelper;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.fragment.WorkPanelFragment;
import im.yixin.b.qiye.module.work.importantnotice.IMPNoticeHolder;
import im.yixin.b.qiye.module.work.importantnotice.Notice;
import im.yixin.b.qiye.module.work.importantnotice.NoticeCache;
import im.yixin.b.qiye.module.work.importantnotice.SyncIMPNotice;
import im.yixin.b.qiye.module.work.model.AppGroupList;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.b.qiye.module.work.viewmodel.AppPanelViewModel;
import im.yixin.b.qiye.network.http.WorkHttpClient;
import im.yixin.b.qiye.network.http.req.GetAppListReqInfo;
import im.yixin.b.qiye.network.http.res.GetImportantNoticeResInfo;
import im.yixin.b.qiye.network.http.res.WorkApp;
import im.yixin.b.qiye.network.http.trans.GetAppListTrans;
import im.yixin.b.qiye.network.http.trans.GetShunyuAppStTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.b.qiye.nim.trans.NimTrans;

import java.util.List;
import java.util.Set;

public class WorkPluginImpl implements WorkPlugin {

    @Override
    public void getAllAppList() {
        WorkHttpClient.getAllAppList();
    }

    @Override
    public boolean onClickHrAppButton(@NonNull Context context, @NonNull String uid) {
        // Looks up the app whose id HrHelper gives. Returns true only when that app is cached and
        // has a non-empty URL, so a false result lets the caller fall back to other handling. The
        // context must be an Activity, or the cast throws.
        WorkApp workApp = WorkAppHelper.getWorkAppById(HrHelper.INSTANCE.getHrAppId());
        if (workApp != null && !TextUtils.isEmpty(workApp.getAppUrl())) {
            WebViewPluginHelper.startApp((Activity) context, workApp.getAppUrl());
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public String getHrUid() {
        // This literal is the same one isHrContactID compares against, so the two must change
        // together.
        return "90";
    }

    @NonNull
    @Override
    public List<? extends AppItemInterface> getAllAppNoContact(@NonNull String accId) {
        return AppHelper.getAllAppNoContact(accId);
    }

    @NonNull
    @Override
    public List<? extends AppItemInterface> getAppItems(String accId) {
        return AppHelper.getAppItems(accId);
    }

    @NonNull
    @Override
    public List<? extends AppItemInterface> getMsgPassAppItems(String accId) {
        return AppHelper.getMsgPassAppItems(accId);
    }

    @NonNull
    @Override
    public <T extends AppItemInterface> T newAppItem() {
        // Unchecked cast: the caller's T must be a type an AppItem can be assigned to, otherwise a
        // ClassCastException is thrown at the caller's assignment.
        return (T) new AppItem();
    }

    @Override
    public void afterLogin(@NonNull Set<Integer> hitActions) {
        // Each action in the set is handled on its own and codes without a case are ignored. 410
        // refreshes the app list both over HTTP and in the panel view model. 537 fetches important
        // notices only when boss mode is on.
        for (Integer action : hitActions) {
            switch (action) {
                case 410:
                    WorkHttpClient.getAppList(AppCache.getAccount());
                    UIDelegate.getInstance().getViewModel(AppPanelViewModel.class).getAllAppList();
                    break;
                case 537:
                    if (AppPreferences.isBossMode()) {
                        WorkHttpClient.getImportantNotice(AppCache.getAccount());
                    }
            }
        }
    }

    @Override
    public void handleImpNoticeApp() {
        NoticeCache.handleImpNoticeApp();
    }

    @Override
    public void openMicroApp(Context context, @NonNull String appId, @NonNull String appUrl, @NonNull String appName,
                             Consumer<UIResultOuter> consumer
    ) {
        // An unknown appId only logs and never calls the consumer. An empty st URL opens the app
        // directly and also skips the consumer, so the consumer only hears back from the st
        // request path.
        WorkApp app = WorkAppHelper.getWorkAppById(appId);
        if (app != null) {

            String stUrl = app.getStUrl();
            int needRedirect = app.getNeedStRedirect();
            if (TextUtils.isEmpty(stUrl)) {
                AppHelper.onAppItemClick(appId, appUrl, (Activity) context);
            } else {
                AppPanelViewModel appPanelViewModel = UIDelegate.getInstance().getViewModel(AppPanelViewModel.class);

                // The observer is attached before the request starts so the result is not missed.
                // The context must be both a LifecycleOwner and an Activity. Each call replaces
                // the observers this owner had on the live data.
                appPanelViewModel.getAppStLiveData().removeObservers((LifecycleOwner) context);
                appPanelViewModel.getAppStLiveData().observe((LifecycleOwner) context, event -> {
                    // A null here means this event's content was already taken or absent, so a
                    // replayed value does not open the app a second time.
                    UIResult value = event.getContentIfNotHandled();
                    if (value == null) return;
                    if (value instanceof UIResult.Success) {
                        // On success the app opens with the URLs returned by the request, not the
                        // appUrl passed in. The data is assumed to be a GetShunyuAppStTrans.
                        GetShunyuAppStTrans shunyuAppStTrans = (GetShunyuAppStTrans) ((UIResult.Success) value).getData();
                        AppHelper.onAppItemClick(appId, shunyuAppStTrans.getAppUrl(), shunyuAppStTrans.getStUrl(), (Activity) context);
                        consumer.accept(new UIResultOuter(true, ""));
                    } else if (value instanceof UIResult.Failure) {
                        consumer.accept(new UIResultOuter(false, ((UIResult.Failure) value).getErrorMsg()));
                    }
                });

                // Only a flag of exactly 1 sends the stored st URL along. Any other value, for
                // example 0, sends null instead.
                if (needRedirect == 1) {
                    appPanelViewModel.getShunyuAppSt(appId, appUrl, stUrl);
                } else {
                    appPanelViewModel.getShunyuAppSt(appId, appUrl, null);
                }
            }
        } else {
            LogHelper.logPlain("WorkPluginImpl", "未找到app");
        }
    }

    @Override
    public void startAttendanceActivity(@NonNull Context context) {
        // The context must be an Activity, or the cast throws.
        AttendanceActivity.start((Activity) context);
    }

    @NonNull
    @Override
    public Class<? extends Fragment> getWorkPanelFragmentClass() {
        return WorkPanelFragment.class;
    }

    @Nullable
    @Override
    public Boolean isHrVisiable() {
        return HrHelper.isHrVisible();
    }

    @Nullable
    @Override
    public Boolean isHrVisiable(@NonNull String accId) {
        WorkApp workApp = WorkAppHelper.getWorkAppById(HrHelper.INSTANCE.getHrAppId());
        // True only when the HR app is cached and its visible field is exactly 1. A missing app
        // gives false, never null.
        return workApp != null && workApp.visible == 1;
    }

    @Nullable
    @Override
    public Boolean hasApp(@NonNull String accId, @NonNull String appId) {
        return AppHelper.hasApp(accId, appId);
    }

    @Nullable
    @Override
    public List<? extends AppItemInterface> getAppItemsNoContact(@NonNull String account) {
        return AppHelper.getAppItemsNoContact(account);
    }

    @Override
    public boolean hasVisibleApp(@NonNull String accId, @NonNull String appId) {
        return AppHelper.hasVisibleApp(accId, appId);
    }

    @Override
    public boolean isPbxMeetingApp(@NonNull String accId, @NonNull String appId) {
        return AppHelper.isPbxMeetingApp(accId, appId);
    }

    @NonNull
    @Override
    public IMPNoticeHolderInterface getIMPNoticeHolder(Activity activity, View view) {
        // The activity must be a TActionBarActivity, or the cast throws.
        return new IMPNoticeHolder((TActionBarActivity) activity, view);
    }

    @Override
    public void createMsgAndSendNotify(boolean mayPlayRing) {
    }

    @Override
    public void getAppList(@NonNull String accId, int position) {
        WorkHttpClient.getAppList(accId, position);
    }

    @Nullable
    @Override
    public Integer getAppListTransPosition(@NonNull Object trans) {
        // Yields the position only for a GetAppListTrans whose request data is a
        // GetAppListReqInfo. Any other object, including a different trans type, gives -1 rather
        // than null.
        if (trans instanceof GetAppListTrans) {
            GetAppListTrans transObj = (GetAppListTrans) trans;
            if (transObj.getReqData() instanceof GetAppListReqInfo) {
                return ((GetAppListReqInfo) transObj.getReqData()).getPosition();
            }
        }
        return -1;
    }

    @Nullable
    @Override
    public Object newNoticeTable() {
        return new NoticeTable();
    }

    @NonNull
    @Override
    public String getPluginName() {
        return "WorkPluginImpl";
    }

    /**
     * On success, 2025 saves the app list and then requests the user's group set, whose 2177 reply
     * later updates groups on the saved list. 2048 replaces all stored notices with the reply,
     * deleting first and then inserting, and refreshes the notice message without a ring. On
     * failure only cmd 410 is acted on, by setting AppHelper.requestAppStatus to 1. Every trans,
     * handled or not, returns true.
     */
    private static Boolean processHttpLocal(FNHttpsTrans data) {
        if (data.isSuccess()) {
            int action = data.getAction();
            switch (action) {
                case 2025:
                    AppHelper.saveAppList(data);
                    WorkHttpClient.getUserAppGroupSet();
                    break;
                case 2048:
                    // The reply data is cast without a check, so 2048 must always carry a
                    // GetImportantNoticeResInfo.
                    GetImportantNoticeResInfo info = (GetImportantNoticeResInfo) data.getResData();
                    NoticesTableHelper.deleteAll();
                    NoticesTableHelper.insertOrUpdate(info.getList());
                    NoticeCache.createMsgAndSendNotify(false);
                    break;
                case 2177:
                    if (data.getResData() instanceof AppGroupList) {
                        AppGroupList list = (AppGroupList) data.getResData();
                        if (list != null) {
                            AppHelper.updateAppGroupItem(list.getList());
                        }
                    }
                    break;
            }
        } else {
            if (data.getCmd() == 410) {
                AppHelper.requestAppStatus = 1;
            }
        }
        return true;
    }

    /**
     * 7005 re-requests the account's app list. 7006 deletes one notice by id and refreshes the
     * notice message silently. 7007 stores the notice only when its type is 1, but refreshes with
     * ring set to true for every type. Other actions are ignored.
     */
    private static void processPushLocal(NimTrans data) {
        switch (data.getAction()) {
            case 7005:
                WorkHttpClient.getAppList(AppCache.getAccount());
                break;
            case 7006:
                SyncIMPNotice delNotice = (SyncIMPNotice) data.getResData();
                NoticesTableHelper.deleteById(delNotice.getId());
                NoticeCache.createMsgAndSendNotify(false);
                break;
            case 7007:
                Notice info = (Notice) data.getResData();
                if (info.getType() == 1) {
                    NoticesTableHelper.insertOrUpdate(info);
                }
                NoticeCache.createMsgAndSendNotify(true);
                break;
        }
    }

    @Override
    public void onLogOut() {
        // Clears the cached notices so the next account does not see the previous account's
        // notices.
        NoticeCache.clearNotices();
    }

    @Override
    public void onUserAgreeProtocol() {
    }

    @Override
    public void initListeners(@NonNull Context context) {
        // Each call adds another listener to the global dispatcher, so calling this twice would
        // process every HTTP and push result twice. Only HTTP and push events are handled here:
        // processUI does nothing and processThread returns false.
        EventDispatcher.getInstance().addListener(new EventListener() {
            @Override
            public Boolean processHttp(FNHttpsTrans data) {
                return WorkPluginImpl.processHttpLocal(data);
            }

            @Override
            public void processPush(NimTrans data) {
                WorkPluginImpl.processPushLocal(data);
            }

            @Override
            public void processUI(Remote remote) {
            }

            @Override
            public Boolean processThread(Remote remote) {
                return false;
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
    }

    @Override
    public boolean isHrContactID(@NonNull String contactId) {
        // Matches only the exact string "90", the same value getHrUid returns. Case and spacing
        // must match exactly.
        return "90".equals(contactId);
    }

}
