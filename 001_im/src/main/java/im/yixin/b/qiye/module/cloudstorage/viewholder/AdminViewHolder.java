/*
 * Binds one administrator entry of the cloud disk to a row showing avatar, name and department,
 * and uses the shared contact cache to decide which avatar to show.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.cloudstorage.model.AdminItem;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.qiye.R;

/**
 * 云盘 - 管理员 ViewHolder
 */
public class AdminViewHolder extends AdapterViewHolder {
    private HeadImageView mIvHead;
    private TextView mTvName;
    private TextView mTvDepart;

    @Override
    protected int getResId() {
        return R.layout.item_cdisk_admin;
    }

    @Override
    protected void inflate() {
        mIvHead = (HeadImageView) view.findViewById(R.id.iv_head);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvDepart = (TextView) view.findViewById(R.id.tv_depart);
    }

    @Override
    protected void refresh(Object item) {
        AdminItem adminItem = (AdminItem) item;

        // A contact missing from ContactsDataCache, or present with an empty userId, gets the
        // unregistered placeholder. Only otherwise is the avatar loaded by guid. Because ||
        // short-circuits, the second getContact call runs only when the first returned non-null.
        if (ContactsDataCache.getInstance().getContact(adminItem.getGuid()) == null || TextUtils.isEmpty(ContactsDataCache.getInstance().getContact(adminItem.getGuid()).getUserId())){
            mIvHead.setImageResource(R.drawable.card_unregister);
        } else {
            mIvHead.loadContactAvatar(adminItem.getGuid());
        }

        mTvName.setText(adminItem.getName());
        mTvDepart.setText(adminItem.getDepartName());
    }
}
