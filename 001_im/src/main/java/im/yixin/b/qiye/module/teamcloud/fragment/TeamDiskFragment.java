/*
 * A container fragment that shows a CloudFileFragment for one disk id and, in view mode, a
 * disk-usage footer below it. newInstance stores the id and mode as arguments, onCreate reads them
 * back, and onActivityCreated adds the child fragments into the layout's content and footer slots.
 */
package im.yixin.b.qiye.module.teamcloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.qiye.R;

public class TeamDiskFragment extends TFragment {

    private long diskType;

    private BrowserMode browserMode;

    private CloudFileFragment cloudFileFragment;
    /**
     * Must run after onCreate has read the arguments. Until it runs, getCloudFileFragment returns
     * null.
     */
    private void initView(){
        cloudFileFragment = CloudFileFragment.newInstance(diskType,browserMode);
        cloudFileFragment.setContainerId(R.id.fl_content);
        addFragment(cloudFileFragment);
        // The usage footer is added only in MODE_VIEW; other modes leave fl_footer empty.
        if(browserMode == BrowserMode.MODE_VIEW) {
            TFragment usageFragment = CloudDiskUsageFragment.newInstance( diskType);
            usageFragment.setContainerId(R.id.fl_footer);
            addFragment(usageFragment);
        }

    }

    public static TeamDiskFragment newInstance(long teamId, BrowserMode browserMode) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("browser_mode", browserMode);
        // The team id is stored under the "disktype" key and read back into diskType, so both
        // names refer to the same value.
        arguments.putLong("disktype", teamId);
        TeamDiskFragment fragment = new TeamDiskFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public CloudFileFragment getCloudFileFragment() {
        return cloudFileFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments there is no disk to show, so the hosting activity is closed.
        if(getArguments() == null){
            getActivity().finish();
            return;
        }
        diskType = getArguments().getLong("disktype");
        browserMode = (BrowserMode)getArguments().getSerializable("browser_mode");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_team_main_disk,container,false);
    }
}
