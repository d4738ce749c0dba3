/*
 * Renders one permission entry of a cloud storage item (avatar, name, role label and an action
 * icon) and turns taps on that icon into calls on a PermActionDelegate. refresh stores the bound
 * PermItem in a field, and the click listener set up once in inflate reads that field, so each tap
 * acts on whatever item the holder was last bound to. Role 1 is labelled as the owner and its tap
 * asks for a transfer; any other role opens a bottom menu offering role 2, role 3 or removal. The
 * delegate comes from the adapter, and when the adapter supplies none, every action is dropped.
 */
package im.yixin.b.qiye.module.cloudstorage.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.adapter.PermActionDelegate;
import im.yixin.b.qiye.module.cloudstorage.model.PermItem;
import im.yixin.b.qiye.module.cloudstorage.widget.BottomSheetDialog;
import im.yixin.b.qiye.module.cloudstorage.widget.PermActionMenu;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class PermViewHolder extends AdapterViewHolder {

    private HeadImageView ivHead;

    private TextView tvName;

    private TextView tvRole;

    private ImageView ivAction;

    /**
     * Last item passed to refresh; it is null until the first bind, and the action icon's click
     * listener reads it.
     */
    private PermItem permItem;

    @Override
    protected int getResId() {
        return R.layout.item_cdisk_perm;
    }

    @Override
    protected void inflate() {
        ivHead = (HeadImageView) view.findViewById(R.id.iv_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvRole = (TextView) view.findViewById(R.id.tv_role);
        ivAction = (ImageView) view.findViewById(R.id.iv_action);
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the owner's action is a transfer, other roles get the action menu
                if (permItem.getRole() == 1) {
                    PermActionDelegate delegate = getActionDelegate();
                    if (delegate != null) {
                        delegate.transfer(permItem);
                    }
                } else {
                    // A new menu is built on each tap, so its entries always target the item bound
                    // at that moment.
                    PermActionMenu menu = new PermActionMenu(context, permItem);
                    menu.setItems(createMenuItems(permItem));
                    menu.show();
                }
            }
        });
    }

    @Override
    protected void refresh(Object item) {

        permItem = (PermItem) item;

        // An avatar is loaded only when the contact is in the cache and has a non-empty user id; a
        // missing entry or a blank id falls back to the unregistered placeholder, and non-contact
        // entries get the department icon.
        if (permItem.isContact()) {
            if (ContactsDataCache.getInstance().getContact(permItem.getGuid()) != null &&
                    !TextUtils.isEmpty(ContactsDataCache.getInstance().getContact(permItem.getGuid()).getUserId())) {
                ivHead.loadContactAvatar(permItem.getGuid());
            } else {
                ivHead.setImageResource(R.drawable.card_unregister);
            }
        } else {
            ivHead.setImageResource(R.drawable.ic_cdisk_depart);
        }
        tvName.setText(permItem.getName());
        // Roles other than 1, 2 and 3 give an empty label.
        tvRole.setText(roleName(permItem.getRole()));
        ivAction.setImageResource(getActionIcon(permItem));
    }

    /**
     * Builds three entries in fixed order: the role 2 label calls update(item, 2), the role 3
     * label calls update(item, 3), and the last calls remove. Each entry fetches the delegate
     * again when clicked and does nothing if it is null.
     */
    private List<BottomSheetDialog.Item> createMenuItems(final PermItem permItem) {
        List<BottomSheetDialog.Item> items = new ArrayList<>();
        items.add(new BottomSheetDialog.Item() {
            @Override
            public String getTitle() {
                return AppCache.getString(R.string.role_editor);
            }

            @Override
            public void onClick() {
                PermActionDelegate delegate = getActionDelegate();
                if (delegate != null) {
                    delegate.update(permItem, 2);
                }
            }
        });
        items.add(new BottomSheetDialog.Item() {
            @Override
            public String getTitle() {
                return AppCache.getString(R.string.role_scaner);
            }

            @Override
            public void onClick() {
                PermActionDelegate delegate = getActionDelegate();
                if (delegate != null) {
                    delegate.update(permItem, 3);
                }
            }
        });
        items.add(new BottomSheetDialog.Item() {
            @Override
            public String getTitle() {
                return AppCache.getString(R.string.klickout);
            }

            @Override
            public void onClick() {
                PermActionDelegate delegate = getActionDelegate();
                if (delegate != null) {
                    delegate.remove(permItem);
                }
            }
        });
        return items;
    }

    /**
     * Role 1 gets the admin icon and every other role gets the dot menu icon, matching the split
     * in the click listener.
     */
    private static int getActionIcon(PermItem permItem) {
        return permItem.getRole() == 1 ? R.drawable.icon_cdisk_perm_admin
                : R.drawable.ic_more_dot_h;
    }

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

    /**
     * Returns the adapter's delegate only when the adapter implements PermActionDelegate.Holder;
     * otherwise it returns null, which every caller in this class treats as "do nothing".
     */
    private PermActionDelegate getActionDelegate() {
        if (adapter instanceof PermActionDelegate.Holder) {
            return ((PermActionDelegate.Holder) adapter).getDelegate();
        }
        return null;
    }
}
