/*
 * Adds launchers for the main screen in view mode. When the activity receives a new intent
 * carrying a "location_path" list, it either picks the disk tab or opens the rest of the path in
 * FileExploreViewActivity.
 */
package im.yixin.b.qiye.module.cloudstorage.activity;

import android.content.Context;
import android.content.Intent;

import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;

import java.util.ArrayList;

/**
 * 文件管理视图(用于主tab)
 * 负责3个部分：标题栏，个人企业网盘的切换，添加按钮。然后就委托给文件展示容器MainDiskFragment
 */
public class MainStorageViewActivity extends MainStorageActivity {
    private static final String TAG = "MainStorageViewActivity";

    public static void location(Context context, ArrayList<PathRecord> pathRecord) {
        Intent intent = new Intent(context, MainStorageViewActivity.class);
        intent.putExtra("browser_mode", BrowserMode.MODE_VIEW);
        intent.putExtra("location_path", pathRecord);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainStorageViewActivity.class);
        intent.putExtra("browser_mode", BrowserMode.MODE_VIEW);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ArrayList<PathRecord> pathRecords = (ArrayList<PathRecord>) intent.getSerializableExtra("location_path");
        if (pathRecords != null && pathRecords.size() != 0) {
            if (pathRecords.size() == 1) {
                // A single record only names the disk; a disk type of 0 selects the corporate tab.
                PathRecord pathRecord = pathRecords.remove(0);
                boolean isCorpDisk = (pathRecord.getDiskType() == 0L);

                switchDiskType(isCorpDisk);
            } else {
                // Longer paths drop their first, root entry and pass the rest to
                // FileExploreViewActivity; the removal changes the list taken from the intent.
                pathRecords.remove(0);    //根目录，已经由main返回了

                FileExploreViewActivity.location(this, pathRecords);
            }
        }
    }
}
