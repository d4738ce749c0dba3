/*
 * Builds and handles the rows for personal contact groups in a node-based list, showing each
 * group's name and hiding the "more" icon for groups that report isDefGroup. A tap on the row or
 * on the more icon sends code 1 with the group to the listener given to the constructor. A long
 * press opens a sheet to rename, move or delete the group. Moving sends code 2 to the same
 * listener. Deleting asks for confirmation and then calls the shared PersonalViewModel. A partial
 * refresh carrying the payload 110 turns the expand arrow without rebinding the row.
 */
package contacts.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import group.FriendGroupItem;

import im.yixin.b.qiye.application.UIDelegate;
import im.yixin.b.qiye.common.ui.views.dialog.CommonSheetDialog;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.friends.CreateGroupActivity;
import im.yixin.b.qiye.module.personal.entity.PersonalEntity;
import im.yixin.b.qiye.module.personal.entity.PersonalGroup;
import im.yixin.b.qiye.module.personal.viewmodel.PersonalViewModel;
import im.yixin.qiye.contact.R;

import app.dialog.DialogHelper;

import personal.PersonalGroupNode;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import personal.cache.PersonalDataCache;


import java.util.List;

public class GroupItemProvider extends com.chad.library.adapter.base.provider.BaseNodeProvider {

    /**
     * Receives a pair of an action code and the group it applies to; the code is 1 for a tap and 2
     * for the move item in the long-press sheet. It may be null, and every use checks for that
     * first.
     */
    private Consumer<Pair<Integer, PersonalGroup>> onActionListener; //点击回调; pair<int, PersonalGroup>

    public GroupItemProvider(Consumer<Pair<Integer, PersonalGroup>> onActionListener) {
        // Registering iv_more here is what makes the adapter route taps on that icon to
        // onChildClick rather than onClick.
        addChildClickViewIds(R.id.iv_more);
        this.onActionListener = onActionListener;
    }

    /**
     * Fetched on each use from the UIDelegate singleton rather than stored in a field.
     */
    private PersonalViewModel getPersonalViewModel() {
        return UIDelegate.getInstance().getViewModel(PersonalViewModel.class);
    }

    /**
     * Sets the arrow to 0 degrees when the node is expanded and 90 when it is collapsed; isExpand
     * only chooses between a 200 ms decelerating animation and an instant jump. For example, an
     * expanded node passed with isExpand true animates from its current angle to 0.
     */
    private void rotateArrow(
        BaseViewHolder holder,
        BaseNode data,
        boolean isExpand) {
        BaseExpandNode item = (BaseExpandNode) data;
        ImageView imageView = holder.getView(R.id.iv_triangle_arrow);
        if (item.isExpanded()) {
            if (isExpand) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(0)
                    .start();
            } else {
                imageView.setRotation(0);
            }
        } else {
            if (isExpand) {
                ViewCompat.animate(imageView).setDuration(200).setInterpolator(new DecelerateInterpolator()).rotation(90)
                    .start();
            } else {
                imageView.setRotation(90);
            }
        }
    }

    @Override
    public void onChildClick(@NonNull BaseViewHolder helper, @NonNull View view,
                  BaseNode data, int position) {
        if (view.getId() == R.id.iv_more) {
            if (onActionListener != null) {
                PersonalGroup personalGroup = ((PersonalGroupNode) data).getGroup();
                onActionListener.accept(new Pair<>(1, personalGroup));
            }
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View v, BaseNode data, int position) {
        if (onActionListener != null) {
            PersonalGroup personalGroup = ((PersonalGroupNode) data).getGroup();
            onActionListener.accept(new Pair<>(1, personalGroup));
        }
    }

    @Override
    public boolean onLongClick(@NonNull BaseViewHolder helper, @NonNull View v, BaseNode data,
                     int position) {
        // The cast assumes the adapter only binds PersonalGroupNode data to this provider.
        PersonalGroupNode node = (PersonalGroupNode) data;
        String name = node.getGroup().getName();
        // A group whose groupId is "1" gets no menu, but returning true still marks the long press
        // as handled.
        if ("1".equals(node.getGroup().getGroupId())) {
            return true;
        }
        CommonSheetDialog dialog = new CommonSheetDialog(context);
        dialog.setSheetTitle(name);
        dialog.addItem(AppCache.getString(R.string.contacts_modify_group_name), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed first so it does not stay on screen behind the editor
                // that opens next.
                CreateGroupActivity.GroupLauncher.start(context, node.getGroup(), 1);
            }
        });
        dialog.addItem(AppCache.getString(R.string.contacts_move_group), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onActionListener != null) {
                    onActionListener.accept(new Pair<>(2, node.getGroup()));
                }
            }
        });
        dialog.addItem(AppCache.getString(R.string.contacts_del_group), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The parent is looked up by parentGroupId in the cache; when no parent is found,
                // the fixed label "未分组联系人" is used as the parent name in the confirmation text.
                PersonalEntity p = PersonalDataCache.INSTANCE.getGroupById(node.getGroup().getParentGroupId());
                String parent_name = p == null ? "未分组联系人" : p.getName();
                DialogHelper.createConfirmDialog(context, AppCache.getString(R.string.contacts_confirm_delete_group),
                    AppCache.getString(R.string.contacts_confirm_delete_personal_group_content, parent_name, name),
                    AppCache.getString(im.yixin.qiye.R.string.confirm),
                    AppCache.getString(im.yixin.qiye.R.string.cancel),
                    false, new DialogHelper.DialogCallback() {
                        @Override
                        public void doCancelAction() {

                        }

                        @Override
                        public void doOkAction() {
                            // Deletion uses getId(), a different id from the getGroupId() value
                            // checked against "1" above.
                            getPersonalViewModel().deleteGroup(node.getGroup().getId());
                        }
                    }).show();
            }
        });
        dialog.show();
        return true;
    }

    @Override
    public int getItemViewType() {
        // The adapter uses this number to pick this provider for a node, so no other provider in
        // the same adapter may return it.
        return 8;
    }

    @Override
    public int getLayoutId() {
        return R.layout.contacts_item_group_type;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        PersonalGroup entity = ((PersonalGroupNode) data).getGroup();
        helper.setText(R.id.tv_title, entity.getName());
        // Groups that report isDefGroup lose the more icon, so onChildClick cannot be reached for
        // them.
        if (entity.isDefGroup()) {
            helper.setGone(R.id.iv_more, true);
        } else {
            helper.setGone(R.id.iv_more, false);
        }
        // The expand arrow is hidden on every full bind, even though rotateArrow still sets its
        // angle.
        helper.setGone(R.id.iv_triangle_arrow, true);
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data, List<?> payloads) {
        // Payloads other than the Integer 110 are ignored, and this overload does not refresh the
        // title or the more icon.
        for (Object payload : payloads) {
            if (payload instanceof Integer && (int) payload == 110) {
                rotateArrow(helper, data, true);
            }
        }
    }
}
