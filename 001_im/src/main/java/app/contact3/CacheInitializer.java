/*
 * Resets and rebuilds the app's in-memory caches. initCaches always calls clearCaches first, then
 * builds the account, sticker, team, department and contact caches in order on the calling thread.
 * It then queues the contact tree build on a background executor and reloads the limit, friends,
 * personal and blacklist caches. clearCaches turns team observers off, and initCaches turns them
 * back on after the team cache is re-initialised.
 */
package app.contact3;

import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sticker.StickerPluginHelper;

import app.limit.SeniorLimitCache;

import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.friends.FriendsCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import blacklist.BlacklistCache;

import app.task.TaskExecutor;

import personal.cache.PersonalDataCache;

import java.util.ArrayList;

public class CacheInitializer {

    public static void initCaches() {
        // 先清
        clearCaches();

        // 初始
        ArrayList<String> accountList = new ArrayList<>(1);
        accountList.add(NimPluginHelper.getAccount());

        // 云信用户
        NimPluginHelper.buildDataCache();

        // 表情用户
        StickerPluginHelper.initCache();

        // 群
        TeamDataCache.getInstance().init();
        TeamDataCache.getInstance().registerObservers(true);

        // 通讯录
        DepartmentDataCache.getInstance().buildCache();
        ContactsDataCache.getInstance().buildCache();
        // The tree is built only after the department and contact caches above have finished on
        // this thread. The method can return before the tree is ready, so callers cannot count on
        // it existing on return.
        TaskExecutor.getInstance().getBackground().execute(() -> ContactTreeCache.getInstance().buildTree());

        SeniorLimitCache.getInstance().reload();

        // 好友
        FriendsCache.INSTANCE.reload();

        // 个人用户
        PersonalDataCache.INSTANCE.reload();
        //黑名单
        BlacklistCache.INSTANCE.reloadBlacklist();
    }

    public static void clearCaches() {
        ImageLoaderKit.clear();

        TeamDataCache.getInstance().clearAll();
        TeamDataCache.getInstance().registerObservers(false);

        DepartmentDataCache.getInstance().clear();
        ContactsDataCache.getInstance().clear();
        ContactTreeCache.getInstance().clear();

        SeniorLimitCache.getInstance().clear();

        SmallContactCache.getInstance().getContacts().clear();
    }

}
