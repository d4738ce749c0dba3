package im.yixin.b.qiye.module.cloudstorage.activity;

import android.app.Activity;
import android.content.Intent;

import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.CloudContext;

/**
 * The storage home in a picking mode: pick a file, or a folder to move or save into. What the
 * folder screens opened from here return (RESULT_OK with the choice, or 100 for cancel) is handed
 * on to this screen's caller.
 */
public class MainStorageSelectionActivity extends MainStorageActivity {

    /** The request code the folder screens are opened with from here. */
    public static final int sRequestCode = 1100;

    private static void start(Activity activity, BrowserMode mode, int requestCode) {
        Intent intent = new Intent(activity, MainStorageSelectionActivity.class);
        intent.putExtra("browser_mode", mode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSelectForResult(Activity activity, int requestCode) {
        start(activity, BrowserMode.MODE_SELECT, requestCode);
    }

    public static void startMoveForResult(Activity activity, int requestCode) {
        start(activity, BrowserMode.MODE_MOVE, requestCode);
    }

    public static void startSaveForResult(Activity activity, int requestCode) {
        // A save moves no file of the disk: an earlier move's file must not refuse its folders.
        CloudContext.getInstance().setActionFile(null);
        start(activity, BrowserMode.MODE_SAVE, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == sRequestCode && (resultCode == RESULT_OK || resultCode == 100)) {
            setResult(resultCode, data);
            finish();
        }
    }
}
