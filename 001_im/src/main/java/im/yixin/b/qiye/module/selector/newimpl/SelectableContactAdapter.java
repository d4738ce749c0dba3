/*
 * Holds the selection logic for contact lists, while the selection itself lives in a
 * NewContactSelectViewModel. That state splits into people, each with selected inner entries such
 * as phone numbers, and groups such as departments. Row clicks, sub-entry clicks and select-all
 * become view-model add and remove calls, and isSelected, getSelectSize and getSelectedItem read
 * the state back. Flags set whether groups can be picked, whether only departments are returned
 * and whether departments count toward the total. DetailOptions decides whether inner entries are
 * shown and preselected.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.content.Context;

import androidx.core.util.Consumer;

import contact.ContactSelector;

import app.contact.ui.FriendContact;
import app.contact2.PersonalContact;

import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.b.qiye.module.contact.ContactGroupStrategy;
import im.yixin.b.qiye.module.contact.DepartmentDataCache;
import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.ItemTypes;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.contact.model.Department;
import im.yixin.b.qiye.module.contact.model.DepartmentContact;
import im.yixin.b.qiye.module.contact.model.PhoneContact;
import im.yixin.b.qiye.module.contact.provider.IDataProvider;
import im.yixin.qiye.module.selector.SelectableGroup;

import team.model.TeamMemberContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SelectableContactAdapter extends ContactDataAdapter implements ContactSelector {

    /**
     * isDefaultSelectAll only counts together with showContactDetail, as shouldSelectAllByDefault
     * shows. selectPhoneNumberSingle makes each new inner pick replace the earlier ones.
     */
    public static class DetailOptions implements Serializable {
        public boolean showContactDetail;  //是否展示详细内容.
        public boolean supportMultiSelect;
        public boolean selectPhoneNumberSingle = false;
        public boolean isDefaultSelectAll;

        public DetailOptions(boolean showContactDetail, boolean supportMultiSelect
                , boolean isDefaultSelectAll) {
            this.showContactDetail = showContactDetail;
            this.supportMultiSelect = supportMultiSelect;
            this.isDefaultSelectAll = isDefaultSelectAll;
        }
    }

    private DetailOptions options;

    /**
     * When false, group rows are neither selected by onAllSelected nor checked by
     * getAllSelectState.
     */
    private boolean canSelectDepartment = true;

    /**
     * When true, getSelectedItem returns departments only.
     */
    private boolean getDepartment = false;

    /**
     * When true, getSelectSize uses the view model's total count, and getSelectedItem returns a
     * list even when no person is selected.
     */
    private boolean supportDep = false;

    private boolean multiSelect;

    private NewContactSelectViewModel viewModel;

    public SelectableContactAdapter(Context context, ContactGroupStrategy groupSttrategy
            , IDataProvider dataProvider, boolean multiSelect, NewContactSelectViewModel viewModel) {
        super(context, groupSttrategy, dataProvider);
        this.multiSelect = multiSelect;
        this.viewModel = viewModel;
    }

    private void updateSelectedAccounts(List<BaseContactItem> updateItems) {
        viewModel.addAlreadySelectedItems(updateItems);
    }

    /**
     * 取消选中
     */
    @Override
    public final void cancelItem(BaseContactItem item, Collection<ContactItemInner> mobiles) {
        // A group is removed whole; for a person only the given inner entries are removed. Items
        // that are not ContactItem are ignored.
        if (item instanceof ContactItem) {
            if (item.isGroup()) {
                viewModel.removeGroup(item);
            } else {
                viewModel.removeInners(item,mobiles);
            }
        }

    }

    @Override
    public final void cancelItemAll(int position, BaseContactItem item) {
        // Passes every inner entry the contact reports, which deselects the person entirely.
        if (item instanceof ContactItem)
            cancelItem(item, ((ContactItem) item).getContact().getInnerContactInfo());
    }

    /**
     * 取消单个item的选中,不涉及子项
     */
    public final void selectItem(BaseContactItem item) {
        // Unlike cancelItem, this removes a person as a whole, whatever inner entries are held.
        if (item instanceof ContactItem) {
            if (item.isGroup()) {
                viewModel.removeGroup(item);
            } else {
                viewModel.removeItem(item);
            }
        }
    }

    public boolean shouldSelectAllByDefault() {
        return options != null && options.showContactDetail && options.isDefaultSelectAll;
    }

    /**
     * 0: 没有联系人, 1: 没有可选的联系人, 2: 已全部选中, 3: 未全部选中
     */
    public final int getAllSelectState() {
        // The first ContactItem raises state from 0 to 1, and the first enabled one raises it from
        // 1 to 2. Any enabled row missing from the view model returns 3 at once. Example: two
        // enabled people, first ticked, second not, go 0→1→2 and then return 3. Rows that are not
        // ContactItem never change state, and groups are skipped when canSelectDepartment is
        // false.
        int state = 0;
        for (int i = 0; i < getCount(); i++) {
            BaseContactItem item = (BaseContactItem) getItem(i);
            if (item == null)
                continue;
            if (item instanceof ContactItem) {
                if ((state == 0))
                    state = 1;
                if (isEnabled(i)) {
                    if (state == 1) {
                        state = 2;
                    }
                    IContact contact = ((ContactItem) item).getContact();
                    if (item.isGroup()) {

                        if (!canSelectDepartment) {
                            continue;
                        } else {
                            if (!viewModel.containsGroup(item)) {
                                return 3;
                            }
                        }
                    } else {
                        if (!viewModel.containsItem(item)) {
                            return 3;
                        }
                    }


                }
            }
        }
        return state;
    }

    private Consumer<SelectableGroup> groupClickListener;

    @Override
    public Consumer<SelectableGroup> getOnGroupClickListener() {
        return groupClickListener;
    }

    /**
     * 获取已选择的数量
     */
    public final int getSelectSize() {
        // Passes the detail-mode flag so the view model can count by inner entries. With
        // supportDep set, the total count is used.
        return supportDep ? viewModel.getTotalCount( options != null && options.showContactDetail)
                : viewModel.getSelectedCount(options != null && options.showContactDetail);
    }

    /**
     * 获取已选择的Item
     */
    public final List<BaseContactItem> getSelectedItem() {
        // Each group is rebuilt from DepartmentDataCache, and groups no longer cached are dropped.
        if (getDepartment) {
            if (viewModel.getGroups().isEmpty())
                return new ArrayList<>(0);
            List<BaseContactItem> result = new ArrayList<>();
            for (BaseContactItem selectedDep : viewModel.getGroups()) {
                Department department = DepartmentDataCache.getInstance().getDepartment(selectedDep.getId());
                if (department != null) {
                    result.add(new ContactItem(new DepartmentContact(department, false), ItemTypes.DEPARTMENT));
                }
            }
            return result;
        } else {
            // Without department support, an empty person selection gives a new empty list.
            // Otherwise department rows are appended to the list returned by getItems().
            if (viewModel.getItems().isEmpty() && !supportDep) return new ArrayList<>(0);
            List<BaseContactItem> result = viewModel.getItems();
            if (!viewModel.getGroups().isEmpty()) {
                for (BaseContactItem selectedDep : viewModel.getGroups()) {
                    Department department = DepartmentDataCache.getInstance().getDepartment(selectedDep.getId());
                    if (department != null) {
                        result.add(new ContactItem(new DepartmentContact(department, false), ItemTypes.DEPARTMENT));
                    }
                }
            }
            return result;
        }
    }


    public DetailOptions getOptions() {
        return options;
    }

    /**
     * 单个item选择.选择子项
     */
    public final void selectItemWithInner(BaseContactItem item, List<ContactItemInner> mobiles) {
        if (item instanceof ContactItem) {
            if (item.isGroup()) {
                viewModel.addGroup(item);
            } else {
                // With single-number selection, the item's selected entries are cleared first, so
                // only the new ones remain. mobiles may be null, as the preview activity passes.
                if (options != null && options.selectPhoneNumberSingle) {
                    ((ContactItem) item).getSelectedMobile().clear();
                }
                viewModel.addInners(item,mobiles);
            }
        }
    }

    @Override
    public boolean isCanSelectDepartment() {
        return canSelectDepartment;
    }

    @Override
    public boolean isGetDepartment() {
        return getDepartment;
    }

    @Override
    public boolean isMulti() {
        return multiSelect;
    }

    /**
     * 是否已经选中
     */
    @Override
    public final boolean isSelected(int position) {
        // Uses contains on the view-model lists, so the result depends on how items compare for
        // equality.
        BaseContactItem item = (BaseContactItem) getItem(position);

        if (item != null && item instanceof ContactItem) {
            if (item.isGroup()) {
                return viewModel.getGroups().contains(item);
            } else
                return viewModel.getItems().contains(item);
        }
        return false;
    }

    /**
     * 是否已经选中
     */
    @Override
    public boolean isSubChoiceSelected(int position, ContactItemInner mobile) {
        BaseContactItem item = (BaseContactItem) getItem(position);

        if (item != null && item instanceof ContactItem) {
            IContact contact = ((ContactItem) item).getContact();
            if (item.isGroup()) {
                // For a group the inner entry is ignored, and the group's own selection is
                // reported.
                return viewModel.getGroups().contains(item);
            } else {
                return viewModel.containsInner(item,mobile);
            }

        }
        return false;
    }

    public void selectItemDetail(BaseContactItem item) {
        // Only acts in detail mode. Groups, or preselect-all, take every inner entry; otherwise
        // only the first is taken. Example: three numbers give subList(0, 1), the first alone,
        // while one number or null is passed unchanged.
        if (item instanceof ContactItem && showContactDetail()) {
            IContact contact = ((ContactItem) item).getContact();
            List<ContactItemInner> mobiles = contact.getInnerContactInfo();
            selectItemWithInner(item, (item.isGroup() || shouldSelectAllByDefault())
                    ? mobiles
                    : (mobiles != null && mobiles.size() > 1) ? mobiles.subList(0, 1) : mobiles);
        }
    }


    public void setOptions(DetailOptions options) {
        this.options = options;
    }

    public void onAllSelected(boolean selected) {
        for (int i = 0; i < getCount(); i++) {
            BaseContactItem item = (BaseContactItem) getItem(i);
            if (item == null)
                continue;
            if (item instanceof ContactItem) {
                //全选时展开详情并选中
                if (selected) {
                    ((ContactItem) item).setShowSub(true);
                }
                // Rows caught by either disable filter keep their current state.
                if (selectedDisableFilter != null && selectedDisableFilter.filter(item))
                    continue;
                if (notSelectDisableFilter != null && notSelectDisableFilter.filter(item))
                    continue;
                IContact contact = ((ContactItem) item).getContact();
                // Person-like contacts toggle as items. In detail mode, their selected entries are
                // first filled with the first or all inner entries, following
                // shouldSelectAllByDefault. Other rows change only if they are groups and
                // departments are selectable.
                if ((contact instanceof ContactsContact) || (contact instanceof TeamMemberContact) || (contact instanceof PhoneContact) || (item.getContact() instanceof PersonalContact) || item.getContact() instanceof FriendContact) {
                    if (selected) {
                        if (showContactDetail()) {
                            ContactItem ce = (ContactItem) item;
                            CollectionUtils.addFirstOrAll(ce.getSelectedMobile(), ce.getContact().getInnerContactInfo(), shouldSelectAllByDefault());
                        }
                        viewModel.addItem(item);
                    } else {
                        viewModel.removeItem(item);
                    }
                } else if (item.isGroup() && canSelectDepartment) {
                    if (selected) {
                        viewModel.addGroup(item);
                    } else {
                        viewModel.removeGroup(item);
                    }
                }
            }
        }

    }

    @Override
    public void onSubChoiceClick(ContactItem item, ContactItemInner detail) {
        // Toggles one inner entry. When adding, the instance the view model already holds is used
        // if present, so entries accumulate on it rather than on the row's own item.
        if (viewModel.containsInner(item,detail)) {
            cancelItem(item, Collections.singletonList(detail));
        } else {
            BaseContactItem selectedItem = viewModel.findSelectedItem(item);
            if(selectedItem ==null) {
                selectedItem = item;
            }
            selectItemWithInner(selectedItem, Collections.singletonList(detail));
        }
    }


    public final void setAlreadySelectedAccounts(List<BaseContactItem> items) {
        // Replaces the person selection rather than merging into it;
        // setAlreadySelectedAccountsClear below does the same.
        viewModel.clearItems();
        updateSelectedAccounts(items);
    }

    public final void setAlreadySelectedAccountsClear(List<BaseContactItem> items) {
        viewModel.clearItems();
        updateSelectedAccounts(items);
    }

    public final void setAlreadySelectedDepartmentAccounts(List<BaseContactItem> items) {
        // Replaces the group selection as a whole.
        viewModel.clearGroups();
        viewModel.addGroups(items);
    }

    public void setCanSelectDepartment(boolean canSelectDepartment) {
        this.canSelectDepartment = canSelectDepartment;
    }

    public void setGetDepartment(boolean getDepartment) {
        this.getDepartment = getDepartment;
    }

    public void setOnDepartmentClickListener(Consumer<SelectableGroup> listener) {
        this.groupClickListener = listener;
    }

    public void setSupportDep(boolean supportDep) {
        this.supportDep = supportDep;
    }

    @Override
    public boolean showContactDetail() {
        return options != null && options.showContactDetail;
    }
}
