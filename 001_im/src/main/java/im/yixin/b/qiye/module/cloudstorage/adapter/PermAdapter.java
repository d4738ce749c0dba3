/*
 * List adapter for PermItem rows that keeps the PermActionDelegate given at construction and never
 * replaces it. It returns that delegate through PermActionDelegate.Holder, so anything that holds
 * the adapter as a Holder can reach the delegate.
 */
package im.yixin.b.qiye.module.cloudstorage.adapter;

import android.content.Context;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.module.cloudstorage.model.PermItem;

import java.util.List;

public class PermAdapter extends BaseListAdapter<PermItem> implements PermActionDelegate.Holder {

    private final PermActionDelegate actionDelegate;

    public PermAdapter(Context context, List<PermItem> data, ViewHolderProvider providers, PermActionDelegate delegate) {
        super(context, data, providers);
        actionDelegate = delegate;
    }

    @Override
    public PermActionDelegate getDelegate() {
        return actionDelegate;
    }

}
