/*
 * Binds a compact file row showing only the file name, with an inset divider between rows and a
 * full-width divider under the last one.
 */
package im.yixin.b.qiye.module.clouddisk.viewholder;

import android.view.View;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.module.clouddisk.model.TeamFileMeta;
import im.yixin.qiye.R;

public class FileSimpleViewHolder extends AdapterViewHolder {

    private TextView fileName;

    protected View marginDivider;

    protected View fullDivider;

    private TeamFileMeta teamFileMeta;

    @Override
    protected int getResId() {
        return R.layout.view_simple_file_list_item;
    }

    @Override
    protected void inflate() {
        fileName = (TextView) view.findViewById(R.id.file_name);
    }

    @Override
    protected void refresh(Object item) {
        teamFileMeta = (TeamFileMeta) item;

        // The dividers are looked up on every refresh, not in inflate, so they are set before use
        // here.
        marginDivider = view.findViewById(R.id.margin_divider);
        fullDivider = view.findViewById(R.id.full_divider);
        fileName.setText(teamFileMeta.getName());

        // The divider choice is made on each bind because a reused row may move to or from the
        // last position.
        if (isLastItem()) {
            marginDivider.setVisibility(View.GONE);
            fullDivider.setVisibility(View.VISIBLE);
        } else {
            marginDivider.setVisibility(View.VISIBLE);
            fullDivider.setVisibility(View.GONE);
        }
    }
}
