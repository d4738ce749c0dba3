/*
 * Holds an in-memory set of user guids from a senior limit list and keeps the raw list as JSON in
 * preferences. applyList replaces the set from a parsed SeniorListResInfo and can persist it.
 * reload rebuilds the set from the stored JSON, so it has to run before containsGuid reflects a
 * saved list. The set is a plain HashSet with no locking.
 */
package app.limit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;

import java.util.HashSet;
import java.util.List;

public class SeniorLimitCache {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile SeniorLimitCache instance = null;

    private HashSet<String> guids = new HashSet<>();

    private SeniorLimitCache() {}

    public static SeniorLimitCache getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (SeniorLimitCache.class) {
            if (instance == null) {
                instance = new SeniorLimitCache();
            }
        }
        return instance;
    }

    private String getRawLimitList() {
        return FNPreferences.SENIOR_LIMIT_LIST_RAW.getString(null);
    }

    private void loadFromPreferences() {
        try {
            String listJson = getRawLimitList();
            if (!TextUtils.isEmpty(listJson)) {
                // Passes false so that loading does not write the same JSON back. A parse failure
                // is caught below and leaves the set empty, because reload already cleared it.
                applyList(JSON.parseObject(listJson, SeniorListResInfo.class), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveToPreferences(String listJson) {
        FNPreferences.SENIOR_LIMIT_LIST_RAW.put(listJson);
    }

    public void clear() {
        guids.clear();
    }

    public void reload() {
        clear();
        loadFromPreferences();
    }

    public boolean containsGuid(String guid) {
        return guids.contains(guid);
    }

    public void applyList(SeniorListResInfo res, boolean updatePreferences) {
        clear();
        List<LimitUser> list = res.getUsers();
        if (list != null) {
            for (LimitUser user : list) {
                // Guids are stored in their String.valueOf form, so containsGuid only matches that
                // same text.
                guids.add(String.valueOf(user.getGuid()));
            }
        }

        if (updatePreferences) {
            // Serializes the whole response, not just the guids, so a later reload can parse it
            // back as SeniorListResInfo.
            saveToPreferences(JSON.toJSONString(res));
        }
    }
}
