/*
 * Renders a favorited folder. After the shared header is filled, the attachment is read as a
 * FolderModel, which supplies the folder name and a size formatted through FileUtil.formatSize2.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import im.yixin.b.qiye.module.session.model.FolderModel;
import im.yixin.qiye.R;

import app.file.FileUtil;

public class FolderMsgViewHolder extends BaseViewHolder {

    private ViewGroup mContentContainer;

    private TextView mNameTextView;

    private TextView mSizeTextView;

    @Override
    protected int getResId() {
        return R.layout.item_folder_msg;
    }

    @Override
    protected void inflate() {
        super.inflate();
        mContentContainer = (ViewGroup) findView(R.id.content_container);
        mNameTextView = (TextView) findView(R.id.folder_name);
        mSizeTextView = (TextView) findView(R.id.folder_size);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        // A missing or differently typed attachment is caught and logged. The name and size labels
        // then keep whatever text they held before, while the header from super.refresh still
        // shows.
        try {
            FolderModel folderModel = getAttach(item);

            mNameTextView.setText(folderModel.getName());
            mSizeTextView.setText(FileUtil.formatSize2(folderModel.getSize()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
