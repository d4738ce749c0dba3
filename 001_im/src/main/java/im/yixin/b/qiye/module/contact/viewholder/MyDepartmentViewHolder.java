/*
 * Renders a contact-list row that shows the fixed department_my label. inflate builds the row once
 * and keeps the two text views. refresh fills them from the item's DepartmentContact: the right
 * text shows the department name and its member count from ContactTreeCache, with a trailing arrow
 * drawable.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.preferences.AppPreferences;
import app.watermark.WatermarkUtil;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.qiye.R;

public class MyDepartmentViewHolder extends BaseContactViewHolder<ContactItem> {

    protected TextView right;
    protected TextView name;

    @Override
    public View inflate(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(getLayoutId(), null);
        // The watermark selector is used only when WatermarkUtil.hasFlag(false) and useWaterMark()
        // are both true, so a subclass can override useWaterMark to keep the plain selector.
        view.setBackgroundResource(WatermarkUtil.hasFlag(false) && useWaterMark() ? R.drawable.contact_list_item_selecter : R.drawable.list_item_selecter);
        right = (TextView) view.findViewById(R.id.contacts_item_right);
        name = (TextView) view.findViewById(R.id.contacts_item_name);
        return view;
    }

    private int getLayoutId() {
        return R.layout.contacts_item_55dp;
    }

    @Override
    public void refresh(ContactDataAdapter contactDataAdapter, int position, ContactItem contactItem) {
        DepartmentContact contact = (DepartmentContact) contactItem.getContact();
        Department department = contact.getDepartment();

        int userNum = ContactTreeCache.getInstance().getNode(department.getDeptId()).getTotalUser();
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.list_next);
        // setCompoundDrawables draws with the drawable's bounds, so the bounds are set to its
        // minimum size first; without them the arrow would not show.
        rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
        right.setCompoundDrawables(null, null, rightDrawable, null);
        name.setText(R.string.department_my);
        // Example: a department named Sales whose tree node has 12 users gives Sales，12 followed
        // by the R.string.human text.
        right.setText(department.getName() + "，" + userNum + AppCache.getString(R.string.human));
    }

    private boolean isInited() {
        return !(AppPreferences.getLastUpdateContactTime() == 0 || AppPreferences.getVisibleUpdateTime() == 0 || AppPreferences.getLastUpdateDepartmentTime() == 0);
    }

    protected boolean useWaterMark() {
        return true;
    }
}
