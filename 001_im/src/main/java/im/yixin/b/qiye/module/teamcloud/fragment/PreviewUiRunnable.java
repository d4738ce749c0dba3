/*
 * Runs on the UI thread and reads the fields of the PreviewRunnable that posted it. With download
 * set, it opens the file's local copy through FileUtil.openFile; otherwise it starts the plugin
 * preview of the cloud file using the fragment's context.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import android.content.Context;

import com.netease.service.nim.NimPluginHelper;

import app.file.FileUtil;

class PreviewUiRunnable implements Runnable{
    final PreviewRunnable previewRunnable;

    PreviewUiRunnable(PreviewRunnable runnable) {
        this.previewRunnable = runnable;
    }

    @Override
    public void run() {
        PreviewRunnable previewRunnable = this.previewRunnable;
        if (previewRunnable.download) {
            FileUtil.openFile(previewRunnable.fragment.getActivity(), previewRunnable.data.getLocalPath(), previewRunnable.data.getSuffix(), previewRunnable.data.getName());
        } else {
            Context context = previewRunnable.fragment.getContext();
            // In this branch the download flag passed along is always false.
            NimPluginHelper.startPreviewCloudDiskFile(context, previewRunnable.data, previewRunnable.download);
        }
    }
}
