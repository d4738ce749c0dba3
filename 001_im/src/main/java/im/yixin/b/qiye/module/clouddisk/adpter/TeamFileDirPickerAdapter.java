/*
 * Binds team disk entries to list rows by passing the context, the entry list and a view-holder
 * provider straight to BaseListAdapter, which does all the row work.
 */
package im.yixin.b.qiye.module.clouddisk.adpter;

import android.content.Context;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;

import java.util.List;

/** Rows of the team folder picker. */
public class TeamFileDirPickerAdapter extends BaseListAdapter<TeamFileMeta> {
    public TeamFileDirPickerAdapter(Context context, List<TeamFileMeta> items, ViewHolderProvider provider) {
        super(context, items, provider);
    }
}
