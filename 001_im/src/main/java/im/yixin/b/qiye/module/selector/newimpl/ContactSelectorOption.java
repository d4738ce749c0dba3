/*
 * Builds the contact-picker configuration for one request code. The constructor stores the code
 * and calls covertTypeToDataTypes, which turns on the disable and filter flags and sets dataTypes
 * for that code. It then builds two ContactItemFilter instances, one for items that cannot be
 * picked and one for items already picked. Both filters capture this object and read its fields
 * each time they run, so setters called later still change what gets filtered. copyOld carries the
 * detail options, the selection lists and filterSelected over from a previous option object.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import im.yixin.b.qiye.module.contact.IContact;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.SelectContactItemResult;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.module.selector.SelectorFactory;
import im.yixin.qiye.module.selector.SelectorOptions;
import im.yixin.qiye.module.team.cache.TeamDataCache;

import java.util.List;

public class ContactSelectorOption extends SelectorOptions {

    /**
     * 保存上一级点击之后联系人详情页的参数
     */
    public SelectableContactAdapter.DetailOptions contactDetailOption;

    /**
     * Entries already chosen; null counts as none. The selected filter uses it to disable whole
     * items and to look up each item's chosen mobiles, matching by BaseContactItem equality.
     */
    public List<BaseContactItem> alreadySelectedItems = null;

    /**
     * 只负责过滤，不需要天机选中效果的集合
     */
    public List<BaseContactItem> justFilterSelectedItems = null;

    /**
     * 是否需要过滤本人
     */
    private boolean disableSelf = false;

    /**
     * 需要提前排除无效用户
     */
    private boolean disableNoPhone = false;

    private boolean disableNoActive = false;

    /**
     * 是否需要排除已离职
     */
    private boolean disableResigned = false;

    /**
     * Only read by the not-selected filter, which then disables items
     * SelectorFactory.isOtherCompany reports.
     */
    private boolean disableNotSameCompany = false; //排除非本企业联系人

    public boolean isFilterSelected() {
        return filterSelected;
    }

    /**
     * Gate for both selection lists: while false, the selected filter never disables an item or
     * sub-item because of alreadySelectedItems or justFilterSelectedItems.
     */
    private boolean filterSelected = false;

    /**
     * Read only by the selected filter. disableSelf makes the same isSelf check in the
     * not-selected filter.
     */
    private boolean filterSelf = false;

    public boolean isMorePage = false;

    /**
     * 筛选手机号的时候，只要有一个手机号被选中，即为该ITEM被选中
     */
    public boolean selectPhoneNumberSingle = false;

    /**
     * 是否显示语音会议按钮
     */
    public boolean needShowVolteMeetingButton = false;

    public ContactSelectorOption(int requestCode) {
        this.requestCode = requestCode;
        // Default before covertTypeToDataTypes, which turns it on for codes such as 100, 104 and
        // 128.
        isRootShowContacts = false;
        // Runs after requestCode is assigned because every branch inside keys on it. It also
        // installs both filters and the search types.
        covertTypeToDataTypes();
    }

    /**
     * Returns true to disable an item. Anything other than a ContactItem is never disabled. A team
     * that TeamDataCache does not list as the user's own is disabled whatever the flags are.
     * Otherwise the result ORs each enabled disable check, so with every flag off nothing is
     * disabled. For example, with only disableResigned on, a resigned contact gives true.
     */
    private static ContactItemFilter provideItemNotSelectedDisableFilter(final ContactSelectorOption option) {
        return new ContactItemFilter() {
            @Override
            public boolean filter(BaseContactItem item) {
                if (!(item instanceof ContactItem)) {
                    return false;
                }
                String contactId = item.getContact().getContactId();
                // 未加入的群直接禁用
                if (item.getContact().getContactType() == IContact.Type.Team &&
                        !TeamDataCache.getInstance().isMyTeamById(contactId)) {
                    return true;
                }
                boolean filter = false;
                if (option.disableSelf) {
                    filter |= SelectorFactory.isSelf((ContactItem) item);
                }
                if (option.disableNoActive) {
                    filter |= SelectorFactory.isInactive((ContactItem) item);
                }
                if (option.disableResigned) {
                    filter |= SelectorFactory.isResigned((ContactItem) item);
                }
                if (option.disableNoPhone) {
                    filter |= SelectorFactory.hasNoInnerContactInfo((ContactItem) item);
                }
                if (option.disableNotSameCompany) {
                    filter |= SelectorFactory.isOtherCompany((ContactItem) item);
                }
                return filter;
            }

            @Override
            public boolean filterSubItem(BaseContactItem parent, ContactItemInner item) {
                // A sub-item is disabled exactly when its parent is, so one phone entry cannot be
                // picked under a blocked contact.
                return filter(parent);
            }
        };
    }

    /**
     * 过滤选人界面界面的选项相关,电话不该存在这儿
     *
     * @param option 选人参数
     * @return 过滤
     */
    private static ContactItemFilter provideItemSelectedDisableFilter(final ContactSelectorOption option) {
        // Disables items and sub-items that are already chosen. While filterSelected is false,
        // filterSubItem returns false for every sub-item.
        return new ContactItemFilter() {
            @Override
            public boolean filterSubItem(BaseContactItem parent, ContactItemInner item) {
                if (!option.filterSelected) {
                    return false;
                }
                //  设置为单选手机号
                ContactSelectorOption detailOption = option;
                if (detailOption.selectPhoneNumberSingle) {
                    // In single-phone mode judgeSubItem returns false on every path, so no
                    // sub-item is disabled because it was already chosen.
                    return judgeSubItem(parent, item, detailOption.alreadySelectedItems);
                }
                return filterSubItem(parent, item, option.alreadySelectedItems)
                        || filterSubItem(parent, item, option.justFilterSelectedItems);
            }

            private boolean filterSubItem(BaseContactItem parent, ContactItemInner item,
                                          List<BaseContactItem> alreadySelectedItems) {
                if (alreadySelectedItems == null) {
                    return false;
                }
                // The stored entry is fetched by index, not taken from parent, because the stored
                // copy holds the chosen mobiles.
                final int index = alreadySelectedItems.indexOf(parent);
                if (index == -1) {
                    return false;
                }

                // Casts the stored entry to ContactItem and turns its chosen mobile results into
                // plain strings. The sub-item is disabled if its mobile is among them.
                List<String> selectMobiles = CollectionUtils.mapToList(((ContactItem) alreadySelectedItems.get(index)).getSelectedMobile(), SelectContactItemResult::getMobile);
                return selectMobiles.contains(item.getMobile());
            }

            /**
             * 单选手机号时不过滤子项
             */
            private boolean judgeSubItem(BaseContactItem parent, ContactItemInner item,
                                         List<BaseContactItem> alreadySelectedItems) {
                if (alreadySelectedItems == null) {
                    return false;
                }
                final int index = alreadySelectedItems.indexOf(parent);
                if (index == -1) {
                    return false;
                }
                ContactItem selectItem = (ContactItem) alreadySelectedItems.get(index);
                item.getMobile();
                return false;
            }

            @Override
            public boolean filter(BaseContactItem item) {
                // The same team rule as the other filter applies first. After it, a ContactItem is
                // disabled if it is the user with filterSelf on, or if filterSelected is on and
                // either selection list contains it.
                if (!(item instanceof ContactItem)) {
                    return false;
                }
                String contactId = item.getContact().getContactId();
                // 未加入的群直接禁用
                if (item.getContact().getContactType() == IContact.Type.Team &&
                        !TeamDataCache.getInstance().isMyTeamById(contactId)) {
                    return true;
                }
                boolean filter = false;
                if (option.filterSelf) {
                    filter |= SelectorFactory.isSelf((ContactItem) item);
                }
                if (option.filterSelected) {
                    //将已选人员中该元素排除,保留预选人
                    List<BaseContactItem> alreadySelectedItems = option.alreadySelectedItems;
                    filter |= alreadySelectedItems != null && alreadySelectedItems.contains(item);
                }
                if (option.filterSelected) {
                    //将已选人员中该元素排除,保留预选人
                    List<BaseContactItem> justFilterSelectedItems = option.justFilterSelectedItems;
                    filter |= justFilterSelectedItems != null && justFilterSelectedItems.contains(item);
                }
                return filter;
            }
        };
    }

    /**
     * 地址列表对这些参数的使用
     */
    @Override
    public void copyOld(SelectorOptions aSelectorOptions) {
        // Only list references are copied, so both option objects share the same selection lists.
        // The disable flags and filterSelf are not copied; they come from this object's own
        // requestCode. The filters read these fields at call time, so the copied filterSelected
        // takes effect at once.
        super.copyOld(aSelectorOptions);
        if (aSelectorOptions instanceof ContactSelectorOption) {
            ContactSelectorOption option = (ContactSelectorOption) aSelectorOptions;

            this.contactDetailOption = option.contactDetailOption;
            this.alreadySelectedItems = option.alreadySelectedItems;
            this.justFilterSelectedItems = option.justFilterSelectedItems;

            this.filterSelected = option.filterSelected;
        }
    }

    @Override
    public void covertTypeToDataTypes() {
        super.covertTypeToDataTypes();
        // This block sits apart from the else-if chain below. For 101, the flags set here and
        // dataTypes {11, 1} stay, because no later branch matches 101.
        if (requestCode == 101
                || requestCode == 103) {
            disableNoActive = true; // 排除未激活人员
            filterSelected = true;
            filterSelf = true;
            disableResigned = true; // 排除已离职人员
            dataTypes = new int[]{
                    11,
                    1};
        }

        // A code that matches no branch leaves dataTypes as the superclass set it. This method
        // only turns flags on and never turns them off.
        if (requestCode == 124) { //管理权限
            filterSelf = true; //  排除自己
            disableNoActive = true; // 排除未激活人员
            dataTypes = new int[]{
                    11,
                    1};
        } else if (requestCode == 100) {//组织架构添加人员
            filterSelected = true;
            disableNoActive = true;
            filterSelf = true;
            isRootShowContacts = true;
            dataTypes = new int[]{
                    3,
            };
        } else if (requestCode == 125
                || requestCode == 132) {//日程分享
            filterSelected = true;
            disableNoActive = true;
            filterSelf = true;
            isRootShowContacts = true;
            dataTypes = new int[]{
                    3,
            };
        } else if (requestCode == 104) {//分享文档// 群聊
            disableNoActive = true;
            disableSelf = true;
            isRootShowContacts = true;
            dataTypes = new int[]{
                    4
            };
        } else if (requestCode == 128) {//应用创建人
            disableNoActive = true;
            disableNotSameCompany = true; // 排除外部
            disableSelf = true;
            isRootShowContacts = true;
            mShowDepartNavigator = true;
            dataTypes = new int[]{
                    1,
                    7
            };
        } else if (requestCode == 126) {// 表格创建群聊的时候
            disableNoPhone = true;
            dataTypes = new int[]{1, 11, 12, 6};
        } else if (requestCode == 133) {// 表格创建群聊的时候
            disableNoPhone = true;
            disableSelf = true;
            filterSelected = true;
            dataTypes = new int[]{1, 11, 12, 6};
        } else if (requestCode == 127) {// 添加被监管人 不需要过滤自己
            disableSelf = true;
            disableNoPhone = true;
            filterSelected = true;
            dataTypes = new int[]{
                    1,
                    11,
                    12
            };
        } else if (requestCode == 202) {// 消息楼层提醒
            disableSelf = true;
            filterSelected = true;
            dataTypes = new int[]{1, 11, 12, 6};
        } else if (requestCode == 102) {//转移文档权限
            dataTypes = new int[]{
                    2,
            };
        } else if (requestCode == 105) {
            disableNoActive = true; //  去掉未激活人员
            filterSelected = true;
            filterSelf = true;
            dataTypes = new int[]{
                    11,
                    1
            };
        } else if (requestCode == 134
                || requestCode == 135) {
            dataTypes = new int[]{1, 11, 12, 6};
        }
        // 新建日程共享
        if (requestCode == 138) {
            disableNoActive = true; //排除未激活人员
            filterSelected = true; //已选人员排除
            filterSelf = true; //排除自己
            disableResigned = true; //排除已离职人员
            dataTypes = new int[]{
                    11,
                    1
            };
        }
        // Both filters are rebuilt on every call and bound to this object. The search types follow
        // the final dataTypes.
        itemSelectedDisabledFilter = provideItemSelectedDisableFilter(this);
        itemNotSelectDisableFilter = provideItemNotSelectedDisableFilter(this);
        setSearchTypes(dataTypes);
    }

    @Override
    public boolean selectContactDetail() {
        // Same result as selectDetail: false when there are no detail options.
        return contactDetailOption != null && this.contactDetailOption.showContactDetail;
    }

    public boolean selectDetail() {
        return contactDetailOption != null && contactDetailOption.showContactDetail;
    }

    public void setDisableSelf(boolean disableSelf) {
        this.disableSelf = disableSelf;
    }

    public void setFilterSelected(boolean filterSelected) {
        this.filterSelected = filterSelected;
    }

    public void setFilterSelf(boolean filterSelf) {
        this.filterSelf = filterSelf;
    }

    @Override
    public boolean subItemMatchAll() {
        // Reads selectPhoneNumberSingle from contactDetailOption, not this object's field of the
        // same name, and gives false when that option is null.
        return contactDetailOption != null && contactDetailOption.selectPhoneNumberSingle;
    }

}
