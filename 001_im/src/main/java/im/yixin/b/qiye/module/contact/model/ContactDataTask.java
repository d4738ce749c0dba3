/*
 * Runs one contact search against a data provider and hands the merged result to a host. run asks
 * the provider once per data type and merges each batch into a new list built on the previous one.
 * It checks the host for cancellation between steps and publishes a single final list marked done.
 * With no host set, nothing is reported and no cancellation is ever seen.
 */
package im.yixin.b.qiye.module.contact.model;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;

import java.util.List;

import search.SearchQuery;

/**
 * 搜索任务
 */

public class ContactDataTask {

    private final SearchQuery query;
    private final IDataProvider dataProvider;
    private final ContactItemFilter filter;
    private Host host;

    public ContactDataTask(SearchQuery query, IDataProvider dataProvider, ContactItemFilter filter) {
        this.query = query;
        this.dataProvider = dataProvider;
        this.filter = filter;
    }

    /**
     * Appends each item unless a non-null filter returns true for it; a null filter keeps every
     * item.
     */
    private static void add(AbsContactDataList dataList, List<BaseContactItem> items, ContactItemFilter filter) {
        for (BaseContactItem item : items) {
            if (filter != null && filter.filter(item)) {
                continue;
            }
            dataList.add(item);
        }
    }

    private boolean isCancelled() {
        return host != null && host.isCancelled(this);
    }

    /**
     * Stamps the list with this task's query before handing it over; with no host the result is
     * dropped.
     */
    private void publish(AbsContactDataList dataList, boolean isDone) {
        if (host == null) {
            return;
        }
        dataList.setQuery(query);
        host.onData(this, dataList, isDone);
    }

    /**
     * Hook for subclasses to seed the list before any provider call; the default does nothing.
     */
    protected void onPreProvide(AbsContactDataList dataList) {

    }

    /**
     * 运行搜索
     */
    public final void run(AbsContactDataList dataList) {
        if (isCancelled()) {
            return;
        }
        onPreProvide(dataList);
        if (isCancelled()) {
            return;
        }
        AbsContactDataList preDataList = dataList;
        for (int i = 0; i < dataProvider.getDataTypeCount(); i++) {
            if (isCancelled()) {
                return;
            }
            List<BaseContactItem> items = dataProvider.provide(query, i);

            // Each pass copies the previous list, adds the new filtered batch, then adds the
            // previous list, and builds; with two data types that is two provide calls and one
            // publish.
            AbsContactDataList current = preDataList.copy();
            add(current, items, filter);
            current.add(preDataList);
            current.build();
            if (isCancelled()) {
                return;
            }
            preDataList = current;
        }

        //查询完毕，发布结果
        publish(preDataList, true);
    }

    public final void setHost(Host host) {
        this.host = host;
    }

    public interface Host {
        boolean isCancelled(ContactDataTask call);

        void onData(ContactDataTask call, AbsContactDataList dataList, boolean isDone);
    }
}
