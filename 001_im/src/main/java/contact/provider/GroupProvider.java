/*
 * Renders and handles the collapsible header rows for friend groups in the contacts list. A full
 * bind sets the title, hides the more button for the default group, and picks the arrow drawable
 * from the expansion state. A tap on the row asks the adapter to expand or collapse it, and a
 * partial bind with payload 110 rotates the arrow in place. The more button opens a sheet to
 * rename or delete the group. Deletion goes through a confirm dialog and then the friends view
 * model.
 */
package contact.provider;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import app.group.GroupDataSource;
import app.dialog.DialogHelper;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import group.FriendGroupItem;
import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.ui.views.dialog.CommonSheetDialog;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.friends.CreateGroupActivity;
import im.yixin.b.qiye.module.friends.viewmodel.FriendsViewModel;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.qiye.contact.R;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * 通讯录分组Provider
 */
public class GroupProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {
    /**
     * Registering iv_more sends its taps to onChildClick instead of the row's onClick.
     */
    public GroupProvider() {
        addChildClickViewIds(R.id.iv_more);
    }

    /**
     * Rotates the arrow to 0 degrees when the group is expanded and to 90 when it is collapsed. It
     * does this either at once or over a 200 ms decelerating animation.
     */
    private void rotateArrow(BaseViewHolder helper, BaseNode item, boolean animate) {
        FriendGroupItem data = (FriendGroupItem) item;
        ImageView expandIv = (ImageView) helper.getView(R.id.iv_triangle_arrow);

        if (data.isExpanded()) {
            if (animate) {
                ViewCompat.animate(expandIv)
                        .setDuration(200L)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(0.0f)
                        .start();
            } else {
                expandIv.setRotation(0.0f);
            }
        } else {
            if (animate) {
                ViewCompat.animate(expandIv)
                        .setDuration(200L)
                        .setInterpolator(new DecelerateInterpolator())
                        .rotation(90.0f)
                        .start();
            } else {
                expandIv.setRotation(90.0f);
            }
        }
    }

    /**
     * Looks up the shared FriendsViewModel through UIDelegate on each call. It is typed as
     * GroupDataSource, so only group operations are reached from here.
     */
    private GroupDataSource friendsViewModel(){
        return UIDelegate.getInstance().getViewModel(FriendsViewModel.class);
    }

    @Override
    public void onChildClick(@NonNull final BaseViewHolder helper, @NonNull View view, BaseNode item, int position) {
        if (view.getId() == R.id.iv_more) {
            final FriendGroupItem groupItem = (FriendGroupItem) item;
            final String name = groupItem.getGroup().getName();
            // The sheet title is the group name, and the same name is filled into the delete
            // confirmation text.
            final CommonSheetDialog dialog = new CommonSheetDialog(context);
            dialog.setSheetTitle(name);
            dialog.addItem(AppCache.getString(R.string.contacts_modify_group_name), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CreateGroupActivity.GroupLauncher.start(context, groupItem.getGroup(), 0);
                }
            });
            dialog.addItem(AppCache.getString(R.string.contacts_del_group), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DialogHelper.createConfirmDialog(context, AppCache.getString(R.string.contacts_confirm_delete_group), AppCache.getString(R.string.contacts_confirm_delete_group_content, name)
                                , AppCache.getString(im.yixin.qiye.R.string.confirm), AppCache.getString(im.yixin.qiye.R.string.cancel), false, new DialogHelper.DialogCallback() {
                                    @Override
                                    public void doCancelAction() {

                                    }

                                    @Override
                                    public void doOkAction() {
                                        // Deletion runs only when the provider's context is a
                                        // FragmentActivity; otherwise confirming does nothing.
                                        if(context instanceof FragmentActivity){
                                            friendsViewModel().deleteGroup(groupItem.getGroup().getId());
                                        }
                                    }
                                }).show();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // Toggles this group's expansion through the adapter with animation and change
        // notification both on, and null as the parent payload.
        getAdapter().expandOrCollapse(position, true, true, null);
    }

    // Payload 110 animates the expand arrow
    @Override
    public void convert(@NonNull final BaseViewHolder helper, BaseNode item, @NonNull final List<?> payloads) {
        // Only Integer payloads equal to 110 do anything. Other payloads are ignored, and the rest
        // of the row keeps its earlier binding.
        for (final Object payload : payloads) {
            if (payload instanceof Integer) {
                int iPayload = (int) payload;
                if (iPayload == 110) {
                    rotateArrow(helper, item, true);
                }
            }
        }
    }

    @Override
    public int getItemViewType() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_group_type;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode item) {
        FriendGroupItem groupItem = (FriendGroupItem) item;
        PersonalEntity entity = groupItem.getGroup();

        entity.getId();

        helper.setText(
                R.id.tv_title,
                entity.getName());

        // The default group gets no more button, so it cannot be renamed or deleted from this row.
        if (entity.isDefGroup()) {
            helper.setGone(R.id.iv_more, true);
        } else {
            helper.setGone(R.id.iv_more, false);
        }

        // The arrow's drawable follows the expansion state here. Its rotation is left as
        // rotateArrow last set it.
        if (groupItem.isExpanded()) {
            helper.setImageResource(R.id.iv_triangle_arrow, R.drawable.ic_triangle_arrow_down_black);
        } else {
            helper.setImageResource(R.id.iv_triangle_arrow, R.drawable.ic_triangle_arrow_end_black);
        }
    }
}
