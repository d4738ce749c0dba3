/*
 * Binds AppItem lists to RecyclerView cells that show an icon and a name, and opens the app when a
 * cell is tapped. Cell creation goes through itemLayoutId and prepareItemView, and binding goes
 * through refresh, so subclasses can swap the layout, look up extra views and replace the click
 * behaviour.
 */
package im.yixin.b.qiye.module.work.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import im.yixin.b.qiye.module.work.AppHelper;
import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.qiye.R;

import java.util.List;

public class AppItemAdapter extends RecyclerView.Adapter<AppItemAdapter.AppItemViewHolder> {

    /**
     * Shared by all instances: icons are fitted centred and show the default app icon while
     * loading or when loading fails.
     */
    protected static RequestOptions options = new RequestOptions()
            .fitCenter()
            .placeholder(R.drawable.op_app_default_icon)
            .error(R.drawable.op_app_default_icon);

    private Context mContext;

    private LayoutInflater mInflater;

    protected List<AppItem> mList;

    private OnItemClickListener onItemClickListener;

    public static class AppItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView appIconView;

        public TextView appNameText;

        public ImageView iconImage;

        public AppItemViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public void onBindViewHolder(AppItemViewHolder holder, int position) {
        // An out-of-range position or a null list leaves the cell unbound instead of throwing.
        if (position >= 0 && mList != null && position < mList.size()) {
            AppItem item = mList.get(position);
            refresh(item, holder);
        }

    }

    @Override
    public AppItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Subclass hooks: the layout comes from itemLayoutId, and the views are looked up in
        // prepareItemView before any bind.
        View view = mInflater.inflate(itemLayoutId(), parent, false);
        AppItemViewHolder viewHolder = new AppItemViewHolder(view);
        prepareItemView(viewHolder, view);
        return viewHolder;
    }

    public AppItemAdapter(Context context, List<AppItem> appItems) {
        mContext = context;
        mList = appItems;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public int itemLayoutId() {
        return R.layout.view_app_item;
    }

    /**
     * 通用的点击事件，可以直接重写这个方法，也可以重写refresh方法
     */
    public void onItemClick(AppItem item, RecyclerView.ViewHolder holder) {
        // Opening an app needs an Activity, so with any other Context a tap does nothing.
        if (mContext instanceof Activity) {
            AppHelper.onAppItemClick(item, (Activity) mContext);
        }
    }

    public void prepareItemView(AppItemViewHolder holder, View itemView) {
        holder.appIconView = itemView.findViewById(R.id.app_icon);
        holder.appNameText = itemView.findViewById(R.id.app_name);
    }

    /**
     * 刷新item， 子类可以重写这个方法，此方法专注于视图属性及点击响应方法的设置，并不掺杂业务逻辑
     */
    public void refresh(AppItem item, AppItemViewHolder holder) {
        if (item == null || holder == null) {
            return;
        }

        Glide.with(holder.appIconView)
                .load(item.getIcon())
                .apply(options)
                .into(holder.appIconView);

        holder.appNameText.setText(item.getAppName());

        // A registered listener is asked first; the default onItemClick runs only when none is set
        // or it returns false. The click listener is rebound on each refresh because it captures
        // this item.
        holder.itemView.setOnClickListener((v) -> {
            if (onItemClickListener == null || !onItemClickListener.onItemClick(holder, item)) {
                onItemClick(item, holder);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
