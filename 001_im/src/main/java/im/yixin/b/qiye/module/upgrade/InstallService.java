package im.yixin.b.qiye.module.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import im.yixin.qiye.common.util.ApkInstaller;

/**
 * Started from the "download finished" notification: installs the package whose path is in the
 * "extra_data" extra.
 */
public class InstallService extends IntentService {

    public InstallService() {
        super("InstallService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String path = intent != null ? intent.getStringExtra("extra_data") : null;
        if (!TextUtils.isEmpty(path)) {
            ApkInstaller.installApk(path);
        }
    }
}
