/*
 * Displays a permission entry whose member is no longer valid, with an icon chosen by contact or
 * department and a role label, and routes its action button to the adapter's PermActionDelegate.
 * The click listener is attached once in inflate and reads the permItem field that each refresh
 * overwrites, so it acts on the row's currently bound item. Owners go straight to a transfer,
 * while other roles get a one-item menu whose click asks the delegate to remove the entry.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.adapter.PermActionDelegate;
import im.yixin.b.qiye.module.cloudstorage.model.PermItem;
import im.yixin.b.qiye.module.cloudstorage.widget.BottomSheetDialog;
import im.yixin.b.qiye.module.cloudstorage.widget.PermActionMenu;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 云盘 - 无效权限 ViewHolder
 */
public class InvalidPermViewHolder extends AdapterViewHolder {
    private ImageView ivHead;
    private TextView tvRole;
    private ImageView ivAction;
    private PermItem permItem;

    /**
     * Looked up on every use rather than stored. It is null when the adapter does not implement
     * PermActionDelegate.Holder, and in that case the actions do nothing.
     */
    private PermActionDelegate getActionDelegate() {
        if (adapter instanceof PermActionDelegate.Holder) {
            return ((PermActionDelegate.Holder) adapter).getDelegate();
        }

        return null;
    }

    /**
     * Maps 1, 2 and 3 to the owner, editor and scaner strings. Any other role, such as 0, yields
     * an empty label.
     */
    private static String roleName(int role) {
        if (role == 1) {
            return AppCache.getString(R.string.role_owner);
        } else if (role == 2) {
            return AppCache.getString(R.string.role_editor);
        } else if (role == 3) {
            return AppCache.getString(R.string.role_scaner);
        }

        return "";
    }

    @Override
    protected int getResId() {
        return R.layout.item_cdisk_invalid_perm;
    }

    @Override
    protected void inflate() {
        ivHead = (ImageView) view.findViewById(R.id.iv_head);
        tvRole = (TextView) view.findViewById(R.id.tv_role);
        ivAction = (ImageView) view.findViewById(R.id.iv_action);
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 1 skips the menu entirely, so an owner entry can only be transferred from
                // this row, never removed.
                if (permItem.getRole() == 1) {  // 所有者
                    PermActionDelegate actionDelegate = getActionDelegate();
                    if (actionDelegate != null) {
                        actionDelegate.transfer(permItem);
                    }
                } else {
                    List<BottomSheetDialog.Item> itemList = new ArrayList<>();

                    itemList.add(new BottomSheetDialog.Item() {
                        @Override
                        public String getTitle() {
                            return AppCache.getString(R.string.klickout);
                        }

                        @Override
                        public void onClick() {
                            PermActionDelegate actionDelegate = getActionDelegate();
                            if (actionDelegate != null) {
                                actionDelegate.remove(permItem);
                            }
                        }
                    });

                    // The menu receives the current permItem as well as the single kick-out item.
                    PermActionMenu actionMenu = new PermActionMenu(context, permItem);
                    actionMenu.setItems(itemList);
                    actionMenu.show();
                }
            }
        });
    }

    @Override
    protected void refresh(Object item) {
        permItem = (PermItem) item;

        ivHead.setImageResource(permItem.isContact() ? R.drawable.ic_cdisk_invalid_contact : R.drawable.ic_cdisk_invalid_depart);
        tvRole.setText(roleName(permItem.getRole()));
    }
}
