/*
 * Adds several row types to the base adapter. getItemType gives each item's type, and addItemType
 * links that type to a layout and a binder class. Binders are created by reflection on first use
 * and cached per type and per item key, so rows whose items share a key share one binder instance.
 */
package im.yixin.b.qiye.common.ui.views.recyclerview.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import app.ui.binder.BaseRecyclerBinder;

import im.yixin.b.qiye.common.ui.views.recyclerview.holder.BaseViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 多布局支持
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseFetchLoadAdapter<T, K> {
    /**
     * All three maps are keyed by view type and filled together by addItemType. For an
     * unregistered type, getLayoutId unboxes null and the binder lookup in bindItem fails.
     */
    private SparseArray<Integer> layoutIds = new SparseArray<>();
    private Map<Integer, Map<String, BaseRecyclerBinder>> providerCache = new HashMap<>();
    private SparseArray<Class<? extends BaseRecyclerBinder>> itemProviderClasses = new SparseArray<>();

    protected abstract int getItemType(T t);

    /**
     * Registers a view type's layout and binder class; a subclass registers each type that
     * getItemType returns.
     */
    protected void addItemType(int viewType, int layoutId, Class<? extends BaseRecyclerBinder> binderClass) {
        layoutIds.put(viewType, layoutId);
        itemProviderClasses.put(viewType, binderClass);
        providerCache.put(viewType, new HashMap<>());
    }

    /**
     * 找到布局
     */
    private int getLayoutId(int viewType) {
        return layoutIds.get(viewType);
    }

    /**
     * 按item的key缓存binder并绑定
     */
    @Override
    protected void bindItem(K k, T item, int position, boolean hasMore) {
        String itemKey = getItemKey(item);
        int viewType = k.getItemViewType();
        // The cache key is getItemKey(item); two items with equal keys reuse one binder, and
        // HashMap also accepts a null key.
        BaseRecyclerBinder binder = providerCache.get(viewType).get(itemKey);
        if (binder == null) {
            try {
                // The first declared constructor is called with this adapter as its only argument,
                // so each binder class needs such a constructor. getDeclaredConstructors returns
                // them in no specified order. Any reflection failure is only printed, and the item
                // is left unbound.
                Constructor<?> c = itemProviderClasses.get(viewType).getDeclaredConstructors()[0];
                c.setAccessible(true);
                binder = (BaseRecyclerBinder) c.newInstance(this);
                //添加到缓存池中
                providerCache.get(viewType).put(itemKey, binder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (binder != null) {
            binder.bind(k, item, position, hasMore);
        }
    }

    protected abstract String getItemKey(T item);

    @Override
    protected int getDataItemViewType(int position) {
        // The base class has already removed the header offset from position.
        return getItemType(items.get(position));
    }

    @Override
    protected K createDataViewHolder(ViewGroup parent, int viewType) {
        return createDefaultViewHolder(parent, getLayoutId(viewType));
    }


}
