/*
 * List adapter for team folder entries that adds two things to the base binding: file rows get the
 * screen's click listener, and each row's checkbox follows batch mode and the screen's selection,
 * asked through ViewStateGetter by position.
 */
package im.yixin.b.qiye.module.clouddisk.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.b.qiye.module.clouddisk.viewholder.FileDetailViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;

import java.util.List;

/**
 * Rows of a team folder. File rows get the screen's menu listener; in batch mode each row shows
 * its checkbox, ticked as the screen's selection says.
 */
public class TeamFileBrowserAdapter extends BaseListAdapter<TeamFileMeta> {

    public interface ViewStateGetter {
        boolean isItemSelected(int position);
    }

    /**
     * Given only to rows whose holder is a FileDetailViewHolder; other row types stay as the base
     * adapter binds them.
     */
    private final FileDetailViewHolder.FileDetailViewClickListener clickListener;
    private ViewStateGetter viewStateGetter;
    private boolean batchOpEnable;

    public TeamFileBrowserAdapter(Context context, List<TeamFileMeta> items, ViewHolderProvider provider,
            FileDetailViewHolder.FileDetailViewClickListener clickListener) {
        super(context, items, provider);
        this.clickListener = clickListener;
    }

    public void setViewStateCallBack(ViewStateGetter getter) {
        viewStateGetter = getter;
    }

    public void setBatchOpEnable(boolean enable) {
        batchOpEnable = enable;
    }

    public boolean isBatchOpEnable() {
        return batchOpEnable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag before binding tells recycled rows from fresh ones: a changed tag means the base
        // adapter has just made a new holder.
        Object old = convertView == null ? null : convertView.getTag();
        View view = super.getView(position, convertView, parent);
        Object tag = view.getTag();
        if (tag instanceof FileDetailViewHolder) {
            FileDetailViewHolder holder = (FileDetailViewHolder) tag;
            if (tag != old) {
                // a new row: give it the listener, then bind it again so that it sees it
                holder.setClickListener(clickListener);
                view = super.getView(position, view, parent);
            }
            View checkBox = view.findViewById(android.R.id.checkbox);
            if (checkBox != null) {
                // Gone rather than invisible outside batch mode, so it takes no space.
                checkBox.setVisibility(batchOpEnable ? View.VISIBLE : View.GONE);
            }
            // Set on every bind, so a recycled row never keeps a tick from another position;
            // outside batch mode, or with no getter, it is false.
            holder.setChecked(batchOpEnable && viewStateGetter != null && viewStateGetter.isItemSelected(position));
        }
        return view;
    }
}
