/*
 * List adapter for favor items built on BaseListAdapter. It adds only a search-mode flag that
 * callers set and read, and the adapter's shown code does not act on that flag.
 */
package im.yixin.b.qiye.module.favor;

import android.content.Context;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.b.qiye.module.favor.model.FavorModel;

import java.util.List;

public class FavorAdapter extends BaseListAdapter<FavorModel> {

    /**
     * Starts as false until setSearchMode is called.
     */
    private boolean isSearchMode;

    public FavorAdapter(Context context, List<FavorModel> data, ViewHolderProvider viewHolderProvider) {
        super(context, data, viewHolderProvider);
    }


    public boolean isSearchMode() {
        return isSearchMode;
    }

    public void setSearchMode(boolean searchMode) {
        isSearchMode = searchMode;
    }
}
