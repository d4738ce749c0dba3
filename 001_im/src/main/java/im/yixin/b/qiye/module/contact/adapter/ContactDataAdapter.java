/*
 * Feeds a ListView with contact rows. load and query start a ContactDataTask over the data
 * provider and the filter. Each delivery from the newest task replaces datas, refills the shared
 * letter-index map and notifies the list and every letter-index controller; deliveries from older
 * tasks are dropped. Rows are drawn by holder classes registered per item type with addViewHolder,
 * and the registration order sets the view type numbers. Subclasses add leading rows through
 * onNonDataItems and react to the end of a load through onPostLoad and notifyFinish.
 */
package im.yixin.b.qiye.module.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.model.AbsContactDataList;
import im.yixin.b.qiye.module.contact.model.ContactDataList;
import im.yixin.b.qiye.module.contact.model.ContactDataTask;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.b.qiye.module.contact.viewholder.OnItemChildClickListener;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexController;
import im.yixin.business.qiye.common.ui.views.letterindex.LetterIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import search.SearchQuery;

/**
 * 通讯录列表适配器：数据来自 IDataProvider，按分组策略归组，每种条目类型由注册的 ViewHolder 展示
 */
public class ContactDataAdapter extends BaseAdapter {

    protected final Context context;

    private final ContactGroupStrategy groupStrategy;

    private final IDataProvider dataProvider;

    /**
     * Maps item type to holder class. Registering a type again swaps in the new class but keeps
     * the type's first view-type index.
     */
    private final Map<Integer, Class<? extends BaseContactViewHolder>> viewHolderMap = new LinkedHashMap<>();

    /**
     * Item types in registration order; a row's view type is the index of its item type here.
     */
    private final List<Integer> viewTypes = new ArrayList<>();

    // 字母索引位置，每次加载后刷新内容
    private final Map<String, Integer> indexes = new HashMap<>();

    /**
     * Every controller made by createLivIndex; each holds the same indexes map, so onData
     * refreshes them by refilling that map in place.
     */
    private final List<LetterIndexController> letterIndexes = new ArrayList<>();

    /**
     * The latest list delivered by the current task; null before the first delivery, which makes
     * getCount 0.
     */
    public AbsContactDataList datas;

    private SearchQuery query;

    private ContactItemFilter filter;

    /**
     * The most recently started task; any other task counts as cancelled.
     */
    private ContactDataTask task;

    private OnItemChildClickListener onItemChildClickListener;

    public ContactDataAdapter(Context context, ContactGroupStrategy groupStrategy, IDataProvider dataProvider) {
        this.context = context;
        this.groupStrategy = groupStrategy;
        this.dataProvider = dataProvider;
    }

    /**
     * Register holders before the list first asks getViewTypeCount, since a list view expects that
     * count to stay fixed.
     */
    public final void addViewHolder(int itemType, Class<? extends BaseContactViewHolder> viewHolder) {
        if (!viewHolderMap.containsKey(itemType)) {
            viewTypes.add(itemType);
        }
        viewHolderMap.put(itemType, viewHolder);
    }

    public void setOnItemChildClick(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public void setFilter(ContactItemFilter filter) {
        this.filter = filter;
    }

    /** Rows matched here show as selected and cannot be changed (already chosen before). */
    protected ContactItemFilter selectedDisableFilter;

    /** Rows matched here show as unselected and cannot be picked. */
    protected ContactItemFilter notSelectDisableFilter;

    public void setSelectedDisableFilter(ContactItemFilter filter) {
        this.selectedDisableFilter = filter;
    }

    public void setNotSelectedDisableFilter(ContactItemFilter filter) {
        this.notSelectDisableFilter = filter;
    }

    public boolean isSelectedDisabled(ContactItem item) {
        return selectedDisableFilter != null && selectedDisableFilter.filter(item);
    }

    public boolean isNotSelectedDisabled(ContactItem item) {
        return notSelectDisableFilter != null && notSelectDisableFilter.filter(item);
    }

    /** A number of an already chosen contact counts as chosen. */
    public boolean isSubItemSelected(ContactItem item, ContactItemInner inner) {
        // True only when the contact is locked as already chosen and this entry is in its selected
        // set.
        return isSelectedDisabled(item) && item.getSelectedMobile().contains(inner);
    }

    public boolean isSubItemEnabled(ContactItem item, ContactItemInner inner) {
        // The entry itself is not checked: every entry of a contact is enabled unless the whole
        // contact is locked as unpickable.
        return !isNotSelectedDisabled(item);
    }

    public SearchQuery getQuery() {
        return query;
    }

    public void clearQuery() {
        query = null;
    }

    /**
     * 加载全部数据（不带搜索条件）
     */
    public final void load(boolean reload) {
        // Without reload, an existing list is kept, so repeat calls do nothing once data has
        // arrived.
        if (!reload && datas != null) {
            return;
        }
        startTask(null, true);
    }

    public final void query(String text) {
        // Null or empty text becomes a null query, which loads the full list with its leading
        // non-data rows.
        query(TextUtils.isEmpty(text) ? null : new SearchQuery(text));
    }

    public final void query(SearchQuery searchQuery) {
        // all is true only for a null query, so search results never get the leading rows.
        startTask(searchQuery, searchQuery == null);
    }

    /**
     * Each call replaces task, so the earlier task's later deliveries fail the identity checks
     * below.
     */
    private void startTask(SearchQuery searchQuery, boolean all) {
        query = searchQuery;
        ContactDataTask current = new ContactDataTask(searchQuery, dataProvider, filter) {
            @Override
            protected void onPreProvide(AbsContactDataList dataList) {
                // Rows that are not data (function entries etc.) head the full list only.
                List<? extends BaseContactItem> items = all ? onNonDataItems() : null;
                if (items != null) {
                    for (BaseContactItem item : items) {
                        dataList.add(item);
                    }
                }
            }
        };
        // Assigned before run, so deliveries made while run is still executing already count as
        // coming from the current task.
        task = current;
        current.setHost(new ContactDataTask.Host() {
            @Override
            public boolean isCancelled(ContactDataTask call) {
                return ContactDataAdapter.this.isCancelled(call);
            }

            @Override
            public void onData(ContactDataTask call, AbsContactDataList dataList, boolean isDone) {
                ContactDataAdapter.this.onData(call, dataList, isDone);
                // The end-of-load hooks fire only for the final delivery of the task that is still
                // current. Example: query("a") then query("ab") reports only the "ab" results,
                // whichever finishes first.
                if (isDone && call == task) {
                    // queryText is null for a full load.
                    onPostLoad(dataList.isEmpty(), searchQuery == null ? null : searchQuery.text, all, dataList.getCount());
                    notifyFinish(dataList);
                }
            }
        });
        // Each task fills a fresh ContactDataList built on the adapter's group strategy.
        current.run(new ContactDataList(groupStrategy));
    }

    private boolean isCancelled(ContactDataTask call) {
        return call != task;
    }

    private void onData(ContactDataTask call, AbsContactDataList dataList, boolean isDone) {
        // A superseded task must not overwrite the rows of a newer one.
        if (call != task) {
            return;
        }
        datas = dataList;
        // Cleared and refilled rather than reassigned, because the letter-index controllers hold
        // this same map.
        indexes.clear();
        if (dataList.getIndexes() != null) {
            indexes.putAll(dataList.getIndexes());
        }
        notifyDataSetChanged();
        for (LetterIndexController letterIndex : letterIndexes) {
            letterIndex.onChanged();
        }
    }

    /** Extra rows shown above the data when nothing is searched; none by default. */
    protected List<? extends BaseContactItem> onNonDataItems() {
        return null;
    }

    /**
     * 加载结束
     */
    protected void onPostLoad(boolean empty, String queryText, boolean all, int total) {
    }

    protected void notifyFinish(AbsContactDataList list) {
    }

    public LetterIndexController createLivIndex(ListView listView, LetterIndexView letterIndexView, TextView hintText, ImageView hintImage) {
        LetterIndexController controller = new LetterIndexController(listView, letterIndexView, hintText, hintImage, indexes);
        letterIndexes.add(controller);
        return controller;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.getCount();
    }

    @Override
    public BaseContactItem getItem(int position) {
        return datas == null ? null : datas.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, since a list view needs a positive count even when no holder is registered.
        return Math.max(1, viewTypes.size());
    }

    @Override
    public int getItemViewType(int position) {
        BaseContactItem item = getItem(position);
        // An item type without a registered holder gives indexOf's -1, the value of
        // IGNORE_ITEM_VIEW_TYPE, so such rows are not recycled.
        return item == null ? IGNORE_ITEM_VIEW_TYPE : viewTypes.indexOf(item.getItemType());
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseContactItem item = getItem(position);
        Class<? extends BaseContactViewHolder> clazz = item == null ? null : viewHolderMap.get(item.getItemType());
        // A row without a holder gets an empty placeholder view.
        if (clazz == null) {
            return new View(context);
        }
        BaseContactViewHolder holder;
        // A recycled view is reused only when the holder in its tag is of the class this row
        // needs.
        if (convertView != null && clazz.isInstance(convertView.getTag())) {
            holder = (BaseContactViewHolder) convertView.getTag();
        } else {
            try {
                // Holder classes need an accessible no-argument constructor; if creation fails,
                // the error is rethrown unchecked.
                holder = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.create(context);
            holder.getView().setTag(holder);
        }
        // Both calls run every time, because a recycled holder still carries the previous position
        // and item.
        holder.refresh(this, position, item);
        holder.addChildViewClick(onItemChildClickListener, position, item);
        return holder.getView();
    }
}
