/*
 * Lets the user rearrange their apps between a common list and a my-apps list and save the result.
 * onCreate binds the views, then updateListViews loads both lists from AppHelper and gives each to
 * an AppManagerAdapter. It links the two adapters so a tap moves an item across, and attaches
 * drag-to-reorder to the common list only. Every change reported by the common adapter refreshes
 * the empty-state views. Saving shows a loading dialog and sends the common order plus the my-apps
 * membership through WorkHttpClient; onReceiveRemote gets the reply, dismisses the dialog, and
 * either reloads the group set and closes or shows a failure toast.
 */
package im.yixin.b.qiye.module.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.adapter.AppManagerAdapter;
import im.yixin.b.qiye.module.work.logic.BanScrollGridLayoutManager;
import im.yixin.b.qiye.module.work.model.AppGroupItem;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.b.qiye.network.http.WorkHttpClient;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

/**
 * App管理界面
 */
public class AppManagerActivity extends TActionBarActivity implements View.OnClickListener {

    /**
     * Backing list of the common grid; after the first load the same object is cleared and
     * refilled, so the adapter keeps pointing at it.
     */
    private List<AppItem> mCommonAppList;

    /**
     * Backing list of the my-apps grid, kept as one object across reloads like the common list.
     */
    private List<AppItem> mMyAppList;

    /**
     * Adapter of the common grid, built with isMyApp false: its items show the remove icon, and
     * items moved into it are appended.
     */
    private AppManagerAdapter mCommonAppAdapter;

    /**
     * Adapter of the my-apps grid, built with isMyApp true, so items moved into it are placed by
     * their sort number.
     */
    private AppManagerAdapter mMyAppAdapter;

    private RecyclerView mCommonAppListView;

    private RecyclerView mMyAppListView;

    private TextView mSaveBtn;

    private View mCommonEmptyText;

    private View mMyAppEmptyText;

    /**
     * Drag hint, hidden but still taking space when the common list is empty, since there is
     * nothing to drag.
     */
    private View mDragTipsText;

    private void initToolbar() {
        // The cancel button leaves through onBackPressed without sending anything.
        findViewById(R.id.cancel_btn).setOnClickListener(v -> onBackPressed());
    }

    private void initView() {
        mSaveBtn = findViewById(R.id.save_btn);
        // Save is enabled from the start and enabled again on every data change, so nothing here
        // ever disables it.
        mSaveBtn.setEnabled(true);
        mSaveBtn.setOnClickListener(this);

        mCommonEmptyText = findViewById(R.id.common_empty_tips_text);
        mMyAppEmptyText = findViewById(R.id.my_app_empty_tips);

        mCommonAppListView = findViewById(R.id.common_app_list);
        mMyAppListView = findViewById(R.id.my_app_list);

        mDragTipsText = findViewById(R.id.drag_tips_text);

        setRecyclerViewConfig(mCommonAppListView);
        setRecyclerViewConfig(mMyAppListView);
    }

    private void setRecyclerViewConfig(RecyclerView listView) {
        if (listView == null) {
            return;
        }

        // Four columns per row; both grids get the same layout manager, animator and a decoration
        // built with 32.
        listView.setLayoutManager(new BanScrollGridLayoutManager(getContext(), 4));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new BanScrollGridLayoutManager.AppManagerItemDecoration(32));
    }

    /**
     * A null caller is ignored instead of crashing.
     */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AppManagerActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Loads both lists and wires up the adapters, touch handling and empty-state views. It must
     * run after initView because it uses the list views and texts found there.
     */
    private void updateListViews() {
        if (mCommonAppList == null) {
            // 第一次初始化
            mCommonAppList = AppHelper.getCommonAppList();
        } else {
            mCommonAppList.clear();
            mCommonAppList.addAll(AppHelper.getCommonAppList());
        }
        // Adapters are created once and afterwards only notified, since they already hold the
        // refilled list objects.
        if (mCommonAppAdapter == null) {
            mCommonAppAdapter = new AppManagerAdapter(this, mCommonAppList, false);
            mCommonAppListView.setAdapter(mCommonAppAdapter);
        } else {
            mCommonAppAdapter.notifyDataSetChanged();
        }

        if (mMyAppList == null) {
            mMyAppList = AppHelper.getMyAppList();
        } else {
            mMyAppList.clear();
            mMyAppList.addAll(AppHelper.getMyAppList());
        }

        if (mMyAppAdapter == null) {
            mMyAppAdapter = new AppManagerAdapter(this, mMyAppList, true);
            mMyAppListView.setAdapter(mMyAppAdapter);
        } else {
            mMyAppAdapter.notifyDataSetChanged();
        }
        // Linking both ways lets a tap in either grid hand the removed item to the other grid's
        // insertItem.
        mMyAppAdapter.setAssociateAdapter(mCommonAppAdapter);
        mCommonAppAdapter.setAssociateAdapter(mMyAppAdapter);
        // The listener is set only on the common adapter, yet it fires for moves in both
        // directions. Removing from common calls common's onChangeData, and removing from my apps
        // inserts into common, whose insertItem calls it too.
        AppManagerAdapter.IDataChange dataChangeListener = (changeTimes) -> {
            mSaveBtn.setEnabled(true);
            updateSpecialView();
        };
        mCommonAppAdapter.setDataChangeListener(dataChangeListener);

        // Drag is allowed in all four directions because items sit in a grid; the swipe flags are
        // 0, so swiping is off and onSwiped does nothing.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT, 0) {
            RecyclerView.ViewHolder lastDragViewHolder;

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
                int startPos = current.getAdapterPosition();
                int endPos = target.getAdapterPosition();
                return true;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int startPos = viewHolder.getAdapterPosition();
                int endPos = target.getAdapterPosition();

                // The backing list is updated before notifyItemMoved so the adapter's positions
                // and the data agree; for example, dragging from 0 to 2 over [A,B,C] removes A and
                // re-adds it at 2, giving [B,C,A].
                if (startPos >= 0 && startPos < mCommonAppList.size()) {
                    AppItem tmpApp = mCommonAppList.remove(startPos);
                    if (tmpApp != null) {
                        mCommonAppList.add(endPos, tmpApp);
                    }
                }

                mCommonAppAdapter.notifyItemMoved(startPos, endPos);
                // Counts the drag as a change so the save button and empty-state views are
                // refreshed.
                mCommonAppAdapter.onChangeData();
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The dragged cell is enlarged to 110% while held. The holder is remembered
                // because ItemTouchHelper passes a null holder when the state returns to idle.
                if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    lastDragViewHolder = viewHolder;
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);
                }

                // On release the remembered cell is scaled back to normal size and forgotten.
                if (lastDragViewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    lastDragViewHolder.itemView.setScaleX(1f);
                    lastDragViewHolder.itemView.setScaleY(1f);
                    lastDragViewHolder = null;
                }
            }
        };

        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        // Only the common grid gets drag reordering; the my-apps grid is left without it.
        mItemTouchHelper.attachToRecyclerView(mCommonAppListView);

        updateSpecialView();
    }

    /**
     * Swaps each grid for its empty text when its list is null or empty. INVISIBLE on the drag
     * hint keeps its layout space, while GONE removes the grid entirely.
     */
    private void updateSpecialView() {
        if (mCommonAppList == null || mCommonAppList.size() == 0) {
            mCommonEmptyText.setVisibility(View.VISIBLE);
            mCommonAppListView.setVisibility(View.GONE);
            mDragTipsText.setVisibility(View.INVISIBLE);
        } else {
            mCommonEmptyText.setVisibility(View.GONE);
            mCommonAppListView.setVisibility(View.VISIBLE);
            mDragTipsText.setVisibility(View.VISIBLE);
        }
        if (mMyAppList == null || mMyAppList.size() == 0) {
            mMyAppListView.setVisibility(View.GONE);
            mMyAppEmptyText.setVisibility(View.VISIBLE);
        } else {
            mMyAppListView.setVisibility(View.VISIBLE);
            mMyAppEmptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save_btn) {
            saveAppChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        initToolbar();
        initView();
        updateListViews();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onReceiveRemote(Remote remote) {
        //收到消息
        if (remote == null) {
            return;
        }

        int action = remote.getAction();
        if (action == 2176) {
            //保存APP排序返回结果处理
            DialogManager.dismissDialog();

            // The body is cast to FNHttpsTrans without a check, so this action has to carry one.
            FNHttpsTrans trans = (FNHttpsTrans) remote.getBody();
            if (trans.isSuccess()) {
                // On success the user's app groups are fetched again from the server before the
                // toast and closing the screen.
                WorkHttpClient.getUserAppGroupSet();
                ToastUtil.showToast(this, AppCache.getString(R.string.save_succeed));
                onBackPressed();
            } else {
                ToastUtil.showToast(this, AppCache.getString(R.string.download_file_save_failed));
            }
        }
    }

    public void saveAppChanged() {
        // Shows the loading dialog that onReceiveRemote dismisses when the save reply arrives.
        DialogManager.showLoading(this);
        saveAppSort(mCommonAppList, mMyAppList);
    }

    /**
     * 保存app常用和我的app的排序
     *
     * @param commonApps 常用的app列表
     * @param myApps 我的app的列表
     */
    public void saveAppSort(List<AppItem> commonApps, List<AppItem> myApps) {
        // Builds one AppGroupItem per app. Common apps get group type 1 and their index as sort
        // number, so [X,Y] gives X=0 and Y=1; my apps get group type 2 and no sort number. A null
        // list adds nothing, so two null lists still send an empty list.
        List<AppGroupItem> list = new ArrayList<>();
        if (commonApps != null) {
            int len = commonApps.size();
            for (int i = 0; i < len; i++) {
                AppGroupItem item = new AppGroupItem();
                item.setAppId(commonApps.get(i).getAppId());
                item.setMySortNum(i);
                item.setGroupType(1);
                list.add(item);
            }
        }
        if (myApps != null) {
            int len = myApps.size();
            for (int i = 0; i < len; i++) {
                AppGroupItem item = new AppGroupItem();
                item.setAppId(myApps.get(i).getAppId());
                item.setGroupType(2);
                list.add(item);
            }
        }

        WorkHttpClient.saveUserAppGroupSet(list);
    }
}
