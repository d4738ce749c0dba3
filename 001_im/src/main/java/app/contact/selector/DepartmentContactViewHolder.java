/*
 * Binds a department row: no avatar, thicker full-width dividers, an icon that opens the
 * department through the selector's group click callback, and a subtitle with department counts.
 * refreshViews dims the sub-department entry and makes it unclickable when the row is selected or
 * locked. When the selector picks departments, it also disables the entry for the user's own
 * department and for departments without visible children. Child information comes from
 * ContactTreeCache, or from DepartmentDataCache when the tree has no node. The subtitle depends on
 * the show-contacts-number preference and on the same lookup, and in search mode the
 * sub-department entry is hidden.
 */
package app.contact.selector;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Consumer;

import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.VisiblePermissionHelper;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.tree.ContactTreeCache;
import im.yixin.b.qiye.module.contact.tree.Node;
import im.yixin.qiye.R;
import app.preferences.AppPreferences;
import app.util.StringUtils;
import contact.ContactSelector;

import java.util.Iterator;
import java.util.List;

/**
 * 部门ViewHolder
 */
public class DepartmentContactViewHolder extends BaseContactItemViewHolder {

    /**
     * Disabling dims the sub icon to 30% and drops the click listener. Enabling restores alpha and
     * enabled state but not the listener, which refreshViews sets before it calls this.
     */
    private void setSelectDisabled(boolean disabled) {
        if (disabled) {
            subIcon.setAlpha(0.3f);
            subDepartmentView.setEnabled(false);
            subDepartmentView.setOnClickListener(null);
        } else {
            subIcon.setAlpha(1.0f);
            subDepartmentView.setEnabled(true);
        }
    }

    /**
     * Same steps as the base style, but with the thick divider height and color and a zero left
     * margin, so department rows are separated by full-width lines.
     */
    @Override
    protected void applyDividerStyle(View topLine, View bottomLine) {
        ViewGroup.MarginLayoutParams topLeftParams = (ViewGroup.MarginLayoutParams) topLine
                .getLayoutParams();
        ViewGroup.MarginLayoutParams bottomLeftParams = (ViewGroup.MarginLayoutParams) bottomLine
                .getLayoutParams();

        //分割线的粗细 部门的粗
        topLeftParams.height = topLine.getResources().getDimensionPixelSize(
                im.yixin.qiye.skinres.R.dimen.common_thick_divider_height);
        //重置Margin
        topLeftParams.leftMargin = 0;
        bottomLeftParams.height = topLine.getResources().getDimensionPixelSize(
                im.yixin.qiye.skinres.R.dimen.common_thick_divider_height);
        bottomLeftParams.leftMargin = 0;
        topLine.setLayoutParams(topLeftParams);
        bottomLine.setLayoutParams(bottomLeftParams);


        //分割线的颜色 部门得更深一点
        topLine.setBackgroundColor(topLine.getResources().getColor(
                im.yixin.qiye.skinres.R.color.color_thick_divider));
        bottomLine.setBackgroundColor(topLine.getResources().getColor(
                im.yixin.qiye.skinres.R.color.color_thick_divider));
    }

    /**
     * Department rows never show an avatar, so the base refreshViews hides the head image.
     */
    @Override
    public boolean shouldShowHead() {
        return false;
    }

    /**
     * In multi-select where departments cannot be picked, only the check box is hidden, and the
     * base single-select margin reset is skipped for this case.
     */
    @Override
    protected void refreshSelected(ContactDataAdapter adapter, int position, ContactItem item) {
        //当前的条目是多选并且不可选部门，则隐藏
        ContactSelector contactSelector = (ContactSelector) adapter;
        multiSelect = contactSelector.isMulti();
        boolean getDepartment = contactSelector.isCanSelectDepartment();

        if (multiSelect && !getDepartment) {
            selectIcon.setVisibility(View.GONE);
        } else {
            super.refreshSelected(adapter, position, item);
        }

    }

    @Override
    protected void refreshViews(final ContactDataAdapter adapter, int position, ContactItem item) {
        super.refreshViews(adapter, position, item);
        final DepartmentContact contactData = (DepartmentContact) item.getContact();
        final ContactSelector adapterData = (ContactSelector) adapter;
        // Despite the names, isEnable holds whether this position is selected and isSelected
        // whether the item is locked as selected. If either is true, the sub-department entry is
        // disabled.
        boolean isEnable = adapterData.isSelected(position);
        boolean isSelected = adapter.isSelectedDisabled(item);
        subDepartmentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the Department; if the selector has no callback, the tap
                // does nothing.
                final Consumer consumer = adapterData.getOnGroupClickListener();
                if (consumer != null) {
                    consumer.accept(contactData.getDepartment());
                }
            }
        });

        rightText.setGravity(Gravity.CENTER);
        subDepartmentView.setVisibility(View.VISIBLE);
        setSelectDisabled(isEnable || isSelected);

        nameText.setText(contactData.getDisplayName());
        final Department department = contactData.getDepartment();
        // node is null when the tree cache has no entry for this department, and the checks below
        // then fall back to DepartmentDataCache.
        final Node node = ContactTreeCache.getInstance().getNode(department.getDeptId());

        boolean getDepartment = adapterData.isGetDepartment();
        // When picking departments, the entry is disabled for the user's own department and for
        // any department without children. Children are counted from the tree node, or, without a
        // node, from the cached child ids after removing those that are not visible. For example,
        // three cached ids that all fail isDepartVisible leave an empty list, so the entry is
        // disabled.
        if (getDepartment) {
            if (contactData.isMyDep()) {
                //如果是我的部门，则不可选中
                setSelectDisabled(true);
            } else if (node == null) {
                List<String> childDepartment = DepartmentDataCache.getInstance().getChildDepartmentIds(department.getDeptId());
                if (childDepartment != null && !childDepartment.isEmpty()) {
                    Iterator<String> iterator = childDepartment.iterator();
                    while (iterator.hasNext()) {
                        if (!VisiblePermissionHelper.isDepartVisible(iterator.next(), false)) {
                            iterator.remove();
                        }
                    }

                    if (childDepartment.isEmpty()) {
                        setSelectDisabled(true);
                    }
                } else {
                    setSelectDisabled(true);
                }
            } else if (node.getChildDepNum() == 0) {
                setSelectDisabled(true);
            }
        }

        // A preference value of 1 puts counts in the subtitle; any other value shows only the
        // own-department marker and hides the subtitle otherwise.
        if (AppPreferences.getShowContactsNumber() == 1) {
            secondTitleText.setVisibility(View.VISIBLE);
            // Without a tree node, the subtitle falls back to the department's own user count, or
            // to the no-child text when picking departments.
            if (node == null) {
                if (getDepartment) {
                    secondTitleText.setText(context.getString(R.string.no_child_department));
                } else {
                    int totalUser = department.getUserNum();
                    secondTitleText.setText(context.getString(R.string.department_number_no_dep, totalUser));
                }
                secondTitleText.setVisibility(View.VISIBLE);
                // The search check is applied here too, since returning skips the one below.
                if (adapter.getQuery() != null && !StringUtils.isEmptyString(adapter.getQuery().text)) {
                    subDepartmentView.setVisibility(View.GONE);
                }
                return;
            } else {
                // With a node, the text is chosen by own department, then by a child count above
                // zero, then by the no-child case. Picking mode shows child counts only; otherwise
                // user totals are included.
                int totalUser = node.getTotalUser();
                int childDepNum = node.getChildDepNum();
                if (getDepartment) {
                    if (contactData.isMyDep()) {
                        secondTitleText.setText(context.getString(R.string.department_my));
                    } else if (node.getChildDepNum() > 0) {
                        secondTitleText.setText(context.getString(R.string.child_department_number, childDepNum));
                    } else {
                        secondTitleText.setText(context.getString(R.string.no_child_department));
                    }
                } else {
                    if (contactData.isMyDep())
                        secondTitleText.setText(context.getString(R.string.department_my_num, totalUser));
                    else if (node.getChildDepNum() > 0)
                        secondTitleText.setText(context.getString(R.string.department_number, childDepNum, totalUser));
                    else
                        secondTitleText.setText(context.getString(R.string.department_number_no_dep, totalUser));
                }
            }
        } else {
            if (contactData.isMyDep()) {
                secondTitleText.setVisibility(View.VISIBLE);
                secondTitleText.setText(context.getString(R.string.department_my));
            } else {
                secondTitleText.setVisibility(View.GONE);
            }
        }

        if (adapter.getQuery() != null && !StringUtils.isEmptyString(adapter.getQuery().text)) {
            //处于搜索状态则不显示子部门视图
            subDepartmentView.setVisibility(View.GONE);
        }
    }
}
