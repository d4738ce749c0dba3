/*
 * Shows a placeholder row for an administrator who no longer exists. refresh ignores the bound
 * item and always sets the same invalid-contact icon and the already_delete text.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

/**
 * 云盘 - 无效管理员 ViewHolder
 */
public class InvalidAdminViewHolder extends AdapterViewHolder {
    private ImageView mIvHead;
    private TextView mTvContent;

    @Override
    protected int getResId() {
        return R.layout.item_cdisk_invalid_admin;
    }

    @Override
    protected void inflate() {
        mIvHead = (ImageView) view.findViewById(R.id.iv_head);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
    }

    @Override
    protected void refresh(Object item) {
        mIvHead.setImageResource(R.drawable.ic_cdisk_invalid_contact);
        // The parentheses are added in code around the localized string, not taken from the
        // resource.
        mTvContent.setText("(" + AppCache.getString(R.string.already_delete) + ")");
    }
}
