/*
 * Reads the work-app list from a JSON string stored in FNPreferences, flattening each
 * CommonAppList group into one list, and looks an app up in it by id.
 */
package im.yixin.qiye.module.session.helper;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.network.http.res.GetAllAppListResp;
import im.yixin.b.qiye.network.http.res.WorkApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作应用处理
 */

public class WorkAppHelper {

    public static WorkApp getWorkAppById(String appId) {
        // The stored JSON is parsed again on every lookup.
        List<WorkApp> appList = getWorkAppList();
        for (WorkApp app : appList) {
            if (app.getAppId() == null)
                continue;
            // Case-insensitive match; the first app with an equal id is returned, and null if none
            // matches.
            if (app.getAppId().equalsIgnoreCase(appId))
                return app;
        }

        return null;
    }

    public static List<WorkApp> getWorkAppList() {
        String workAppStr = FNPreferences.WORK_APP.getString(null);
        GetAllAppListResp appListResp = JSON.parseObject(workAppStr, GetAllAppListResp.class);

        List<WorkApp> appList = new ArrayList<>();
        // With no parsed response or no groups, the result is an empty list; groups with a null or
        // empty app list are skipped.
        if (appListResp != null && appListResp.getCommonAppList() != null && appListResp.getCommonAppList().size() > 0) {
            for (GetAllAppListResp.CommonAppList commonApp : appListResp.getCommonAppList()) {
                if (commonApp.getAppList() == null || commonApp.getAppList().size() <= 0) {
                    continue;
                }

                appList.addAll(commonApp.getAppList());
            }
        }

        return appList;
    }
}
