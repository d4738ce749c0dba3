/*
 * Specializes the action sheet for one permission entry. Its header shows the member's avatar or a
 * department icon, the name and the role label. The PermItem is fixed at construction, before the
 * header is built on first creation.
 */
package im.yixin.b.qiye.module.cloudstorage.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.cloudstorage.model.PermItem;
import im.yixin.qiye.R;

public class PermActionMenu extends BottomSheetDialog {
    public PermActionMenu(@NonNull Context context, PermItem item) {
        super(context);
        permItem = item;
    }

    private final PermItem permItem;

    /**
     * Maps role codes 1, 2 and 3 to localized labels; any other value gives an empty label.
     */
    private static String roleName(int role) {
        if (role == 1) {
            return AppCache.getString(R.string.role_owner);
        }
        if (role == 2) {
            return AppCache.getString(R.string.role_editor);
        }
        if (role == 3) {
            return AppCache.getString(R.string.role_scaner);
        }
        return "";
    }

    @Override
    protected View createHeaderView() {
        View headerView = View.inflate(mContext, R.layout.dialog_clouddisk_perm_actions_header, null);
        HeadImageView ivHead = (HeadImageView) headerView.findViewById(R.id.iv_head);
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        TextView tvRole = (TextView) headerView.findViewById(R.id.tv_role);

        // Contacts load an avatar by guid; other entries get the fixed department image.
        if (permItem.isContact()) {
            ivHead.loadContactAvatar(permItem.getGuid());
        } else {
            ivHead.setImageResource(R.drawable.ic_cdisk_depart);
        }
        tvName.setText(permItem.getName());
        tvRole.setText(roleName(permItem.getRole()));
        return headerView;
    }
}
