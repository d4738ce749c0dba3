/*
 * Renders the "my department" row in the selector's list of chosen entries: a fixed title, the
 * department name with a member count, and a delete icon that cancels the selection through the
 * adapter. refresh writes into views that inflate looks up, so inflate must run first. The member
 * count comes from the contact tree cache when the three sync timestamps in preferences are all
 * non-zero and a node exists, and from the department record otherwise.
 */
package app.contact.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import contact.ContactSelector;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.R;

public class DepartmentHolder extends BaseContactViewHolder<ContactItem> {

    private TextView nameText;
    protected ImageView selectImage;
    protected ImageView subIcon;
    protected TextView countText;
    protected TextView rightText;
    protected View topDivider;
    protected View divider;

    protected View itemView;

    private View subDepartmentView;

    @Override
    public void refresh(final ContactDataAdapter adapter, final int position, final ContactItem item) {
        // The item's contact must be a DepartmentContact; any other type throws on this cast.
        DepartmentContact dContact = (DepartmentContact) item.getContact();
        Department root = dContact.getDepartment();
        // Once contact data is initialised and the department has a tree node, the count comes from
        // the node; otherwise it falls back to the department's own user number.
        Node node = ContactTreeCache.getInstance().getNode(root.getDeptId());
        int userSize = 0;
        boolean inited = isInited();
        if (inited && node != null) {
            userSize = node.getChildContactsNum() + node.getChildUsersNum();
        } else {
            userSize = root.getUserNum();
        }
        // Every refresh resets the dividers and the count's drawables, so the row looks the same
        // whatever state its views held before.
        topDivider.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        countText.setCompoundDrawables(null, null, null, null);
        nameText.setText(R.string.department_my);
        // For a department named "Sales" with 12 users, this shows "Sales，12" followed by the
        // R.string.human text.
        countText.setText(root.getName() + "，" + userSize + AppCache.getString(R.string.human));

        // A 22dp-square delete icon. Tapping it asks the adapter to cancel all selections for this
        // item at the position captured when the row was bound.
        rightText.setVisibility(View.VISIBLE);

        rightText.setBackgroundResource(R.drawable.ic_delete);

        ViewGroup.LayoutParams delIconLayoutParams = rightText.getLayoutParams();
        delIconLayoutParams.width = ScreenUtil.dpToPx(22.0F);
        delIconLayoutParams.height = ScreenUtil.dpToPx(22.0F);
        rightText.setLayoutParams(delIconLayoutParams);

        rightText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ContactSelector) adapter).cancelItemAll(position, item);
                    }
                }
        );
    }

    /**
     * 通讯录数据是否已初始化完毕。
     */
    private boolean isInited() {
        return AppPreferences.getLastUpdateContactTime() != 0 && AppPreferences.getVisibleUpdateTime() != 0 && AppPreferences.getLastUpdateDepartmentTime() != 0;
    }

    /**
     * Inflates the 55dp row with no parent and stores each child view in a field, and the root is
     * kept in itemView. With a null parent, the layout_ attributes on the XML root are not turned
     * into LayoutParams here.
     */
    @Override
    public View inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.contacts_item_select_show_all_55dp, null);
        itemView = root;

        countText = (TextView) root.findViewById(R.id.contacts_item_right);

        subDepartmentView = root.findViewById(R.id.sub_department);

        nameText = (TextView) root.findViewById(R.id.contacts_item_name);


        rightText = (TextView) root.findViewById(R.id.right);

        selectImage = (ImageView) root.findViewById(R.id.imgSelect);

        subIcon = (ImageView) root.findViewById(R.id.icon_sub);
        topDivider = root.findViewById(R.id.v_divider_top);
        divider = root.findViewById(R.id.v_divider);
        return itemView;
    }

}
