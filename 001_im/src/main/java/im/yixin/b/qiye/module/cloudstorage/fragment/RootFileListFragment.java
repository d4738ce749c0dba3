/*
 * File list for a disk's root: it resyncs through CloudStorageHelper using its own disk type, and
 * after a successful remote action 2155 permission reply it reloads the list with 0.
 */
package im.yixin.b.qiye.module.cloudstorage.fragment;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.b.qiye.network.http.trans.FetchDiskPermissionTrans;

public class RootFileListFragment extends FileListFragment {

    @Override
    public void onReceiveRemote(Remote remote) {
        super.onReceiveRemote(remote);
        if (remote.getAction() == 2155) {
            FetchDiskPermissionTrans trans = (FetchDiskPermissionTrans) remote.getBody();

            if (trans.isSuccess()) {
                refreshFileList(0L);
            }
        }
    }

    @Override
    protected void syncRemoteFile() {
        CloudStorageHelper.syncRemoteFile(getDiskType());
    }
}
