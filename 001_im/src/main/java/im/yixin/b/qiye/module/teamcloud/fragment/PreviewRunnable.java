/*
 * Carries the fragment, the download flag and the file onto the background thread that previewFile
 * starts, and from there posts a PreviewUiRunnable to the fragment's activity UI thread.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;

class PreviewRunnable implements Runnable {
    final FileMetaData data;
    final boolean download;
    final CloudFileFragment fragment;

    PreviewRunnable(CloudFileFragment fragment, boolean download, FileMetaData data) {
        this.fragment = fragment;
        this.download = download;
        this.data = data;
    }

    @Override
    public void run() {
        this.fragment.getActivity().runOnUiThread(new PreviewUiRunnable(this));
    }
}
