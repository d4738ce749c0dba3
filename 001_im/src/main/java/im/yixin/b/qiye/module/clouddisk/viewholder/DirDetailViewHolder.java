/*
 * Binds a folder row through the file row's refresh, then replaces its icon with the folder icon
 * and hides the download item that this refresh had made visible.
 */
package im.yixin.b.qiye.module.clouddisk.viewholder;

import android.view.View;

import im.yixin.qiye.R;

public class DirDetailViewHolder extends FileDetailViewHolder {

    @Override
    protected void refresh(Object item) {
        super.refresh(item);

        fileIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.file_folder));
        menuDownload.setVisibility(View.GONE);
    }
}
