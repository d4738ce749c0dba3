/*
 * Binds a department row in the contact selector. It shows the department name and a member count,
 * wires the drill-in entry to the adapter's group-click consumer, and draws the check mark from
 * the adapter's selection state. The refresh method casts the adapter to ContactSelector, so it
 * needs an adapter that implements both types. The order matters: the click listener is set first,
 * then refreshSelected runs, and then setSubActionEnabled may remove that listener again. A top
 * divider is shown only when the row right above it is a CallbackContactItem.
 */
package app.contact.selector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Consumer;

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
import im.yixin.qiye.module.selector.CallbackContactItem;
import im.yixin.qiye.R;

/**
 * 部门联系人
 */
public class DepartmentContactViewHolder2 extends BaseContactViewHolder<ContactItem> {

    private TextView nameText;
    protected TextView rightText;
    protected TextView countText;
    protected ImageView selectImage;
    protected ImageView subIcon;
    private View subDepartmentView;
    protected boolean multiSelect;
    protected View itemView;
    protected View dividerTop;
    /**
     * Expects the item's contact to be a DepartmentContact. position is used both for the
     * adapter's selection lookup and for the parent AdapterView click.
     */
    @Override
    public void refresh(ContactDataAdapter adapter, final int position, ContactItem item) {
        final DepartmentContact contact = (DepartmentContact) item.getContact();
        Department department = contact.getDepartment();
        Node node = ContactTreeCache.getInstance().getNode(department.getDeptId());
        int contactNum = 0;
        // Once all contact data has been synced and the department has a tree node, the count comes
        // from the contact tree; otherwise it falls back to the department's own user number.
        if (isInited() && node != null) {
            contactNum = node.getChildContactsNum() + node.getChildUsersNum();
        }else {
            contactNum = department.getUserNum();
        }

        // Clears any compound drawable left by an earlier bind of this recycled view before new
        // text is set.
        countText.setCompoundDrawables(null, null, null, null);
        nameText.setText(R.string.department_my);
        // For example, a department "Sales" with a count of 12 shows "Sales，12" followed by the
        // human string.
        countText.setText(department.getName()+ "，" + contactNum + AppCache.getString(R.string.human));

        final ContactSelector atts = (ContactSelector) adapter;
        boolean selected = atts.isSelected(position);
        boolean disableCheckbox = adapter.isSelectedDisabled(item);

        // The drill-in listener passes the Department to the adapter's group consumer, if one is
        // set. It is set before the enable check below because that check may remove it again.
        subDepartmentView.setOnClickListener((v) -> {
            Consumer groupClick= atts.getOnGroupClickListener();
            if (groupClick!=null) {
                groupClick.accept(contact.getDepartment());
            }
        });
        refreshSelected(adapter,position,item);
        // A selected or selected-and-locked department gets a dimmed drill-in entry with no
        // listener. setSubActionEnabled(true) dims the entry, despite its name.
        if (selected || disableCheckbox) {
            setSubActionEnabled(true);
        } else {
            setSubActionEnabled(false);
        }

        subDepartmentView.setVisibility(View.VISIBLE);
        // A tap on the whole row goes to the parent AdapterView as an item click, so the list's
        // own item listener does the selection.
        itemView.setOnClickListener((v) -> {
            performParentItemClick(position,v);
        });
        // The first row (index -1) skips this block, so its divider keeps the visibility from the
        // view's earlier bind.
        int index = position  - 1;
        if (index >=0) {
            Object o = adapter.getItem(index);
            if (o instanceof CallbackContactItem) {
                dividerTop.setVisibility(View.VISIBLE);
            }else {
                dividerTop.setVisibility(View.GONE);
            }
        }
    }

    /**
     * true disables: the icon drops to 30% opacity, the view is disabled and the listener is
     * removed. false restores full opacity and enables the view, but does not add back a listener.
     */
    private void setSubActionEnabled(boolean enabled) {
        if (enabled) {
            subIcon.setAlpha(0.3f);
            subDepartmentView.setEnabled(false);
            subDepartmentView.setOnClickListener(null);
        } else {
            subIcon.setAlpha(1f);
            subDepartmentView.setEnabled(true);
        }
    }

    /**
     * Does nothing unless the holder's view sits directly in an AdapterView. The item id is passed
     * as 0.
     */
    private void performParentItemClick(int postion,View v){
        if (view.getParent() instanceof AdapterView) {
            ((AdapterView) view.getParent()).performItemClick(view, postion,0);
        }
    }

    /**
     * Contact data counts as synced only when all three stored update times are non-zero. If any
     * one is 0, the count falls back to the department's user number.
     */
    private boolean isInited() {
        return AppPreferences.getLastUpdateContactTime() != 0L
                && AppPreferences.getVisibleUpdateTime() != 0L
                && AppPreferences.getLastUpdateDepartmentTime() != 0L;
    }

    @Override
    public View inflate(LayoutInflater inflater){
        // The layout is inflated without a parent, and its root becomes itemView. Every other
        // widget field must be found here before refresh runs.
        View root = inflater.inflate(R.layout.contacts_item_selector_55dp, null);
        itemView = root;
        countText = (TextView) root.findViewById(R.id.contacts_item_right);
        subDepartmentView = root.findViewById(R.id.sub_department);
        nameText = (TextView) root.findViewById(R.id.contacts_item_name);
        rightText = (TextView) root.findViewById(R.id.right);
        selectImage = (ImageView) root.findViewById(R.id.imgSelect);
        subIcon = (ImageView) root.findViewById(R.id.icon_sub);
        dividerTop = root.findViewById(R.id.v_divider_top);
        return root;
    }

    /**
     * The check mark is shown only in multi-select mode when departments may be selected. A locked
     * state takes priority over the live selection.
     */
    protected void refreshSelected(ContactDataAdapter adapter, final int position, ContactItem item) {
        ContactSelector adp = (ContactSelector) adapter;
        multiSelect = adp.isMulti();
        boolean canSelectDepartment = adp.isCanSelectDepartment();
        if (multiSelect && canSelectDepartment) {
            final boolean selectedNoActive = adp.isSelected(position);
            selectImage.setVisibility(View.VISIBLE);
            if (adapter.isSelectedDisabled(item)) {
                selectImage.setSelected(true);
                selectImage.setEnabled(false);
            } else if (adapter.isNotSelectedDisabled(item)) {
                selectImage.setSelected(false);
                selectImage.setEnabled(false);
            } else if (selectedNoActive) {
                selectImage.setSelected(true);
                selectImage.setEnabled(true);
            } else {
                selectImage.setSelected(false);
                selectImage.setEnabled(true);
            }
        } else {
            selectImage.setVisibility(View.GONE);
            // With no check mark, the name is moved to a 20dp left margin so it does not leave the
            // check mark's space empty.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) nameText.getLayoutParams();
            layoutParams.leftMargin = ScreenUtil.dpToPx(20);
            nameText.setLayoutParams(layoutParams);
        }
    }
}
