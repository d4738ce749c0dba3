/*
 * Shows how much of the personal or corporate cloud disk is used, as a text line and a colored
 * progress bar. A fetch is sent in onStart, on remote action 2148, and whenever the shared view
 * model reports a created file. Each fetch stores its transaction in mHttpTrans, and a remote
 * action 2154 reply is applied only when it matches that transaction and succeeded. The reply is
 * kept in mFetchDiskUsageResInfo and drawn by updateDiskUsage, which does nothing until
 * onActivityCreated has run.
 */
package im.yixin.b.qiye.module.cloudstorage.fragment;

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
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.viewmodel.FileSharedViewModel;
import im.yixin.b.qiye.network.http.FileHttpClient;
import im.yixin.b.qiye.network.http.res.FetchDiskUsageResInfo;
import im.yixin.b.qiye.network.http.trans.FetchDiskUsageTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

import app.file.FileUtil;

public class DiskUsageFragment extends TFragment {

    /**
     * Argument key written by newInstance and read back in onActivityCreated.
     */
    private static final String KEY_COPR_DISK = "COPR_DISK";

    private boolean mIsCorpDisk;
    /**
     * mIsActivityCreated gates updateDiskUsage and turns true only in onActivityCreated.
     */
    private boolean mIsActivityCreated, mInit;

    private TextView mTvDiskUsage;
    private ProgressBar mPbDiskUsage;

    private RelativeLayout mRlDiskUsage;

    /**
     * Last successful reply; while it stays null the usage row is hidden.
     */
    private FetchDiskUsageResInfo mFetchDiskUsageResInfo;

    /**
     * Transaction of the latest request sent; replies that do not match it are dropped.
     */
    private HttpTrans mHttpTrans;

    /**
     * With no network nothing is sent and mHttpTrans keeps the previous transaction, so a late
     * reply to that earlier request can still be applied.
     */
    private void fetchDiskUsage(boolean isCorpDisk, boolean forceUpdate) {
        boolean networkAvailable = NetworkUtils2.isNetworkAvailable(getActivity());
        if (networkAvailable) {
            mHttpTrans = FileHttpClient.fetchDiskUsage(isCorpDisk, forceUpdate);
        }
    }

    public static DiskUsageFragment newInstance(boolean isCorpDisk) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_COPR_DISK, isCorpDisk);
        DiskUsageFragment fragment = new DiskUsageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mIsCorpDisk = getArguments().getBoolean(KEY_COPR_DISK);

        mIsActivityCreated = true;

        FileSharedViewModel model = getSharedViewModel(FileSharedViewModel.class);
        // The observer is bound to this fragment's lifecycle, and only a non-null true value
        // forces a refresh.
        model.observeFileCreated().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean.booleanValue()) {
                    fetchDiskUsage(mIsCorpDisk, true);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_disk_usage, container, false);

        mRlDiskUsage = view.findViewById(R.id.rl_disk_usage);
        mTvDiskUsage = view.findViewById(R.id.tv_disk_usage);
        mPbDiskUsage = view.findViewById(R.id.pb_disk_usage);

        return view;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote.getAction() == 2148) {
            fetchDiskUsage(mIsCorpDisk, true);
        } else if (remote.getAction() == 2154) {
            FetchDiskUsageTrans trans = (FetchDiskUsageTrans) remote.getBody();
            // Replies to other requests, and failed ones, leave the shown usage unchanged.
            if (trans.same(mHttpTrans) && trans.isSuccess()) {
                mFetchDiskUsageResInfo = (FetchDiskUsageResInfo) trans.getResData();

                updateDiskUsage();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        fetchDiskUsage(mIsCorpDisk, true);
    }

    public void updateDiskUsage() {
        // The views and the arguments are only ready after onActivityCreated, so earlier calls are
        // ignored.
        if (!mIsActivityCreated) {
            return;
        }

        if (mFetchDiskUsageResInfo == null) {
            mRlDiskUsage.setVisibility(View.GONE);
        } else {
            mRlDiskUsage.setVisibility(View.VISIBLE);

            String use = FileUtil.formatSize(mFetchDiskUsageResInfo.getUseSize());
            String all = FileUtil.formatSize(mFetchDiskUsageResInfo.getFullSize());
            mTvDiskUsage.setText(AppCache.getString(R.string.auto_gen_stringid518, use, all));

            double total = mFetchDiskUsageResInfo.getFullSize();
            double curUsage = mFetchDiskUsageResInfo.getUseSize();

            // Example: 8 GB used of 10 GB gives 0.8, which picks the mid drawable, and with a max
            // of 100 the bar shows 80. If both sizes are 0 the rate is NaN, which Double.compare
            // ranks above 0.9, so the high drawable is used and the int cast gives progress 0.
            double rate = curUsage / total;

            int srcId;
            // The bounds are inclusive: exactly 0.7 stays low and exactly 0.9 stays mid.
            if (Double.compare(rate, 0.7) <= 0) {
                srcId = R.drawable.pb_low_disk_usage;
            } else if (Double.compare(rate, 0.9) <= 0) {
                srcId = R.drawable.pb_mid_disk_usage;
            } else {
                srcId = R.drawable.pb_high_disk_usage;
            }
            mPbDiskUsage.setProgressDrawable(getResources().getDrawable(srcId));
            mPbDiskUsage.setProgress((int) (rate * mPbDiskUsage.getMax()));
        }
    }
}
