/*
 * Renders a folder message bubble. It picks the left or right icon from the message direction,
 * then fills in the name and the formatted size from the folder data in the message's attachment.
 * findViews must run before bindContent, because bindContent writes to the views that findViews
 * caches.
 */
package app.chat.item;

import android.view.View;
import android.widget.TextView;

import app.file.FileUtil;
import im.yixin.app.qiye.module.session.extension.FolderAttachment;
import im.yixin.b.qiye.module.session.model.FolderModel;
import im.yixin.qiye.R;

/**
 * 自定义消息——文件夹
 */
public final class MsgViewHolderFolder extends BaseMessageItem {

    private TextView nameView;
    private TextView sizeView;
    private View iconView;
    private View iconLeftView;
    /**
     * Folder data from the latest bind. It keeps the value from an earlier bind when the
     * attachment is missing or is not a FolderAttachment.
     */
    private FolderModel folderModel;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_folder;
    }

    @Override
    protected void findViews() {
        nameView = (TextView) view.findViewById(R.id.folder_name);
        sizeView = (TextView) view.findViewById(R.id.folder_size);

        iconLeftView = view.findViewById(R.id.icon_left);
        iconView = view.findViewById(R.id.icon);
    }

    @Override
    protected void bindContent() {

        // The icon is chosen before the attachment is checked, so it is set even when there is no
        // folder data to show.
        if (isIncoming()) {
            iconLeftView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            iconLeftView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }

        // With no folder attachment or no folder data, the name and size texts are left untouched.
        if (message.getAttachment() == null || !(message.getAttachment() instanceof FolderAttachment)) {
            return;
        }
        FolderAttachment attachment = (FolderAttachment) message.getAttachment();
        folderModel = attachment.getFolderData();
        if (folderModel == null) return;
        nameView.setText(folderModel.getName());
        sizeView.setText(FileUtil.formatSize2(folderModel.getSize()));
    }

    @Override
    protected void onContentClick() {
    }

}
