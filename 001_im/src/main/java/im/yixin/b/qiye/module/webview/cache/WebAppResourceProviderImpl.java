/*
 * Keeps WebCacheResource records in an in-memory list mirrored to one preference string holding a
 * JSON array. The constructor loads that array. Each mutating method changes the list on the
 * calling thread, serializes the whole list at once, and writes that snapshot on a background
 * executor, so reads always come from the list. Records match when their appId string equals the
 * decimal text of the long id. Results are 1 for changed and persisted, 0 for nothing to change,
 * and -1 (save only) for invalid input.
 */
package im.yixin.b.qiye.module.webview.cache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.webview.cache.model.WebCacheResource;

import java.util.ArrayList;
import java.util.List;

import app.task.TaskExecutor;

import app.log.LogHelper;

public class WebAppResourceProviderImpl implements IWebAppResourceProvider {

    private final static String TAG = "WebAppResourceProviderImpl";

    /**
     * Working copy that every query reads; it is persisted only as a full JSON snapshot.
     */
    private List<WebCacheResource> webCacheResources = new ArrayList<>();


    public WebAppResourceProviderImpl() {
        reload();
    }

    private void reload() {
        // Cleared first, so an empty preference or a parse failure leaves the list empty rather
        // than stale.
        webCacheResources.clear();
        String cacheData = FNPreferences.WEB_CACHE_META_DATA.getString(null);
        if (TextUtils.isEmpty(cacheData)) {
            return;
        }
        try {
            List<WebCacheResource> cacheResources = JSON.parseArray(cacheData, WebCacheResource.class);
            webCacheResources.addAll(cacheResources);
        } catch (Exception e) {
            LogHelper.logPlain(TAG, e.toString());
        }
    }

    @Override
    public void clear() {
        webCacheResources.clear();
        // The snapshot is taken before handing off to the executor, so the written string reflects
        // the list at this moment and not later changes.
        final String cacheData = JSON.toJSONString(webCacheResources);
        TaskExecutor.getInstance().getExecutor().execute(() -> {
            FNPreferences.WEB_CACHE_META_DATA.put(cacheData);
        });
    }

    @Override
    public WebCacheResource queryWebAppById(long id) {
        // Negative ids return null. Null entries are skipped, and id 42 matches appId "42" but not
        // "042".
        if (id < 0) {
            return null;
        }
        for (int index = 0; index < webCacheResources.size(); index++) {
            WebCacheResource cache = webCacheResources.get(index);
            if (cache == null) {
                continue;
            }
            String appId = String.valueOf(id);
            if (TextUtils.equals(cache.getAppId(), appId)) {
                return cache;
            }
        }
        return null;
    }

    @Override
    public int removeWebCacheResourceByAppId(long appId) {

        boolean changed = false;
        // Finds the record, then removes the first list entry whose appId equals the id's decimal
        // text. With no match, nothing is written and 0 is returned.
        WebCacheResource resource = queryWebAppById(appId);
        int pos;
        if (resource != null) {
            int findedIndex = -1;
            for (int index = 0; index < webCacheResources.size(); index++) {
                WebCacheResource cache = webCacheResources.get(index);
                String cacheId = String.valueOf(appId);
                if (TextUtils.equals(cache.getAppId(), cacheId)) {
                    findedIndex = index;
                    break;
                }
            }
            pos = findedIndex;
            if (pos >= 0) {
                changed = true;
                webCacheResources.remove(pos);
            }
        }
        if (changed) {
            final String cacheData = JSON.toJSONString(webCacheResources);
            TaskExecutor.getInstance().getExecutor().execute(() -> {
                FNPreferences.WEB_CACHE_META_DATA.put(cacheData);
            });
            return 1;
        } else {
            //return 0 表示不满足改变条件，-1 表示参数错误
            return 0;
        }

    }

    @Override
    public int saveWebCacheResource(WebCacheResource resourceMeta) {
        // Null metadata, an empty appId, or a non-digit appId such as "12a" returns -1 without
        // touching the list.
        if (resourceMeta == null
                || TextUtils.isEmpty(resourceMeta.getAppId())
                || !TextUtils.isDigitsOnly(resourceMeta.getAppId())) {
            return -1;
        }
        boolean changed = false;
        String appId = resourceMeta.getAppId();
        long id = Long.parseLong(appId);

        WebCacheResource cacheInDB = queryWebAppById(id);
        // An existing record is updated in place field by field, so any caller holding that object
        // sees the new values. For example, metadata that differs only in md5 changes one field
        // and returns 1, and fully equal metadata returns 0 with no write.
        if (cacheInDB != null) {
            if (!TextUtils.equals(cacheInDB.getResourceName(), resourceMeta.getResourceName())) {
                cacheInDB.setResourceName(resourceMeta.getResourceName());
                changed = true;
            }
            if (!TextUtils.equals(cacheInDB.getResourceUrl(), resourceMeta.getResourceUrl())) {
                cacheInDB.setResourceUrl(resourceMeta.getResourceUrl());
                changed = true;
            }
            if (!TextUtils.equals(cacheInDB.getFileMd5(), resourceMeta.getFileMd5())) {
                cacheInDB.setFileMd5(resourceMeta.getFileMd5());
                changed = true;
            }
            if (cacheInDB.getUpdateTime() != resourceMeta.getUpdateTime()) {
                cacheInDB.setUpdateTime(resourceMeta.getUpdateTime());
                changed = true;
            }
            if (cacheInDB.getState() != resourceMeta.getState()) {
                cacheInDB.setState(resourceMeta.getState());
                changed = true;
            }
            if (!TextUtils.equals(cacheInDB.getLocalUrl(), resourceMeta.getLocalUrl())) {
                cacheInDB.setLocalUrl(resourceMeta.getLocalUrl());
                changed = true;
            }
        } else {
            changed = true;//不存在就插入，插入时也要进行耗时的持久化动作
            webCacheResources.add(resourceMeta);
        }

        if (changed) {
            final String cacheData = JSON.toJSONString(webCacheResources);
            TaskExecutor.getInstance().getExecutor().execute(() -> {
                FNPreferences.WEB_CACHE_META_DATA.put(cacheData);
            });
            return 1;
        } else {
            //return 0 表示不满足改变条件，-1 表示参数错误
            return 0;
        }
    }
}
