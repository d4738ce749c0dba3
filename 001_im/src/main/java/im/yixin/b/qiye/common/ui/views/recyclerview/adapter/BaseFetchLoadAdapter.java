/*
 * Base RecyclerView adapter that shows one row per entry of items or, when items is empty and the
 * empty container has children, a single empty row instead. getItemViewType picks the row type,
 * either the empty marker or the subclass type from getDataItemViewType. onCreateViewHolder builds
 * a holder for that type, and onBindViewHolder passes each data item to the abstract bindItem
 * together with its position and the hasMoreData flag. Header and footer counts are fixed at zero,
 * so data positions map straight to items indices. Grid and staggered layouts give the empty,
 * header and footer types the full row width.
 */
package im.yixin.b.qiye.common.ui.views.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import im.yixin.b.qiye.common.ui.views.recyclerview.holder.BaseViewHolder;

import java.util.List;

/**
 * 基础的adapter，支持空布局
 */
public abstract class BaseFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int MAX_HEADERS_COUNT = 0;
    private static final int MAX_FOOTERS_COUNT = 0;
    /**
     * These view-type markers share one number space with getDataItemViewType results, so a
     * subclass type equal to one of them is created and bound as that special row.
     */
    private static final int EMPTY_VIEW = 0x00001004;

    private static final int HEADER_VIEW = 0x00001000;

    private static final int FOOTER_VIEW = 0x00001002;
    /**
     * Forwarded unchanged as the hasMore argument of every bindItem call.
     */
    private boolean hasMoreData;

    /**
     * context and inflater are taken from the parent on each onCreateViewHolder call, so
     * inflateView can be used only after a holder has been created.
     */
    protected Context context;
    protected LayoutInflater inflater;
    protected int defaultLayoutId;
    /**
     * items must be non-null before the adapter is queried, because getItemCount, getItemViewType,
     * getEmptyStatus and binding read it directly.
     */
    protected List<T> items;
    //空界面布局
    private FrameLayout emptyView;
    //是否显示空布局
    private boolean showEmpty;
    //加载更多是否可用
    private boolean footerEnabled;
    private boolean loadMoreAtEnd;
    //加载更多阈值
    private int loadMoreThreshold;
    private int headerCount;
    private int footerCount;

    /**
     * BaseViewHolder
     */
    protected K createBaseViewHolder(View view) {
        // The cast is unchecked because of erasure. If K is a narrower holder type, the mismatch
        // shows up only where the result is used as K.
        return (K) new BaseViewHolder(view);
    }

    /**
     * 默认的创建器
     */
    protected K createDefaultViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(inflateView(layoutResId, parent));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only GridLayoutManager gets a span lookup here; staggered layouts are handled per holder
        // in onViewAttachedToWindow. The layout manager must already be set when the adapter
        // attaches, or this check sees null and installs nothing.
        final RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Special rows take the whole span count, for example all 3 cells of a
                    // 3-column grid, while data rows take 1 cell.
                    int type = getItemViewType(position);
                    if (type == EMPTY_VIEW || type == FOOTER_VIEW || type == HEADER_VIEW) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    private int getHeaderCount() {
        return MAX_HEADERS_COUNT;
    }

    private int getFooterCount() {
        return MAX_FOOTERS_COUNT;
    }

    @Override
    public int getItemCount() {
        int count;
        // Status 1 means exactly one row. Otherwise, for example, 5 items give 5 + 0 + 0 = 5 rows.
        if (getEmptyStatus() == 1) {
            //空布局时只有一项
            count = 1;
        } else {
            count = items.size() + getHeaderCount();
            count += getFooterCount();
        }
        return count;
    }

    /**
     * 绑定头布局
     */
    private K createHeaderViewHolder(ViewGroup parent) {
        throw new NullPointerException();
    }

    /**
     * 绑定尾布局
     */
    private K createFooterViewHolder(ViewGroup parent) {
        throw new NullPointerException();
    }

    /**
     * 获取多item类型
     */
    @Override
    public int getItemViewType(int position) {
        if (getEmptyStatus() == 1) {
            return EMPTY_VIEW;
        }
        checkHeaderPosition(position);
        checkFooterPosition(position);

        int headerCount = getHeaderCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        } else {
            // With zero headers the position is used as is, and it indexes items directly.
            position -= headerCount;
            if (position < items.size()) {
                return getDataItemViewType(position);
            } else {
                return FOOTER_VIEW;
            }
        }
    }


    /**
     * 子类重写此方法用于支持<p/>
     * 多条目{@link BaseMultiItemFetchLoadAdapter}
     */
    protected int getDataItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * create view here
     */
    protected K createDataViewHolder(ViewGroup parent, int viewType) {
        return createDefaultViewHolder(parent, defaultLayoutId);
    }

    /**
     * 返回是否开启空布局
     */
    public int getEmptyStatus() {
        // Returns 1 only when the empty container exists and has at least one child, showEmpty is
        // true and items is empty. Every other combination gives 0.
        if (emptyView == null || emptyView.getChildCount() == 0) {
            return 0;
        }
        if (showEmpty) {
            return items.size() == 0 ? 1 : 0;
        }
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        K k;
        switch (viewType) {
            case EMPTY_VIEW:
                k = createBaseViewHolder(emptyView);
                break;
            case HEADER_VIEW:
                k = createHeaderViewHolder(parent);
                break;
            case FOOTER_VIEW:
                k = createFooterViewHolder(parent);
                break;
            default:
                k = createDataViewHolder(parent, viewType);
        }
        return k;
    }

    private void checkHeaderPosition(int pos) {
        if (getHeaderCount() == 0) {
            return;
        }
        if (pos <= headerCount - 1) {
            throw new NullPointerException();
        }
    }

    private void checkFooterPosition(int pos) {
        if (getFooterCount() == 0) {
            return;
        }
        if (pos >= getItemCount() - footerCount) {
            throw new NullPointerException();
        }

    }

    /**
     * 填充布局
     * <p/>
     * 重写某个相应的布局
     */
    protected View inflateView(int layoutId, ViewGroup parent) {
        // Passing false for attachToRoot lets RecyclerView add the view itself, while parent still
        // supplies the layout params.
        return inflater.inflate(layoutId, parent, false);
    }



    @Override
    public void onBindViewHolder(K k, int position) {
        // The switch uses the holder's own type, not the position, so the empty row binds nothing.
        int viewType = k.getItemViewType();
        switch (viewType) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
                throw new NullPointerException();
            case EMPTY_VIEW:
                break;
            // The item index is the holder's layout position minus the header count (0). That can
            // differ from position while adapter updates are still pending.
            default:
                //header上移
                bindItem(k, items.get(k.getLayoutPosition() - getHeaderCount()), position, hasMoreData);
        }
    }

    /**
     * 绑定item布局
     */
    protected abstract void bindItem(K k, T item, int position, boolean hasMore);

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);

        // Special rows are made full span in staggered grids; data rows go to tryLoadMore.
        int type = holder.getItemViewType();
        boolean isStaggered = type == EMPTY_VIEW || type == FOOTER_VIEW ||
                type == HEADER_VIEW;

        if (isStaggered) {
            setFullSpan2(holder);
        } else {
            tryLoadMore(holder);
        }
    }

    /**
     * 流式布局如果有空布局等布局时，特殊处理
     */
    protected void setFullSpan2(RecyclerView.ViewHolder holder) {
        // Only staggered layout params carry a full-span flag, so holders under other layout
        // managers are left as they are.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                    .getLayoutParams();
            params.setFullSpan(true);
        }
    }

    private void tryLoadMore(RecyclerView.ViewHolder holder) {
        if (footerEnabled) {
            if (!loadMoreAtEnd || holder.getLayoutPosition() > loadMoreThreshold) {
                View view = holder.itemView;
                throw new NullPointerException();
            }
        }
    }


    public interface AdapterHook {
    }


}
