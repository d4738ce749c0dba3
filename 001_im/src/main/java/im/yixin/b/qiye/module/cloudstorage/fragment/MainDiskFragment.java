/*
 * Hosts the file list for one disk and, in view mode only, a disk-usage footer below it. onCreate
 * reads the disk type and browser mode from the arguments, onActivityCreated adds the child
 * fragments, and onStart asks the list to resync. onStart relies on onActivityCreated having
 * already created mFileListFragment.
 */
package im.yixin.b.qiye.module.cloudstorage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.CloudStorageHelper;
import im.yixin.qiye.R;

public class MainDiskFragment extends TFragment {

    private int mDiskType;
    private BrowserMode browserMode;

    private FileListFragment mFileListFragment;

    private void initView() {
        // The list is built as a RootFileListFragment and placed in the fl_content container.
        mFileListFragment = FileListFragment.newInstance(RootFileListFragment.class, browserMode, mDiskType);
        mFileListFragment.setContainerId(R.id.fl_content);
        addFragment(mFileListFragment);

        if (browserMode == BrowserMode.MODE_VIEW) {
            // The footer takes only a boolean, so the disk type is converted with
            // CloudStorageHelper.isCorpDisk.
            DiskUsageFragment diskUsageFragment = DiskUsageFragment.newInstance(CloudStorageHelper.isCorpDisk(mDiskType));
            diskUsageFragment.setContainerId(R.id.fl_footer);
            addFragment(diskUsageFragment);
        }
    }

    public static MainDiskFragment newInstance(int diskType, BrowserMode browserMode) {
        Bundle args = new Bundle();
        args.putInt("disktype", diskType);
        args.putSerializable("browser_mode", browserMode);

        MainDiskFragment fragment = new MainDiskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until onActivityCreated has run.
     */
    public FileListFragment getFileListFragment() {
        return mFileListFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDiskType = getArguments().getInt("disktype");
        browserMode = (BrowserMode) getArguments().getSerializable("browser_mode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_main_disk, container, false);
    }

    /**
     * No remote action is handled at this level.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passes 0 to the list's syncRemoteFile on every start, so coming back to the screen
        // refreshes the list.
        mFileListFragment.syncRemoteFile(0L);
    }
}
