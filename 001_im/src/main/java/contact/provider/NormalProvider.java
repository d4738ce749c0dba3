/*
 * Renders the fixed action rows of the contacts list, such as new friends, add friend, create
 * group and scan code, and launches the matching screen when one is tapped. Both the icon and
 * title and the click target are chosen from the ActionItem's type, 1 through 6, so the two
 * switches must stay in step. An optional supplier gives the current personal contact group to the
 * two actions that need one.
 */
package contact.provider;

import android.view.View;

import androidx.core.util.Supplier;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import group.ActionItem;
import im.yixin.b.qiye.module.barcode.activity.CaptureQRCodeActivity;
import im.yixin.b.qiye.module.friends.AddFriendsActivity;
import im.yixin.b.qiye.module.friends.CreateGroupActivity;
import im.yixin.b.qiye.module.friends.NewFriendsActivity;
import im.yixin.b.qiye.module.personal.AddPersonalContactActivity;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.qiye.contact.R;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class NormalProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    /**
     * Stays null when the no-argument constructor is used; types 5 and 6 then pass a null group to
     * their launchers.
     */
    private Supplier<PersonalEntity> personalSupplier;

    public NormalProvider(Supplier<PersonalEntity> personalSupplier) {
        this.personalSupplier = personalSupplier;
    }

    public NormalProvider() {

    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_normal_type;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        ActionItem entity = (ActionItem) item;

        // Types 3 and 6 show the same icon and title but launch different screens on click. An
        // unknown type sets nothing, so the holder keeps its earlier content.
        if (entity.getType() == 1) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_new_friends);
            helper.setText(R.id.tv_title, R.string.contacts_new_friends);
        } else if (entity.getType() == 2) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_add_friends);
            helper.setText(R.id.tv_title, im.yixin.qiye.R.string.contacts_add_friends);
        } else if (entity.getType() == 3) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_create_friends_group);
            helper.setText(R.id.tv_title, R.string.contacts_create_new_group);
        } else if (entity.getType() == 4) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_scan_qr_code);
            helper.setText(R.id.tv_title, R.string.scan_add_friends);
        } else if (entity.getType() == 5) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_add_friends);
            helper.setText(R.id.tv_title, R.string.contacts_add_contact);
        } else if (entity.getType() == 6) {
            helper.setImageResource(R.id.iv_icon, R.drawable.ic_create_friends_group);
            helper.setText(R.id.tv_title, R.string.contacts_create_new_group);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        ActionItem entity = (ActionItem) data;

        if (entity.getType() == 1) {
            NewFriendsActivity.Launcher.start(context);
        } else if (entity.getType() == 2) {
            AddFriendsActivity.FriendsLauncher.start(context);
        } else if (entity.getType() == 3) {
            CreateGroupActivity.GroupLauncher.start(context, null, 0);
        } else if (entity.getType() == 4) {
            CaptureQRCodeActivity.start(context);
        } else if (entity.getType() == 5) {
            // The supplier is read at click time, not at bind time, so it gives whatever group is
            // current when the row is tapped. The cast expects a FragmentActivity context and
            // throws otherwise.
            AddPersonalContactActivity.Launcher.launchWithGroup((FragmentActivity) context, personalSupplier != null ? personalSupplier.get() : null);
        } else if (entity.getType() == 6) {
            CreateGroupActivity.GroupLauncher.startCreate(context, personalSupplier != null ? personalSupplier.get() : null, 1, true);
        }
    }
}
