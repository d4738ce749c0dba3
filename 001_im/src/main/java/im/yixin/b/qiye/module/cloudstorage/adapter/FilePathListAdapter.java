/*
 * Shows a list of PathRecord through views from the given ViewHolderProvider, adding nothing to
 * BaseListAdapter except the item type.
 */
package im.yixin.b.qiye.module.cloudstorage.adapter;

import android.content.Context;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;

import java.util.List;

public class FilePathListAdapter extends BaseListAdapter<PathRecord> {

    public FilePathListAdapter(Context context, List<PathRecord> data, ViewHolderProvider providers) {
        super(context, data, providers);
    }

}
