/*
 * Serves the work tab's app data and opens apps when they are tapped. Company app lists, banners
 * and message-pass lists are parsed from preferences into a static cache the first time they are
 * needed. saveAppList replaces that cache after a network fetch, and setRedDot changes the cached
 * items in place. Group sort entries sit in a second static cache that updateAppGroupItem refills.
 * This cache is joined with the company apps to build the common and "my" app lists. A tap first
 * goes through a per-feature privacy consent prompt. Only if that prompt returns true does it
 * route to a native screen, an external package or a web view.
 */
package im.yixin.b.qiye.module.work;

import static im.yixin.b.qiye.module.work.WorkConfig.ATTENDANCE_URL;
import static im.yixin.b.qiye.module.work.WorkConfig.CONFERENCE_URL;
import static im.yixin.b.qiye.module.work.WorkConfig.CONTACT_APPID;
import static im.yixin.b.qiye.module.work.WorkConfig.ENTER_EXTERNAL_APP;
import static im.yixin.b.qiye.module.work.WorkConfig.IMP_NOTICE_APPID;
import static im.yixin.b.qiye.module.work.WorkConfig.NATIVE_APP_TAG;
import static im.yixin.b.qiye.module.work.WorkConfig.NEW_YUNPAN_URL;
import static im.yixin.b.qiye.module.work.WorkConfig.UPGRADE_URL;
import static im.yixin.b.qiye.module.work.WorkConfig.WORKCIRCLE_URL;
import static im.yixin.b.qiye.module.work.WorkConfig.YUNPAN_URL;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import app.dialog.DialogHelper;
import app.event.EventReporter;
import app.event.TraceHelper;
import app.preferences.AppPreferences;

import com.alibaba.fastjson.JSON;
import com.netease.service.clouddisk.CloudDiskPluginHelper;
import com.netease.service.trace.TracePluginHelper;
import com.netease.service.webview.WebViewPluginHelper;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.qiye.common.util.IntUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.attendance.AttendanceActivity;
import im.yixin.b.qiye.module.work.model.AppGroupItem;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.b.qiye.module.work.model.BannerBean;
import im.yixin.b.qiye.module.work.model.CompanyItem;
import im.yixin.b.qiye.network.http.res.GetAppListResInfo;
import im.yixin.b.qiye.network.http.trans.GetAppListTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.TaskExecutor;

public class AppHelper {
    /**
     * Holds 0 until the first saveAppList call. After that it is the time of the most recent fetch
     * result, whether the fetch succeeded or failed.
     */
    private static long lastTime = 0;
    /**
     * Holds 1 at start and after a failed fetch, and 0 after a successful one. It is volatile so a
     * read on another thread sees the latest write.
     */
    public static volatile int requestAppStatus = 1;
    /**
     * Parsed lazily by getAppItems, getBanners and getMsgPassAppItems. If the parse yields null,
     * it stays null and is parsed again on the next lookup.
     */
    private static List<CompanyItem> companyItems;
    /**
     * Callers of getAppGroupItems hold this same list instance, so it is cleared and refilled in
     * place rather than replaced once it exists.
     */
    private static List<AppGroupItem> appGroupItems;


    public static void onAppItemClick(AppItem item, final Activity activity) {
        if (item == null) {
            return;
        }
        onAppItemClick(item.getAppId(), item.getUrl(),  activity);
    }

    public static void onAppItemClick(String appId, String url, final Activity activity) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return;
        }
        onAppItemClick(appId, url, null, activity);
    }

    /**
     * The routing below runs inside the consent callback, so it may run later, when the user
     * agrees in the dialog, or not at all if they refuse. The checks go in this order: native-tag
     * URLs first, then the important-notice app id, and finally every other app as a web app with
     * the company id.
     */
    public static void onAppItemClick(String appId, String url, String companyId, final Activity activity) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            return;
        }
        showExtFuncPrivacyDialog(appId, url, companyId, activity, value -> {
            if (!value) {
                return;
            }

            if (url.startsWith(NATIVE_APP_TAG)) {//本地原生应用
                // This match ignores case, while the other native URL matches are exact.
                if (YUNPAN_URL.equalsIgnoreCase(url)) {//云盘
                    CloudDiskPluginHelper.startTeamCloudDiskListActivity(activity);
                } else if (NEW_YUNPAN_URL.equals(url)) {// 新云盘
                    TracePluginHelper.traceClick(activity, TraceHelper.TraceEvents.getDashboardEventId(), Collections.singletonMap("Dashboard", "CloudDrive"));
                    CloudDiskPluginHelper.startMainStorageViewActivity(activity);
                } else if (WORKCIRCLE_URL.equals(url)) {//圈组
                } else if (CONFERENCE_URL.equals(url)) {//电话会议
                    // When an activity is present, the event has already been reported by
                    // showExtFuncPrivacyDialog. It is reported here only in the null case, so it
                    // is counted once either way.
                    if (activity == null) {
                        EventReporter.trackEventByName("Telecon_Work_Mobile_aos", null);
                    }
                } else if (url.startsWith(ENTER_EXTERNAL_APP)) {
                    Uri u = Uri.parse(url);
                    String pkg = u.getQueryParameter("aos");
                    enterExtApp(pkg, activity);
                } else if (ATTENDANCE_URL.equals(url)) {
                    // 考勤
                    TracePluginHelper.traceClick(activity, TraceHelper.TraceEvents.getDashboardEventId(), Collections.singletonMap("Dashboard", "Attendance"));
                    AttendanceActivity.start(activity);

                } else {
                    // Any native-tag URL that matches none of the branches above opens the upgrade
                    // page.
                    String upgradeUrl = UPGRADE_URL;//升级
                    WebViewPluginHelper.startApp(activity, upgradeUrl, true, appId);
                }
            } else if (IMP_NOTICE_APPID.equals(appId)) {//重要通知
                WebViewPluginHelper.startApp(activity, url, true, appId);
            } else {//外继应用或者url，统一当H5用
                WebViewPluginHelper.startWebApp(activity, url, appId, companyId);
            }

        });
    }

    /**
     * Nothing happens when the package manager gives no launch intent for the package, for example
     * when it is not installed.
     */
    public static void enterExtApp(String pkg, Activity at) {
        PackageManager mgr = AppCache.getContext().getPackageManager();
        Intent intent = mgr.getLaunchIntentForPackage(pkg);
        if (intent != null) {
            at.startActivity(intent);
        }
    }

    /**
     * Joins the group sort entries of the given type with the current company's apps by appId,
     * keeping only visible apps and the order of the group list. Each kept AppItem is the shared
     * cached object, and its commonSort is overwritten with the group's sort number. An appId that
     * appears twice under this type is added twice.
     */
    private static List<AppItem> findAppFromGroupType(int type) {
        Map<String, AppItem> map = getAllAppSet();

        List<AppGroupItem> groupList = getAppGroupItems();
        List<AppItem> ret = new ArrayList<>(8);

        AppItem item;
        for (AppGroupItem it : groupList) {
            if (it != null && it.getGroupType() == type) {
                if (map.get(it.getAppId()) != null) {
                    item = map.get(it.getAppId());
                    if (isAppVisible(item)) {//应用可见性判断
                        item.setCommonSort(it.getMySortNum());
                        ret.add(item);
                    }
                }

            }
        }

        return ret;
    }

    /**
     * Merges the company's app list and message-pass list into a new list, then drops the first
     * entry whose appId is the contact id. The break is needed because removing inside a for-each
     * and then continuing would throw ConcurrentModificationException. A second contact entry
     * would stay.
     */
    public static List<AppItem> getAllAppNoContact(String companyId) {
        List<AppItem> list = new ArrayList<>();
        list.addAll(getAppItems(companyId));
        list.addAll(getMsgPassAppItems(companyId));
        for(AppItem item : list){
            if(item.getAppId().equals(CONTACT_APPID)){
                list.remove(item);
                break;
            }
        }
        return list;
    }

    /**
     * Builds an appId-to-item map of the current company's apps, skipping null items and empty
     * ids. When an appId repeats, the later item replaces the earlier one.
     */
    private static Map<String, AppItem> getAllAppSet() {
        Map<String, AppItem> map = new HashMap<>();

        List<AppItem> all = getCurrentAppItems();


        for (AppItem it : all) {
            if (it != null && !TextUtils.isEmpty(it.getAppId())) {
                map.put(it.getAppId(), it);
            }
        }
        return map;
    }

    /**
     * Loaded once. If the stored JSON cannot be parsed, the list stays empty and is not reloaded
     * until updateAppGroupItem fills it.
     */
    public static List<AppGroupItem> getAppGroupItems() {
        if (appGroupItems == null) {
            appGroupItems = new ArrayList<>();

            List<AppGroupItem> list = loadAppGroupFromSp();
            if (list != null) {
                appGroupItems.addAll(list);
            }
        }

        return appGroupItems;
    }

    /**
     * Returns the cached instance, so changes made to it, as setRedDot does, show in every later
     * lookup. Only the company's app list is searched, not its message-pass list.
     */
    public static AppItem getAppItem(String companyId, String appId) {
        if (TextUtils.isEmpty(companyId)) {
            return null;
        }

        List<AppItem> list = getAppItems(companyId);

        if (list != null && list.size() > 0) {
            for (AppItem item : list) {
                if (item.getAppId().equals(appId)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * When a matching company has a list, that cached list itself is returned, not a copy. An
     * empty id, an unknown company or a missing list gives a new empty list.
     */
    public static List<AppItem> getAppItems(String companyId) {

        if (TextUtils.isEmpty(companyId)) {
            return new ArrayList<>();
        }
        if (companyItems == null) {
            companyItems = getCompanyList();
        }
        if (companyItems != null && companyItems.size() > 0) {
            for (CompanyItem item : companyItems) {
                if (companyId.equals(item.getCompanyId())) {
                    return item.getAppList() == null ? new ArrayList<>() : item.getAppList();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Unlike getAppItems, this parses preferences on every call and leaves the cache alone. It can
     * return null when the matching company has no app list.
     */
    public static List<AppItem> getAppItemsInSP(String companyId) {

        if (TextUtils.isEmpty(companyId)) {
            return new ArrayList<>();
        }
        List<CompanyItem> companyItemList = getCompanyList();
        if (companyItemList != null && companyItemList.size() > 0) {
            for (CompanyItem item : companyItemList) {
                if (companyId.equals(item.getCompanyId())) {
                    return item.getAppList();
                }
            }
        }
        return new ArrayList<>();
    }

    public static List<AppItem> getAppItemsNoContact(String companyId) {
        List<AppItem> list = new ArrayList<>();
        list.addAll(getAppItems(companyId));
        list.addAll(getMsgPassAppItems(companyId));
        for (AppItem item : list) {
            if (item.getAppId().equals(CONTACT_APPID)) {
                list.remove(item);
                break;
            }
        }
        return list;
    }

    public static List<BannerBean> getBanners(String companyId) {
        if (TextUtils.isEmpty(companyId)) {
            return new ArrayList<>();
        }
        if (companyItems == null) {
            companyItems = getCompanyList();
        }
        if (companyItems != null && companyItems.size() > 0) {
            for (CompanyItem item : companyItems) {
                if (companyId.equals(item.getCompanyId())) {
                    return item.getBannerList() == null ? new ArrayList<>() : item.getBannerList();
                }
            }
        }
        return new ArrayList<>();
    }


    /**
     * Group type 1 apps, sorted ascending by commonSort. For sort numbers 3, 1 and 2 the order
     * becomes 1, 2, 3.
     */
    public static List<AppItem> getCommonAppList() {


        List<AppItem> list = findAppFromGroupType(1);

        Collections.sort(list, (t1, t2) -> t1.getCommonSort() - t2.getCommonSort() > 0 ? 1
                : (t1.getCommonSort() - t2.getCommonSort() < 0 ? -1 : 0));
        return list;
    }

    /**
     * Parses the stored JSON on every call, with no caching.
     */
    public static List<CompanyItem> getCompanyList() {
        String jsonStr = AppPreferences.getAppList();
        return JSON.parseArray(jsonStr, CompanyItem.class);
    }

    public static List<AppItem> getCurrentAppItems() {
        return getAppItems(AppCache.getCompanyId());
    }

    public static List<AppItem> getMsgPassAppItems(String companyId) {
        if (TextUtils.isEmpty(companyId)) {
            return new ArrayList<>();
        }
        if (companyItems == null) {
            companyItems = getCompanyList();
        }
        if (companyItems != null && companyItems.size() > 0) {
            for (CompanyItem item : companyItems) {
                if (companyId.equals(item.getCompanyId())) {
                    return item.getMsgPassList() == null ? new ArrayList<>() : item.getMsgPassList();
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Starts from the group type 2 apps. It then appends every visible app of the current company
     * found in neither the common list nor the list so far, so an app already in the common list
     * never appears here. After that it sorts by sortNum. Entries for which parseIntOrNull gives
     * null go first, then numbers ascend. For "5", "abc" and "2", if "abc" parses to null, the
     * order is "abc", "2", "5". The sort is stable, so ties keep the order in which they were
     * added.
     */
    public static List<AppItem> getMyAppList() {

        List<AppItem> list = findAppFromGroupType(2);

        List<AppItem> common = findAppFromGroupType(1);
        Map<String, AppItem> map = getAllAppSet();
        AppItem item;
        for (String key : map.keySet()) {
            item = map.get(key);
            if (item != null && isAppVisible(item)) {
                if (!isInSet(common, item) && !isInSet(list, item)) {
                    list.add(item);
                }
            }

        }


        Collections.sort(list, (item1, item2) -> {

            Integer a = IntUtils.parseIntOrNull(item1.getSortNum());
            Integer b = IntUtils.parseIntOrNull(item2.getSortNum());

            if (a == null) {
                return b == null ? 0 : -1;
            } else if (b == null) {
                return 1;
            } else {
                return Integer.compare(a, b);
            }
        });

        return list;
    }

    /**
     * The appId match ignores case and searches only the company's app list.
     */
    public static boolean hasApp(String companyId, String appId) {
        List<AppItem> all = getAppItems(companyId);
        for (AppItem item : all) {
            if (item.getAppId().equalsIgnoreCase(appId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True only for an item whose URL matches while ignoring case and whose visible flag is 1.
     */
    public static boolean hasVisibleApp(String companyId, String url) {
        List<AppItem> all = getAppItems(companyId);

        for (AppItem item : all) {
            if (!TextUtils.isEmpty(item.getUrl()) && item.getUrl().equalsIgnoreCase(url) &&
                    item.getVisible() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Phone-meeting apps are hidden. So is any app whose appId is a trailing part of "contact",
     * such as "contact" itself, because the check is "contact".endsWith(appId).
     */
    private static boolean isAppVisible(AppItem app) {
        if (app == null) {
            return false;
        }

        if (isPbxMeetingApp(app.getAppId(), app.getAppName())) {
            return false;
        }
        return app.getVisible() == 1 && !"contact".endsWith(app.getAppId());
    }

    private static boolean isInSet(List<AppItem> list, AppItem query) {
        for (AppItem it : list) {
            if (TextUtils.equals(query.getAppId(), it.getAppId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * An app with an empty name is never treated as a phone-meeting app, even when its appId
     * contains "pbxconf".
     */
    public static boolean isPbxMeetingApp(String appId, String appName) {
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        return appName.contains(AppCache.getString(R.string.input_phone_meeting))
                || appId.contains("pbxconf");
    }

    /**
     * A parse exception is printed and null is returned, which getAppGroupItems treats as an empty
     * list.
     */
    public static List<AppGroupItem> loadAppGroupFromSp() {
        List<AppGroupItem> list = null;
        try {
            list = JSON.parseArray(AppPreferences.getAppGroupSort(), AppGroupItem.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Holds the consent text for one feature. name also serves as the preferences key under which
     * the user's agreement is stored.
     */
    public static class AppExtFunctions {
        public static AppExtFunctions YUN_PAN = new AppExtFunctions("云盘", "相机、照片", "在云盘中上传照片");
        public static AppExtFunctions ATTENDANCE = new AppExtFunctions("考勤", "位置、wifi、相机、照片、mac地址", "在考勤时，进行位置打卡");
        public static AppExtFunctions WORK_LOG = new AppExtFunctions("工作日志", "相机、照片", "在工作日志中添加照片");
        public static AppExtFunctions WORK_FLOW = new AppExtFunctions("工作流", "相机、照片", "出差申请中需要上传照片");
        public static AppExtFunctions IMPORT_NOTICE = new AppExtFunctions("重要通知", "相机、照片", "在通知文件中添加照片");

        public String name, permissions, description;

        public AppExtFunctions(String name, String permissions, String description) {
            this.name = name;
            this.permissions = permissions;
            this.description = description;
        }

        /**
         * Places name, permissions and description into one fixed sentence, with name appearing
         * three times.
         */
        public CharSequence buildDescription() {
            String content = "欢迎使用协同通信提供的" + name + "服务。" + name + "服务需要获取您的" + permissions + "权限，" +
                    "用于" + description + "。我已阅读并同意使用以上权限用于" + name + "服务";
            return content;
        }
    }

    private static void realShowExtFuncPrivacyDialog(AppExtFunctions appExtFunctions, Activity activity,
                                                     Consumer<Boolean> callback) {
        // Consent given earlier skips the dialog, and the callback runs at once.
        if(AppPreferences.isAppPrivacyOptionEnabled(appExtFunctions.name)){
            callback.accept(Boolean.TRUE);
            return;
        }
        DialogHelper.createConfirmDialog(activity, "温馨提示", appExtFunctions.buildDescription(), "同意，继续使用",
                "不同意",
                true, new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                        // A refusal is not stored, so the prompt appears again on the next tap.
                        callback.accept(Boolean.FALSE);
                    }

                    @Override
                    public void doOkAction() {
                        // Agreement is saved before the callback runs, so later taps skip the
                        // dialog.
                        AppPreferences.setAppPrivacyOption(appExtFunctions.name, true);
                        callback.accept(Boolean.TRUE);
                    }
                }).show();

    }

    /**
     * 显示应用隐私检测
     */
    public static void showExtFuncPrivacyDialog(String appId, String url, String companyId, final Activity activity, Consumer<Boolean> callback) {
        // With no activity, no dialog can be shown, so consent is granted at once. Only the new
        // cloud disk, attendance, and the bossnotice, workflow and workreport app ids get a
        // prompt. Every other case calls the callback with true straight away.
        if (activity == null) {
            callback.accept(Boolean.TRUE);
            return;
        }

        // These checks follow the same order as onAppItemClick, so each URL gets the prompt that
        // matches the screen it opens.
        if (url.startsWith(NATIVE_APP_TAG)) {//本地原生应用
            if (YUNPAN_URL.equalsIgnoreCase(url)) {//云盘
                callback.accept(Boolean.TRUE);
            } else if (NEW_YUNPAN_URL.equals(url)) {// 新云盘
                realShowExtFuncPrivacyDialog(AppExtFunctions.YUN_PAN, activity, callback);
            } else if (WORKCIRCLE_URL.equals(url)) {//圈组
                callback.accept(Boolean.TRUE);
            } else if (CONFERENCE_URL.equals(url)) {//电话会议
                callback.accept(Boolean.TRUE);
                // This is where the conference event is reported when an activity is present.
                EventReporter.trackEventByName("Telecon_Work_Mobile_aos", null);
            } else if (url.startsWith(ENTER_EXTERNAL_APP)) {
                callback.accept(Boolean.TRUE);
            } else if (ATTENDANCE_URL.equals(url)) {
                realShowExtFuncPrivacyDialog(AppExtFunctions.ATTENDANCE, activity, callback);
            } else {
                callback.accept(Boolean.TRUE);
            }
        } else if (WorkConfig.BN_APPID.equals(appId)) { // 重要通知
            realShowExtFuncPrivacyDialog(AppExtFunctions.IMPORT_NOTICE, activity, callback);
        } else if (WorkConfig.WORK_FLOW.equals(appId)) { // 工作流
            realShowExtFuncPrivacyDialog(AppExtFunctions.WORK_FLOW, activity, callback);
        } else if (WorkConfig.WORK_LOG.equals(appId)) { // 工作日志
            realShowExtFuncPrivacyDialog(AppExtFunctions.WORK_LOG, activity, callback);
        } else {
            callback.accept(Boolean.TRUE);
        }
    }

    /**
     * lastTime is updated on success and failure alike. The cast throws ClassCastException for any
     * other transaction type. On success the new list replaces the cache and is written back to
     * preferences, so getCompanyList and getAppItemsInSP see the same data.
     */
    public static void saveAppList(FNHttpsTrans trans) {
        lastTime = System.currentTimeMillis();
        if (((GetAppListTrans) trans).isSuccess()) {
            GetAppListResInfo info = (GetAppListResInfo) ((GetAppListTrans) trans).getResData();
            companyItems = info.getCompanys();

            AppPreferences.setAppList(JSON.toJSONString(companyItems));

            AppPreferences.setBizContactUpdateTime(System.currentTimeMillis());
            WorkPluginHelper.handleImpNoticeApp();
            requestAppStatus = 0;
        } else {
            requestAppStatus = 1;
        }

    }

    /**
     * Changes only the in-memory item of the current company, so the next parse from preferences
     * drops it. An unknown appId does nothing.
     */
    public static void setRedDot(String appId, WorkConfig.RedDotType sigleRedDot, int numb) {

        AppItem appItem = getAppItem(AppCache.getCompanyId(), appId);
        if (appItem != null) {
            appItem.setType(sigleRedDot);
            appItem.setCount(numb);
        }
    }

    public static boolean shouldLoadBanner() {
        // 6 * 3600 * 1000 = 21,600,000 ms, which is six hours and fits in an int. This stays false
        // until saveAppList has run once.
        return lastTime > 0 && System.currentTimeMillis() - lastTime > 6 * 3600 * 1000;
    }

    /**
     * A null list empties the in-memory groups but writes nothing to preferences. A non-null list
     * is stored as JSON on a background thread.
     */
    public static void updateAppGroupItem(List<AppGroupItem> list) {
        if (appGroupItems != null) {
            appGroupItems.clear();
        } else {
            appGroupItems = new ArrayList<>();
        }
        if (list != null) {
            appGroupItems.addAll(list);
            TaskExecutor.getInstance().getBackgroundExecutor().execute(() -> {
                AppPreferences.setAppGroupSort(list != null ? JSON.toJSONString(list) : "[]");
            });
        }

    }

    public static void updateAppList(List<AppItem> items) {
        getCompanyList();
    }

}
