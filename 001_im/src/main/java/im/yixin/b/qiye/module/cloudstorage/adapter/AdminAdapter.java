/*
 * Shows a list of AdminItem through views from the given ViewHolderProvider, adding nothing to
 * BaseListAdapter except the item type.
 */
package im.yixin.b.qiye.module.cloudstorage.adapter;

import android.content.Context;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.module.cloudstorage.model.AdminItem;

import java.util.List;

public class AdminAdapter extends BaseListAdapter<AdminItem> {

    public AdminAdapter(Context context, List<AdminItem> data, ViewHolderProvider provider) {
        super(context, data, provider);
    }

}
