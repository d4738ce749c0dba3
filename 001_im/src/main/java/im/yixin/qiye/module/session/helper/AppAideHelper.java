/*
 * Works out whether an app is usable for the current company, and builds a sorted list of app
 * entries that have locally stored aide data. getAppStatus matches on app id and getAppStatusByUrl
 * matches on URL. Both search the plugin's message-pass list first and the regular app list
 * second, and return at the first hit, so an app found in both lists reports msgapp.
 * getAppAideList joins rows from the aide table with the plugin's full app list to pick display
 * names, then sorts the result. Every call reads fresh lists keyed by the company id in AppCache,
 * and the class keeps no mutable state.
 */
package im.yixin.qiye.module.session.helper;

import android.text.TextUtils;

import com.netease.service.work.AppItemInterface;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.table.AppAideTableHelper;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.qiye.R;
import search.ComparatorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * App助手
 */
public class AppAideHelper {
    /**
     * Resolved once when the class is initialised, so AppCache's context must already be available
     * the first time this class is touched.
     */
    private final static String appAideName = AppCache.getContext().getString(R.string.app_aide);

    // app是否可用
    public static AppStatus getAppStatus(String url) {

        List<AppItemInterface> msgApps = WorkPluginHelper.getMsgPassAppItems(AppCache.getCompanyId());
        for (AppItemInterface app : msgApps) {
            if (TextUtils.equals(app.getAppId(), url)) {
                return AppStatus.msgapp;
            }
        }

        // Reached only when the id is not a message-pass app; the first regular app with an equal
        // id decides the result.
        List<AppItemInterface> worknoticeAppItems = WorkPluginHelper.getAppItems(AppCache.getCompanyId());
        for (AppItemInterface app : worknoticeAppItems) {
            if (TextUtils.equals(app.getAppId(), url)) {
                // A PBX meeting app counts as normal whatever its visibility flag says.
                if (WorkPluginHelper.isPbxMeetingApp(app.getAppId(), app.getAppName())) {

                    return AppStatus.normal;
                } else if (app.getVisible() == 1) {

                    return AppStatus.normal;
                } else {

                    return AppStatus.invisible;
                }
            }
        }

        // The id was in neither list; a null url also ends here unless some app has a null id.
        return AppStatus.none;
    }

    /**
     * 获取app是否可用
     */
    public static AppStatus getAppStatusByUrl(String url) {
        List<AppItemInterface> msgApps = WorkPluginHelper.getMsgPassAppItems(AppCache.getCompanyId());
        // A null message-pass list returns none straight away, without consulting the regular app
        // list.
        if (msgApps == null) {
            return AppStatus.none;
        }

        for (AppItemInterface app : msgApps) {
            if (TextUtils.equals(app.getUrl(), url)) {

                return AppStatus.msgapp;
            }
        }

        List<AppItemInterface> worknoticeAppItems = WorkPluginHelper.getAppItems(AppCache.getCompanyId());
        for (AppItemInterface app : worknoticeAppItems) {
            if (TextUtils.equals(app.getUrl(), url)) {
                if (app.getVisible() == 1) {

                    return AppStatus.normal;
                } else {

                    return AppStatus.invisible;
                }
            }
        }

        return AppStatus.none;
    }

    /**
     * 获取所有的应用助手信息
     */
    public static List<AppItemInterface> getAppAideList() {


        // With no company id the method returns null rather than an empty list, so callers must
        // handle null.
        if (TextUtils.isEmpty(AppCache.getCompanyId())) {
            return null;
        }
        List<AppItemInterface> appItemList = WorkPluginHelper.getAllAppNoContact(AppCache.getCompanyId());

        // Maps app id to plugin name; if two plugin apps share an id, the later one's name wins.
        HashMap<String, String> ids = new HashMap<>();
        for (AppItemInterface info : appItemList) {
            ids.put(info.getAppId(), info.getAppName());
        }

        // Each table row becomes a fresh item that carries only an id and a name.
        List<AppAideInfo> tempList = AppAideTableHelper.queryAppHasDataInfos();
        List<AppItemInterface> mAppItems = new ArrayList<>();
        for (AppAideInfo info : tempList) {

            AppItemInterface appItem = WorkPluginHelper.newAppItem();
            appItem.setAppId(info.getAppId());

            // The plugin name is preferred. If the id is unknown to the plugin, or maps to an
            // empty name, the row's head title is used instead: a row with id "a" and title "T"
            // and no plugin entry gets the name "T".
            if (TextUtils.isEmpty(ids.get(info.getAppId()))) {

                appItem.setAppName(info.getHeadTitle());
            } else {
                appItem.setAppName(ids.get(info.getAppId()));
            }

            mAppItems.add(appItem);
        }
        // 排序
        Collections.sort(mAppItems, new Comparator<AppItemInterface>() {
            @Override
            public int compare(AppItemInterface appItem1, AppItemInterface appItem2) {
                return ComparatorUtils.compare(ComparatorUtils.toSortKey(appItem1.getAppName()),
                        ComparatorUtils.toSortKey(appItem2.getAppName()));
            }
        });

        return mAppItems;
    }

    /**
     * A fixed id that isAppAide compares against.
     */
    public static String getAppAideId() {

        return "1";
    }

    public static boolean isAppAide(String appId) {
        // TextUtils.equals treats null safely, so a null appId simply returns false.
        if (TextUtils.equals(getAppAideId(), appId)) {
            return true;
        }

        return false;
    }

    public enum AppStatus {
        normal,
        invisible,
        msgapp,
        none
    }
}
