/*
 * Extends the app grid adapter for the management screen: a tap on a cell or on its action icon
 * removes the item and inserts it into a linked adapter. The my-apps instance inserts by
 * descending sort number and the other appends. Every insert or remove bumps a change counter and
 * notifies a listener.
 */
package im.yixin.b.qiye.module.work.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import im.yixin.qiye.common.util.IntUtils;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.qiye.R;

import java.util.List;

public class AppManagerAdapter extends AppItemAdapter {

    private boolean mIsMyApp;

    private AppManagerAdapter mOtherAdapter;

    /**
     * Counts inserts, removes and drags since creation, and is passed to the listener on each
     * change.
     */
    private int mChangeTimes = 0;

    private IDataChange mDataChangeListener;

    public AppManagerAdapter(Context context, List<AppItem> appItems, boolean isMyApp) {
        super(context, appItems);
        mIsMyApp = isMyApp;
    }

    public void changeAction(int itemPos, AppItem app) {
        removeItem(itemPos, true);
    }

    public void insertItem(AppItem app, boolean resortNiceness) {
        int inserPos = -1;

        if (mIsMyApp) {
            //我的应用需要按照显示优先度大小插入指定位置
            Integer PRINT_COUNT = IntUtils.parseIntOrNull(app.getSortNum());
            int appSize = mList.size();
            for (int i = 0; i < appSize; i++) {
                AppItem low = mList.get(i);
                Integer lowSort = IntUtils.parseIntOrNull(low.getSortNum());
                if (PRINT_COUNT != null && lowSort != null && PRINT_COUNT >= lowSort) {
                    inserPos = i;
                    break;
                }
            }

            if (inserPos >= 0) {
                mList.add(inserPos, app);
            }
        }

        if (inserPos == -1) {
            mList.add(app);
            inserPos = mList.size() - 1;
        }

        notifyItemInserted(inserPos);
        // Positions from the insert point onward are rebound because they all shifted by one.
        notifyItemRangeChanged(inserPos, mList.size() - inserPos);
        onChangeData();
    }

    @Override
    public int itemLayoutId() {
        return R.layout.view_app_manager_item;
    }

    public void onChangeData() {
        ++mChangeTimes;
        if (mDataChangeListener != null) {
            mDataChangeListener.onDataChange(mChangeTimes);
        }
    }

    @Override
    public void prepareItemView(AppItemViewHolder holder, View itemView) {
        super.prepareItemView(holder, itemView);
        holder.iconImage = itemView.findViewById(R.id.action_icon);
    }

    @Override
    public void refresh(AppItem item, AppItemViewHolder holder) {
        super.refresh(item, holder);
        // Replaces the base click listener, so a tap moves the item instead of opening the app.
        // The position is read at tap time because earlier moves shift it.
        holder.iconImage.setImageResource(mIsMyApp ? R.drawable.app_manager_add : R.drawable.app_manager_remove);

        View.OnClickListener actionListener = v -> changeAction(holder.getAdapterPosition(), item);
        holder.itemView.setOnClickListener(actionListener);
        holder.iconImage.setOnClickListener(actionListener);
    }

    public void removeItem(int pos, boolean resortNiceness) {
        if (pos < 0 || pos >= mList.size()) {
            return;
        }
        AppItem deleteApp = mList.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, mList.size() - pos);
        if (resortNiceness) {
            if (mOtherAdapter != null) {
                mOtherAdapter.insertItem(deleteApp, false);
            }
        }
        onChangeData();
    }

    public void setAssociateAdapter(AppManagerAdapter associateAdapter) {
        mOtherAdapter = associateAdapter;
    }

    public void setDataChangeListener(IDataChange changeListener) {
        if (mDataChangeListener != changeListener) {
            mDataChangeListener = changeListener;
        }
    }

    public interface IDataChange {
        void onDataChange(int changeTimes);
    }
}
