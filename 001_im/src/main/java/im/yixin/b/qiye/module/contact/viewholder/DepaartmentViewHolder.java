/*
 * Shows a department row. The avatar area is hidden, a next-arrow drawable is placed on the right
 * text view, and the description depends on a preference. When the show-count preference is 1, the
 * description shows member and sub-department counts; otherwise it only marks the user's own
 * department. Counts come from the department's node in ContactTreeCache, falling back to the
 * department's own numbers.
 */
package im.yixin.b.qiye.module.contact.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.qiye.R;

import app.preferences.AppPreferences;

public class DepaartmentViewHolder extends ContactViewHolder {

    @Override
    public void refresh(ContactDataAdapter adapter, int position, ContactItem item) {
        headLayout.setVisibility(View.GONE);
        right.setVisibility(View.VISIBLE);

        // setCompoundDrawables needs explicit bounds, unlike
        // setCompoundDrawablesWithIntrinsicBounds; without setBounds the drawable would not be
        // drawn. It goes in the left slot of the right-hand view.
        Drawable rightdrawable = context.getResources()
                .getDrawable(R.drawable.list_next);
        rightdrawable.setBounds(0, 0, rightdrawable.getMinimumWidth(),
                rightdrawable.getMinimumHeight());
        right.setCompoundDrawables(rightdrawable, null, null, null);

        DepartmentContact contact = (DepartmentContact) item.getContact();
        name.setText(contact.getDisplayName());
        if (AppPreferences.getShowContactsNumber() == 1) {
            desc.setVisibility(View.VISIBLE);
            Department department = contact.getDepartment();
            Node node = ContactTreeCache.getInstance().getNode(department.getDeptId());
            // With no tree node, the row shows the department's total count and returns early.
            // That skips refreshDivider, so the dividers keep whatever state the recycled view
            // had.
            if (node == null) {
                desc.setText(context.getString(R.string.department_number_no_dep, department.getTotalNum()));
                desc.setVisibility(View.VISIBLE);
                return;
            }
            int num = node.getTotalUser();
            int depNum = node.getChildDepNum();
            // A zero tree total falls back to the department's user count, e.g. a node total of 0
            // and a userNum of 12 shows 12.
            if (num == 0 && department.getUserNum() != 0) {
                num = department.getUserNum();
            }
            // The own-department text wins over the sub-department format, even when the
            // department has children.
            if (contact.isMyDep()) {
                desc.setText(context.getString(R.string.department_my_num, num));
            } else if (node.getChildDepNum() > 0) {
                desc.setText(context.getString(R.string.department_number, depNum, num));
            } else {
                desc.setText(context.getString(R.string.department_number_no_dep, num));
            }
        } else {
            if (contact.isMyDep()) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(context.getString(R.string.department_my));
            } else {
                desc.setVisibility(View.GONE);
            }
        }

        refreshDivider(adapter, position);
    }


    private boolean isInited() {
        return AppPreferences.getLastUpdateContactTime() != 0 && AppPreferences.getVisibleUpdateTime() != 0 && AppPreferences.getLastUpdateDepartmentTime() != 0;
    }
}
