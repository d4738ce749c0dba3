package im.yixin.b.qiye.model.dao.db;

import android.content.Context;

import im.yixin.b.qiye.model.cache.AppCache;

import java.io.File;

/**
 * Database version and file locations: shared databases in the app's database folder, account
 * databases in a sub-folder named after the account.
 */
public class DBConfig {

    public static final int DB_VERSION = 13;

    public static String getDbPath(String name, boolean isAccountDir) {
        Context context = AppCache.getContext();
        File file = isAccountDir ? new File(context.getDatabasePath(AppCache.getAccount()), name) : context.getDatabasePath(name);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return file.getPath();
    }
}
