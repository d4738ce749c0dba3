package im.yixin.b.qiye.module.cloudstorage.activity;

import android.content.Context;
import android.content.Intent;

import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;

import java.util.ArrayList;

/** The folder screen for browsing. */
public class FileExploreViewActivity extends FileExploreActivity {

    /** Opens the folder at the end of the path, with the path above it. */
    public static void location(Context context, ArrayList<PathRecord> pathRecords) {
        Intent intent = new Intent(context, FileExploreViewActivity.class);
        intent.putExtra("browser_mode", BrowserMode.MODE_VIEW);
        intent.putExtra("location_path", pathRecords);
        context.startActivity(intent);
    }
}
