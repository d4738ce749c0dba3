/*
 * Process-wide broadcast receiver that holds the system ConnectivityManager and the shared upload
 * database and status managers, and reports whether a network is currently connected.
 * initialize(context) must run before getInstance(), which throws rather than creating the
 * instance itself.
 */
package com.netease.cloud.nos.android.multipart.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.cloud.nos.android.multipart.core.UploadStatusManager;
import com.netease.cloud.nos.android.multipart.db.UploadDatabaseManager;
import com.netease.cloud.nos.android.multipart.exception.UploadManageException;
import com.netease.cloud.nos.android.utils.LogUtil;

public class UploadNetworkHandler extends BroadcastReceiver {

    private static UploadNetworkHandler sInstance;

    final ConnectivityManager connectivityManager;

    private UploadDatabaseManager dbManager;

    UploadStatusManager statusManager;

    private static final String TAG = LogUtil.makeLogTag(UploadNetworkHandler.class);

    public UploadNetworkHandler(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.dbManager = UploadDatabaseManager.getInstance(context);
        this.statusManager = UploadStatusManager.getInstance(context);
    }

    /**
     * Throws UploadManageException until initialize has run; both static accessors lock on the
     * class, so the instance is created at most once.
     */
    public synchronized static UploadNetworkHandler getInstance() throws UploadManageException {
        if (sInstance == null) {
            throw new UploadManageException("UploadNetworkHandler instance null");
        }
        return sInstance;
    }

    /**
     * Later calls return the existing instance and ignore their context argument.
     */
    public synchronized static UploadNetworkHandler initialize(Context context) {
        if (sInstance == null) {
            sInstance = new UploadNetworkHandler(context);
        }
        return sInstance;
    }

    public boolean isNetworkConnected() {
        // getActiveNetworkInfo returns null when there is no default network, which is reported as
        // not connected.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());
    }

}
