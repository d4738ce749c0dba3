/*
 * Shows the current account's advanced teams as a list, each row giving the file count of that
 * team's cloud-disk root folder, above a bar of used versus total storage. On each onResume it
 * first draws rows built from the local data source. It then refreshes from two network calls. One
 * lists root folders for all teams on a worker thread, writes the results into the data source and
 * posts a rebuilt list to the UI thread; the other fetches the org quota and updates the capacity
 * views. Both compare new values with the last ones shown and set mIsDataUpdated under lock when
 * anything differs, and tapping a row opens that team's file browser.
 */
package im.yixin.b.qiye.module.clouddisk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.clouddisk.CDiskDataSourceInterface;
import com.netease.service.clouddisk.TeamFileMetaInterface;

import app.file.FileUtil;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.AppDatabaseHelper;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.GetOrgTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.ListRootsTask;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.GetOrgReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.request.ListRootsReqInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.GetOrgResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.response.SyncFileResInfo;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.GetOrgTrans;
import im.yixin.b.qiye.module.clouddisk.task.network.FNHttp.transform.ListRootsTrans;
import im.yixin.b.qiye.module.clouddisk.util.L;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 群网盘列表
 */

public class TeamCloudDiskListActivity extends TActionBarActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = TeamCloudDiskListActivity.class.getSimpleName();

    /**
     * Rows the adapter currently shows, in sorted order; updateListView swaps in a new list
     * reference rather than copying, and checkItemDatasChanged compares against it position by
     * position.
     */
    private List<ItemData> mDatas;

    private ListView mListVew;

    private TeamListAdapter mAdapter;

    private View mEmptyView;

    private View mDataAreaView;

    private TextView mStatusDescView;

    private ProgressBar mCapacityProgressBar;

    private TextView mCapacityUsedView;

    private TextView mCapacityTotalView;

    //数据是否有更新
    private boolean mIsDataUpdated = false;

    /**
     * Static flag set true in onStart and false only in onDestroy, so it stays true while the
     * activity is merely stopped.
     */
    public static boolean isActive = false;

    /**
     * Monitor held around each write of mIsDataUpdated.
     */
    private Object lock = new Object();

    /**
     * Last quota values received, in the units of the org response; each new response is compared
     * with them to detect a change, and both start at 0.
     */
    private long mCapacityUsed = 0;

    private long mCapacityTotal = 0;

    /**
     * Local store for team file metadata: the root-listing worker thread writes to it, and
     * getTeamFileCount reads from it when rows are built.
     */
    private CDiskDataSourceInterface mDataSource = AppDatabaseHelper.getInstance().getCDiskDataSource();

    private TextView mDataUpdatedToastView;

    private Animation mSlideDownUpToastAnim;

    public static final void start(Context context) {
        Intent intent = new Intent(context, TeamCloudDiskListActivity.class);
        context.startActivity(intent);
    }

    /**
     * One list row: the team, its root folder metadata from the data source (null when none is
     * stored), and the team's recent-contact time, or -1 when it has none.
     */
    private class ItemData {
        Team team;
        TeamFileMetaInterface rootFileMeta;
        long recentContactTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_cloud_disk_list);
        installToolbar();
        getSupportActionBar().setTitle(R.string.group_file);
        // initDatas creates mDatas, which updateListView clears, so it must run before the first
        // onResume.
        initDatas();
        initViews();

    }

    private void initDatas() {
        mDatas = new ArrayList<>();
        // Registers the connection-status observer; the matching unregister is in onDestroy, so
        // registration and removal pair with the activity's create and destroy.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, true);
    }

    private void initViews() {
        mDataAreaView = (View) findView(R.id.data_area);
        mStatusDescView = (TextView) findViewById(R.id.status_desc_label);
        mListVew = (ListView) findViewById(R.id.team_cloud_disk_list);
        mCapacityUsedView = (TextView) findViewById(R.id.capacity_used);
        mCapacityTotalView = (TextView) findViewById(R.id.capacity_total);
        mCapacityProgressBar = (ProgressBar) findViewById(R.id.capacity_progress_bar);
        mEmptyView = findViewById(R.id.empty);
        // The header is added before setAdapter, so the ListView wraps the adapter: click
        // positions are shifted by one and the header row reports id -1.
        View headerView = getLayoutInflater().inflate(R.layout.layout_team_cloud_disk_list_header, mListVew, false);
        if (headerView != null) {
            mListVew.addHeaderView(headerView);
        }
        mAdapter = new TeamListAdapter();
        mListVew.setAdapter(mAdapter);
        mListVew.setOnItemClickListener(this);
        mDataUpdatedToastView = (TextView) findViewById(R.id.data_updated_toast);
        mSlideDownUpToastAnim = AnimationUtils.loadAnimation(this, R.anim.slide_down_up_to_top);
    }

    @Override
    public void onReceiveRemote(Remote data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        //一上来从数据库加缓存
        updateListView(getTeamFileCount());
        // Cleared after the cached render, so only differences found by the two network refreshes
        // below count as updates.
        synchronized (lock) {
            mIsDataUpdated = false;
        }
        //调用接口
        getRootsInfo();

        getCapacityInfo();
    }

    private void getCapacityInfo() {
        //空间信息
        GetOrgReqInfo orgReqInfo = new GetOrgReqInfo();
        orgReqInfo.setUid(AppCache.getAccount());
        GetOrgTrans orgTrans = new GetOrgTrans(orgReqInfo);
        new GetOrgTask(orgTrans, true) {
            @Override
            protected void onSucceed(GetOrgResInfo resInfo) {
                if (resInfo != null) {
                    L.d(TAG, resInfo.toString());
                    long capacityTotal = resInfo.getMaxQuotaSpace();
                    long capacityUsed = resInfo.getFileSpace();
                    // The percentage uses long arithmetic, multiplying before dividing: used 250
                    // and total 1000 give 25000 / 1000 = 25.
                    long temp = capacityUsed * 100;
                    int progress = 0;
                    try {
                        // A total of 0 makes the long division throw ArithmeticException; it is
                        // caught, progress stays 0, and the size labels are still set.
                        progress = (int) (temp / capacityTotal);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mCapacityUsedView.setText(FileUtil.formatSize(capacityUsed, 1));
                    mCapacityTotalView.setText(String.format(getString(R.string.capacity_total), FileUtil.formatSize(capacityTotal, 1)));
                    mCapacityProgressBar.setProgress(progress);
                    // A change is flagged when either value differs from the previous response;
                    // since both stored values start at 0, any non-zero first response counts as a
                    // change.
                    if (!mIsDataUpdated && (capacityTotal != mCapacityTotal || capacityUsed != mCapacityUsed)) {
                        synchronized (lock) {
                            mIsDataUpdated = true;
                        }
                    }
                    mCapacityTotal = capacityTotal;
                    mCapacityUsed = capacityUsed;
                }
            }
        }.execute();
    }

    private void getRootsInfo() {
        //群情况
        List<Team> teams = TeamDataCache.getInstance().getMyAdvancedTeams();
        if (!teams.isEmpty()) {
            // Builds a comma-separated id list, e.g. ids 11, 22 and 33 become "11,22,33"; the
            // first id is added outside the loop so no leading comma appears.
            StringBuilder groupIds = new StringBuilder();
            groupIds.append(teams.get(0).getId());
            int size = teams.size();
            for (int i = 1; i < size; i++) {
                groupIds.append(",");
                groupIds.append(teams.get(i).getId());
            }
            ListRootsReqInfo requestInfo = new ListRootsReqInfo();
            requestInfo.setGroups(groupIds.toString());
            ListRootsTrans listTrans = new ListRootsTrans(requestInfo);
            final ListRootsTask listTask = new ListRootsTask(listTrans, false);
            // syncExecute blocks, so it runs on a plain worker thread, and the data-source writes
            // happen there too, before the UI work is posted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SyncFileResInfo resInfo = (SyncFileResInfo) listTask.syncExecute();
                    if (resInfo != null) {
                        List<TeamFileMeta> fileMetaList = resInfo.getFileList();
                        for (TeamFileMeta fileMeta : fileMetaList) {
                            mDataSource.insertOrUpdateTeamFileMeta(fileMeta);
                        }
                        // Posting to the list view moves the rebuild onto the UI thread, where
                        // mDatas and the adapter are touched; rows are reread from the data
                        // source, so they include the metadata just written.
                        mListVew.post(new Runnable() {
                            @Override
                            public void run() {
                                List<ItemData> itemDatas = getTeamFileCount();
                                // The change test has to run before updateListView, which replaces
                                // mDatas with itemDatas.
                                if (!mIsDataUpdated && checkItemDatasChanged(itemDatas)) {
                                    synchronized (lock) {
                                        mIsDataUpdated = true;
                                    }
                                }
                                updateListView(itemDatas);
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Compares by position, so a reordering counts as a change; at each index it compares team
     * names and root child counts, and a root present on only one side counts as changed. Returns
     * false only when both lists are null or every pair matches.
     */
    private boolean checkItemDatasChanged(List<ItemData> newDatas) {
        //校验需要渲染的数据跟现有数据有无差异
        if (newDatas == null && mDatas == null) {
            return false;
        }
        if (newDatas == null && mDatas != null) {
            return true;
        }
        if (newDatas != null && mDatas == null) {
            return true;
        }
        if (newDatas.size() != mDatas.size()) {
            return true;
        }
        int number = newDatas.size();
        for (int i = 0; i < number; i++) {
            ItemData newData = newDatas.get(i);
            ItemData oldData = mDatas.get(i);
            boolean isNumberChanged = false;
            if (newData.rootFileMeta != null && oldData.rootFileMeta != null) {
                if (newData.rootFileMeta.getChildrenNum() != oldData.rootFileMeta.getChildrenNum()) {
                    isNumberChanged = true;
                }
            } else if (newData.rootFileMeta != null || oldData.rootFileMeta != null) {
                isNumberChanged = true;
            }
            if (!TextUtils.equals(newData.team.getName(), oldData.team.getName()) || isNumberChanged) {
                return true;
            }
        }
        return false;
    }

    class TeamListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mDatas != null ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mDatas != null ? mDatas.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is the team id parsed as a long, and onItemClick turns it back into a
            // string to look the team up; a non-numeric team id would throw NumberFormatException
            // here.
            return mDatas != null ? Long.parseLong(((ItemData) getItem(position)).team.getId()) : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A new row is inflated only when there is no recycled view, and its child views are
            // cached in a Holder tag; recycled rows reuse that Holder.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.activity_team_cloud_disk_list_item, null);
                holder = new Holder();
                inflateView(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ItemData itemData = (ItemData) getItem(position);
            fillView(holder, itemData, position);
            return convertView;
        }

        private void inflateView(Holder holder, View view) {
            holder.teamName = (TextView) view.findViewById(R.id.team_name);
            holder.teamFileNum = (TextView) view.findViewById(R.id.team_file_num);
            holder.divider = (View) view.findViewById(R.id.divider);
        }

        private void fillView(Holder holder, ItemData itemData, int position) {
            holder.teamName.setText(itemData.team.getName());
            // The count falls back to 0 when no root metadata is stored for the team.
            holder.teamFileNum.setText(String.format(getString(R.string.files_number),
                    String.valueOf(itemData.rootFileMeta != null ? itemData.rootFileMeta.getChildrenNum() : 0L)));
            //最后一项的末端要全满
            if (position == getCount() - 1 && null != holder.divider) {
                holder.divider.setBackgroundResource(R.drawable.drawable_divider_no_margin_left);
            } else {
                holder.divider.setBackgroundResource(R.drawable.drawable_divider_margin_left_18dp);
            }
        }

        class Holder {
            TextView teamName;
            TextView teamFileNum;
            View divider;
        }
    }

    /**
     * 更新云盘列表
     *
     * @param data
     */
    private void updateListView(List<ItemData> data) {
        // Clears the old list before dropping its reference, so mDatas must be non-null here and
        // data must be a different list; getTeamFileCount builds a new list on each call.
        mDatas.clear();
        mDatas = data;
        // Null or empty data switches to the empty view; the adapter is only notified when there
        // are rows.
        if (mDatas == null || mDatas.isEmpty()) {
            mDataAreaView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mDataAreaView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }

    }

    private List<ItemData> getTeamFileCount() {
        List<ItemData> itemDatas = new ArrayList<>();
        // Blocking query of recent conversations, used to give each row a recent-contact time.
        List<RecentContact> recentContacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        for (Team team : TeamDataCache.getInstance().getMyAdvancedTeams()) {
            long recentContactTime = -1;
            TeamFileMetaInterface rootFileMetaInterface =
                    mDataSource.getRootTeamFileMetaByTeamId(team.getId());
            if (rootFileMetaInterface != null) {
                rootFileMetaInterface.getChildrenNum();
            }
            // Scans every recent contact; if several match the team id, the time of the last match
            // is kept.
            for (RecentContact recentContact : recentContacts) {
                if (recentContact.getContactId().equals(team.getId())) {
                    recentContactTime = recentContact.getTime();
                }
            }
            ItemData itemData = new ItemData();
            itemData.team = team;
            itemData.rootFileMeta = rootFileMetaInterface;
            itemData.recentContactTime = recentContactTime;
            itemDatas.add(itemData);
        }
        //按照文件变动时间倒序
        Collections.sort(itemDatas, new Comparator<ItemData>() {
            @Override
            public int compare(ItemData lhs, ItemData rhs) {
                if (lhs.rootFileMeta != null && rhs.rootFileMeta != null) {
                    if (lhs.rootFileMeta.getLastUpdateTime() > rhs.rootFileMeta.getLastUpdateTime()) {
                        return -1;
                    }
                    if (lhs.rootFileMeta.getLastUpdateTime() < rhs.rootFileMeta.getLastUpdateTime()) {
                        return 1;
                    }
                } else {
                    if (lhs.rootFileMeta != null) {
                        return -1;
                    }
                    if (rhs.rootFileMeta != null) {
                        return 1;
                    }
                }
                return 0;
            }
        });
        return itemDatas;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mUserStatusObserver, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Team team = TeamDataCache.getInstance().getTeam(String.valueOf(id));
        // A missing or pending team blocks navigation; a header tap arrives with id -1 and is
        // skipped without a toast.
        if (team == null || TeamDataCache.getInstance().isTeamPending(String.valueOf(id))) {
            if (id != -1) {
                ToastUtil.showToast(this, R.string.team_deleted_already);
            }
        } else {
            //转至群网盘文件浏览界面
            Intent intent = new Intent(this, TeamFileBrowserActivity.class);
            // The Team object travels under the "team" extra to the file browser.
            intent.putExtra("team", team);
            startActivity(intent);
        }
    }

    private Observer<StatusCode> mUserStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Codes for which the SDK will not log in again automatically are ignored; for the
            // rest, NET_BROKEN shows the banner and any other code hides it.
            if (!code.wontAutoLogin()) {
                if (code == StatusCode.NET_BROKEN) {
                    mStatusDescView.setVisibility(View.VISIBLE);
                    mStatusDescView.setText(R.string.net_broken);
                } else {
                    mStatusDescView.setVisibility(View.GONE);
                }
            }
        }
    };
}
