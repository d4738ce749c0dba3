/*
 * List adapter for cloud-storage file items that passes one FileActionDelegate to every
 * FileViewHolder it returns. Through the delegate, a row's move, delete, rename, share, preview
 * and download requests reach the host, and the host supplies the browser mode and a first-level
 * directory id. The adapter also stores a root directory id for callers.
 */
package im.yixin.b.qiye.module.cloudstorage.adapter;

import android.content.Context;
import android.view.View;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.common.BrowserMode;
import im.yixin.b.qiye.module.cloudstorage.model.FileItem;
import im.yixin.b.qiye.module.cloudstorage.model.FileMetaData;
import im.yixin.b.qiye.module.cloudstorage.viewholder.FileViewHolder;

import java.util.List;

public class DiskFileAdapter extends BaseListAdapter<FileItem> {

    /**
     * Stays -1 until setRootDirId is called; this class only stores and returns it.
     */
    private long rootDirId = -1;
    private FileActionDelegate actionDelegate;

    public DiskFileAdapter(Context context, List<FileItem> data, ViewHolderProvider providers, FileActionDelegate delegate) {
        super(context, data, providers);
        actionDelegate = delegate;
    }

    public long getRootDirId() {
        return rootDirId;
    }

    public void setRootDirId(long rootDirId) {
        this.rootDirId = rootDirId;
    }

    /**
     * The delegate is set again every time a view is returned, so a view whose tag is a
     * FileViewHolder never goes without it. Views with other holder types are returned unchanged.
     */
    @Override
    public View viewAtPosition(int position) {
        View view = super.viewAtPosition(position);
        AdapterViewHolder viewHolder = (AdapterViewHolder)view.getTag();
        if (viewHolder instanceof FileViewHolder) {
            ((FileViewHolder) viewHolder).setActionDelegate(actionDelegate);
        }
        return view;
    }

    /**
     * Implemented by the host. Besides the action callbacks, it reports the current BrowserMode
     * and a first-level directory id on request.
     */
    public interface FileActionDelegate {

        void onMoveFile(FileMetaData file);
        void onDeleteFile(FileMetaData file);
        BrowserMode getBrowserMode();
        void onRenameFile(FileMetaData file);
        void onShareFile(FileMetaData file);
        void onPreviewFile(FileMetaData file);
        void onDownloadFile(FileMetaData file);
        long getFirstLevelDirId();

    }

}
