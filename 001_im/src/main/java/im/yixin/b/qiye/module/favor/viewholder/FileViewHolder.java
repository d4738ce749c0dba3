/*
 * Renders a favorited file. After the shared header is filled, the attachment's file name chooses
 * the icon and fills the name label, and its size is shown through FileUtil.formatSize.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.b.qiye.module.session.model.FileAttachmentBean;
import im.yixin.qiye.R;

import app.file.FileUtil;

import file.icon.FileIconResolver;

/**
 * 类描述： 文件 item holder
 */
public class FileViewHolder extends BaseViewHolder {

    private ImageView ivFileIcon;

    private TextView ivFileName;

    private TextView ivFileSize;

    @Override
    protected int getResId() {
        return R.layout.item_file_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        ivFileIcon = (ImageView) findView(R.id.icon_file);
        ivFileName = (TextView) findView(R.id.file_name);
        ivFileSize = (TextView) findView(R.id.file_size);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        FileAttachmentBean fileAttachmentBean = getAttach(item);

        fileAttachmentBean.getPath();

        // The icon is chosen from the file name alone.
        ivFileIcon.setImageResource(FileIconResolver.getSessionIconForFileName(fileAttachmentBean.getName()));
        ivFileName.setText(fileAttachmentBean.getName());
        ivFileSize.setText(FileUtil.formatSize(fileAttachmentBean.getSize()));
    }
}
