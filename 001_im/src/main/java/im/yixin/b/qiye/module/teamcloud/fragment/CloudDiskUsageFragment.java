/*
 * Shows how much of a cloud disk is used, as a "used/total" text and a progress bar, for the disk
 * type passed in the fragment arguments. Requests go through the shared CloudFileListViewModel
 * when the fragment starts, when the view model reports a created file, and on remote action 2148.
 * The answer comes back as remote action 2287. It is accepted only if it matches pendingRequest,
 * is stored in usageInfo and is drawn by updateDiskUsage. isReady keeps drawing off until
 * onActivityCreated has run.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.module.teamcloud.viewmodel.CloudFileListViewModel;
import im.yixin.b.qiye.network.http.res.FetchDiskUsageResInfo;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.b.qiye.network.http.trans.cloud.FetchCloudDiskUsageTrans;
import im.yixin.qiye.R;

import app.file.FileUtil;

/**
 * 云盘使用量
 */
public class CloudDiskUsageFragment extends TFragment {

    private RelativeLayout usageLayout;

    private TextView usageText;

    private ProgressBar usageProgress;

    /**
     * Last successful usage response; while it is null, updateDiskUsage hides the whole usage
     * layout.
     */
    private FetchDiskUsageResInfo usageInfo;

    /**
     * Set once in onActivityCreated; before that, updateDiskUsage returns without touching the
     * views.
     */
    private boolean isReady;

    /**
     * Handle of the most recent usage request; onReceiveRemote drops any response that does not
     * match it.
     */
    private HttpTrans pendingRequest;

    private long diskType;

    /**
     * Issues a request only when the network is available; otherwise pendingRequest keeps its
     * previous handle, so a late answer to that older request is still accepted.
     */
    private void loadDiskUsage(boolean fetchFromServer) {
        if (NetworkUtils2.isNetworkAvailable(getActivity())) {
            CloudFileListViewModel viewModel = getSharedViewModel(CloudFileListViewModel.class);
            pendingRequest = viewModel.fetchDiskUsage(diskType, fetchFromServer);
        }
    }

    public static CloudDiskUsageFragment newInstance(long type) {
        CloudDiskUsageFragment fragment = new CloudDiskUsageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("disktype", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isReady = true;
        CloudFileListViewModel viewModel = getSharedViewModel(CloudFileListViewModel.class);
        // Bound to this fragment's lifecycle; only a non-null true value triggers a reload, and
        // null or false are ignored.
        viewModel.observeFileCreated().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isCreated) {
                if (isCreated != null && isCreated) {
                    loadDiskUsage(true);
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no disk type, so the host activity is finished and diskType
        // stays 0.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }
        diskType = getArguments().getLong("disktype");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_team_disk_usage, container, false);

        usageLayout = (RelativeLayout) view.findViewById(R.id.rl_disk_usage);
        usageText = (TextView) view.findViewById(R.id.tv_disk_usage);
        usageProgress = (ProgressBar) view.findViewById(R.id.pb_disk_usage);
        return view;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote.getAction() == 2148) {
            loadDiskUsage(true);
        } else if (remote.getAction() == 2287) {
            FetchCloudDiskUsageTrans trans = (FetchCloudDiskUsageTrans) remote.getBody();
            // Only the response to the latest request updates the display; a failed response
            // leaves the previous usageInfo on screen.
            if (!trans.same(pendingRequest)) {
                return;
            }

            if (trans.isSuccess()) {
                usageInfo = (FetchDiskUsageResInfo) trans.getResData();
                updateDiskUsage();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so usage is refreshed each time the fragment becomes visible again.
        loadDiskUsage(true);
    }

    public void updateDiskUsage() {
        if (!isReady) {
            return;
        }

        if (usageInfo == null) {
            usageLayout.setVisibility(View.GONE);
        } else {
            usageLayout.setVisibility(View.VISIBLE);
            usageText.setText(FileUtil.formatSize(usageInfo.getUseSize()) + "/" + FileUtil.formatSize(usageInfo.getFullSize()));

            // Example: 300 used of 1000 gives rate 0.3, and with a bar max of 100 the progress is
            // set to 30; the int cast truncates the fraction.
            double rate = (double) usageInfo.getUseSize() / (double) usageInfo.getFullSize();
            if (rate < 0.7d) {

            } else if (rate < 0.9d) {

            } else {

            }

            usageProgress.setProgress((int) (usageProgress.getMax() * rate));
        }
    }
}
