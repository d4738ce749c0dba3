/*
 * Builds and binds one contact row for contact lists and the selector. inflate looks up every
 * sub-view once and styles the dividers. refresh then runs on each bind in a fixed order: divider
 * visibility, check box state, subclass field binding through refreshViews, the team type label,
 * the optional expandable list of phone numbers, and finally the row click listener. The check box
 * and phone-row code cast the adapter to ContactSelector without a check, so the adapter passed in
 * is expected to implement it. Subclasses change parts of this flow by overriding refreshViews
 * (calling super for the avatar), shouldShowHead, applyDividerStyle, refreshSelected and
 * isSubClickable.
 */
package app.contact.selector;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import contact.ContactSelector;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.module.contact.adapter.ContactDataAdapter;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemInner;
import im.yixin.b.qiye.module.contact.item.LabelItem;
import im.yixin.b.qiye.module.contact.item.SeperateItem;
import im.yixin.b.qiye.module.contact.viewholder.BaseContactViewHolder;
import im.yixin.qiye.module.selector.CallbackContactItem;
import im.yixin.biz.qiye.module.recent.RecentSessionContact;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.ContactViewHelper;

import app.team.TeamTypes;
import app.ui.toast.ScreenUtil;
import team.model.TeamContact;

import java.util.List;

/**
 * 联系人列表以及选人列表的联系人Item布局
 */
public abstract class BaseContactItemViewHolder extends BaseContactViewHolder<ContactItem> {
    /**
     * Not a fixed setting: refreshSelected overwrites it from the selector on every bind, so it
     * reflects the mode of the last refresh.
     */
    protected boolean multiSelect;

    private HeadImageView headImage;                // 头像

    protected TextView nameText;                    // 群或者名字

    protected ImageView subIcon;                    // 子部门

    protected TextView teamTypeText;                // 团队类型

    protected ImageView selectIcon;                 // 选择框

    protected View rootView;

    protected Drawable rootBackground;              // 根布局背景

    protected TextView rightText;

    protected TextView secondTitleText;             // 第二标题位置

    protected TextView secondNameText;              // 昵称

    protected TextView userStatusText;              //用户状态

    protected TextView keyPostText;

    protected View detailLayout;                    // 联系人多个手机号选择布局 用户点击 查看更多的那个条目

    protected LinearLayout detailContainer;         // 联系人详情容器, 包含详情中所有的手机号

    protected View subDepartmentView;               // 进入子部门的图标

    protected View bottomLine;

    private View topLine;

    private View nameLayout;        //联系人信息布局

    /**
     * Inflated with a null parent, so the root's layout_* attributes from the XML are not applied
     * here. Every view is found once in this method, and the fields are reused by each later
     * refresh of a recycled row.
     */
    @Override
    public View inflate(LayoutInflater layoutInflater) {
        //inflate layout
        View contentView = layoutInflater.inflate(R.layout.contacts_select_item_with_position, null);
        //根布局
        rootView = contentView.findViewById(R.id.root);
        rootView.setBackgroundResource(R.drawable.list_item_selecter);

        // Read from the inflated top view, not from rootView, and kept in a field for subclasses.
        rootBackground = contentView.getBackground();

        userStatusText = (TextView) contentView.findViewById(R.id.user_status);

        //头像
        headImage = (HeadImageView) contentView.findViewById(R.id.img_head);

        //名字
        nameText = (TextView) contentView.findViewById(R.id.tv_nickname);

        //选择框
        selectIcon = (ImageView) contentView.findViewById(R.id.imgSelect);

        subIcon = (ImageView) contentView.findViewById(R.id.icon_sub);

        //分割线
        bottomLine = contentView.findViewById(R.id.bottomLine);
        topLine = contentView.findViewById(R.id.topLine);

        subDepartmentView = contentView.findViewById(R.id.sub_department);

        //右边名称
        rightText = (TextView) contentView.findViewById(R.id.right);

        //第二标题
        secondTitleText = (TextView) contentView.findViewById(R.id.tv_second_title);

        //第二名字
        secondNameText = (TextView) contentView.findViewById(R.id.tv_nickname_second);

        //类型logo
        teamTypeText = (TextView) contentView.findViewById(R.id.team_type_text);

        //关键岗位
        keyPostText = (TextView) contentView.findViewById(R.id.tv_key_post);

        //需要使用的详情
        detailContainer = (LinearLayout) contentView.findViewById(R.id.contacts_detail_container);
        detailLayout = contentView.findViewById(R.id.contacts_detail);

        nameLayout = contentView.findViewById(R.id.name_layout);

        //分割线样式处理
        applyDividerStyle(topLine, bottomLine);

        // applyDividerStyle runs above only after topLine and bottomLine are found, because it
        // reads their layout params; subclass overrides receive the same two views.
        return contentView;
    }

    /**
     * 分割线的样式处理
     *
     * @param topLine    顶部分割线
     * @param bottomLine 底部分割线
     */
    protected void applyDividerStyle(View topLine, View bottomLine) {
        // Casts both dividers' layout params to MarginLayoutParams, so their parent must supply
        // margin-capable params. Only height and color change here and margins are left as in the
        // XML, unlike the department override, which zeroes the left margin.
        ViewGroup.MarginLayoutParams topLeftParams = (ViewGroup.MarginLayoutParams) topLine.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomLeftParams = (ViewGroup.MarginLayoutParams) bottomLine.getLayoutParams();

        //分割线的粗细
        topLeftParams.height = topLine.getResources().getDimensionPixelSize(im.yixin.qiye.skinres.R.dimen.common_thin_divider_height);
        // Both heights and both colors are resolved through topLine's resources; the two views
        // come from the same inflated layout, so they share one context.
        bottomLeftParams.height = topLine.getResources().getDimensionPixelSize(im.yixin.qiye.skinres.R.dimen.common_thin_divider_height);
        topLine.setLayoutParams(topLeftParams);
        bottomLine.setLayoutParams(bottomLeftParams);

        //分割线的颜色
        topLine.setBackgroundColor(topLine.getResources().getColor(im.yixin.qiye.skinres.R.color.color_thin_divider));
        bottomLine.setBackgroundColor(topLine.getResources().getColor(im.yixin.qiye.skinres.R.color.color_thin_divider));
    }


    /**
     * Hook read by bindSubItem. When it returns false, a phone row gets no click listener, but its
     * close icon still toggles the choice.
     */
    protected boolean isSubClickable() {
        return true;
    }

    /**
     * Runs on every bind, including for recycled rows, so each branch below sets visibility both
     * ways instead of only showing views.
     */
    @Override
    public void refresh(ContactDataAdapter adapter, final int position, ContactItem item) {
        refreshDivider(adapter, position);
        refreshSelected(adapter, position, item);
        refreshViews(adapter, position, item);

        //设置团队类型图标
        setTeamTypeIcon(item);

        if (isShowingDetail(adapter)) {
            bindDetail(adapter, item, position);
        } else {
            // Hidden explicitly because a recycled row may have shown the detail section for
            // another item.
            detailLayout.setVisibility(View.GONE);
        }

        // root click
        rootView.setOnClickListener(v -> onRootClick(position, v));
    }

    /**
     * Forwards the tap to the host AdapterView as an item click for this position with id 0, so
     * list-level item click listeners handle it. If the holder's view is not a direct child of an
     * AdapterView, the tap does nothing. The position is the one captured at the last refresh.
     */
    private void onRootClick(int position, View v) {
        if (view.getParent() instanceof AdapterView) {
            ((AdapterView<?>) view.getParent()).performItemClick(view, position, 0);
        }
    }

    public HeadImageView getHeadImageView() {
        return headImage;
    }

    /**
     * Inflated once per inner contact in bindSubContacts. bindSubItem expects this layout's first
     * child to be the check indicator and the layout to contain close_icon and phone_number.
     */
    protected int getSubLayoutRes() {
        return R.layout.contact_selector_phone_selection_layout;
    }

    /**
     * True only when a query exists and its text is non-empty; a query with empty text counts as
     * not searching.
     */
    protected boolean isSearchState(ContactDataAdapter adapter) {
        return adapter.getQuery() != null && !TextUtils.isEmpty(adapter.getQuery().text);
    }

    /**
     * The phone-number section is shown only when the adapter is a ContactSelector and the
     * selector asks for contact details.
     */
    protected boolean isShowingDetail(ContactDataAdapter adapter) {
        return adapter instanceof ContactSelector
                && ((ContactSelector) adapter).showContactDetail();
    }

    /**
     * Group items never show the phone-number section; only single contacts expand into their
     * numbers.
     */
    protected void bindDetail(ContactDataAdapter adapter, ContactItem item, int position) {
        if (item.isGroup()) {
            detailLayout.setVisibility(View.GONE);
        } else {
            bindSubContacts(adapter, item, position);
        }
    }

    public boolean shouldShowHead() {
        return true;
    }

    /**
     * Casts the adapter to ContactSelector without a check. In multi-select the box state is
     * resolved in priority order: a locked-selected item shows checked and disabled, a
     * locked-unselected item shows unchecked and disabled, and otherwise the selector's own
     * selection for this position decides while the box stays enabled.
     */
    protected void refreshSelected(ContactDataAdapter adapter, int position, ContactItem item) {
        ContactSelector contactSelector = (ContactSelector) adapter;
        multiSelect = contactSelector.isMulti();
        if (multiSelect) {
            // check & select
            boolean isSelected = contactSelector.isSelected(position);
            selectIcon.setVisibility(View.VISIBLE);
            if (adapter.isSelectedDisabled(item)) {
                // already selected
                selectIcon.setSelected(true);
                selectIcon.setEnabled(false);
            } else if (adapter.isNotSelectedDisabled(item)) {
                // not interactive
                selectIcon.setSelected(false);
                selectIcon.setEnabled(false);
            } else if (isSelected) {
                selectIcon.setSelected(true);
                selectIcon.setEnabled(true);
            } else {
                selectIcon.setSelected(false);
                selectIcon.setEnabled(true);
            }
        } else {
            //如果不是多选，要重置起始位置
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) nameLayout.getLayoutParams();
            // Without a check box, the name block and the avatar start 20dp from the left edge,
            // converted to pixels for the screen density.
            marginLayoutParams.leftMargin = ScreenUtil.dpToPx(20F);
            nameLayout.setLayoutParams(marginLayoutParams);
            marginLayoutParams = (ViewGroup.MarginLayoutParams) headImage.getLayoutParams();
            marginLayoutParams.leftMargin = ScreenUtil.dpToPx(20F);
            headImage.setLayoutParams(marginLayoutParams);

            // no check box
            selectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Overrides must call this so avatar visibility is reset on every bind; subclasses then fill
     * in names and subtitles after it.
     */
    @CallSuper
    protected void refreshViews(ContactDataAdapter adapter, int position, ContactItem item) {
        // draw contact head image
        if (shouldShowHead()) {
            headImage.setVisibility(View.VISIBLE);
            ContactViewHelper.setContactAvatar(item.getContact(), headImage);
        } else {
            headImage.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the team for the label from one of two sources: a TeamContact carries its team
     * directly, while a recent session of team type is resolved by contact id through
     * TeamDataCache. Any other contact hides the label.
     */
    protected void setTeamTypeIcon(ContactItem item) {
        if (item.getContact() != null && item.getContact() instanceof TeamContact) {
            TeamTypes.bindTypeLabel(((TeamContact) item.getContact()).getTeam(), teamTypeText);
        } else if (item.getContact() != null && item.getContact() instanceof RecentSessionContact
                && ((RecentSessionContact) item.getContact()).getRecentContact().getSessionType() == SessionTypeEnum.Team) {
            TeamTypes.bindTypeLabel(TeamDataCache.getInstance().getTeam(item.getContact().getContactId()), teamTypeText);
        } else {
            if (teamTypeText != null) {
                teamTypeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the phone list on every bind: old rows are removed, then one row per inner contact
     * is inflated, attached and filled by bindSubItem. displayCount counts rows that have a mobile
     * number, and the header is shown only if at least one exists. For example, three inner
     * contacts of which one has a mobile give displayCount 1 and a visible header. The expanded
     * state is read from the item, so it survives view recycling.
     */
    private void bindSubContacts(ContactDataAdapter adapter, ContactItem item, int position) {
        detailLayout.setVisibility(View.VISIBLE);
        detailContainer.removeAllViews();
        List<ContactItemInner> contacts = item.getContact().getInnerContactInfo();
        // With no inner contact list, the header stays visible from the line above with an empty
        // container, and no toggle listener is set in this call.
        if (contacts == null) {
            return;
        }

        int displayCount = 0;
        for (int i = 0; i < contacts.size(); i++) {
            // create sub
            View view = LayoutInflater.from(context).inflate(getSubLayoutRes(), detailContainer, false);

            // bind group phone view holder
            detailContainer.addView(view);
            int visibleCount = bindSubItem(position, adapter, item, contacts.get(i), (LinearLayout) view);
            displayCount += visibleCount;
        }

        detailLayout.setSelected(item.isShowSub());
        detailLayout.setVisibility(displayCount >= 1 ? View.VISIBLE : View.GONE);
        detailContainer.setVisibility(item.isShowSub() ? View.VISIBLE : View.GONE);

        // click to toggle expand detail
        detailLayout.setOnClickListener(v -> toggleSubDetail(item, v));
    }

    // common logic for all view holders
    protected int bindSubItem(final int position, final ContactDataAdapter adapter, final ContactItem model, final ContactItemInner subModel, LinearLayout item) {
        // data
        final ContactSelector cAdapter = (ContactSelector) adapter;
        // Rows without a mobile number are hidden, and the return value at the end repeats the
        // same check, so they add 0 to displayCount.
        item.setVisibility(TextUtils.isEmpty(subModel.getMobile()) ? View.GONE : View.VISIBLE);
        boolean isEnable;
        boolean isSelected = adapter.isSubItemSelected(model, subModel);
        boolean uiCacheSelected = cAdapter.isSubChoiceSelected(position, subModel);

        // A row is enabled only if the adapter allows the sub-item, it is not already committed,
        // and the whole contact is not locked as selected. The checked look then merges the
        // committed selection with the selector's pending choice for this position. For example,
        // committed false and pending true gives an enabled, checked row that can still be
        // unchecked.
        isEnable = adapter.isSubItemEnabled(model, subModel) && !isSelected;
        if (isEnable && adapter.isSelectedDisabled(model)) {
            isEnable = false;
        }
        isSelected = isSelected || uiCacheSelected;

        // Child 0 of the sub layout is the check indicator, so enabled and selected state go on it
        // as well as on the row itself.
        item.getChildAt(0).setEnabled(isEnable);
        item.getChildAt(0).setSelected(isSelected);

        if (isSubClickable()) {
            //点击手机号码
            item.setOnClickListener(v -> onSubItemClick(cAdapter, model, subModel, v));
        }

        // The close icon calls the same toggle as a row tap, and it is wired even when
        // isSubClickable returns false.
        item.findViewById(R.id.close_icon).setOnClickListener(v -> onCloseIconClick(cAdapter, model, subModel, v));

        item.setEnabled(isEnable);
        // 手机号
        ((TextView) item.findViewById(R.id.phone_number)).setText(subModel.getDefaultDisplay());

        return TextUtils.isEmpty(subModel.getMobile()) ? 0 : 1;
    }

    private static void onSubItemClick(ContactSelector adapter, ContactItem model, ContactItemInner subModel, View v) {
        adapter.onSubChoiceClick(model, subModel);
    }

    private static void onCloseIconClick(ContactSelector adapter, ContactItem model, ContactItemInner subModel, View v) {
        adapter.onSubChoiceClick(model, subModel);
    }

    /**
     * Shows the top line only when the previous row is a label, a callback entry or a separator,
     * so a divider opens each block; the bottom line is always shown. For position 0 this asks the
     * adapter for item -1, so the adapter's getItem must accept that index.
     */
    private void refreshDivider(ContactDataAdapter adapter, int position) {
        Object prevItem = adapter.getItem(position - 1);

        if (prevItem instanceof LabelItem || prevItem instanceof CallbackContactItem || prevItem instanceof SeperateItem) {
            topLine.setVisibility(View.VISIBLE);
        } else {
            topLine.setVisibility(View.GONE);
        }
        bottomLine.setVisibility(View.VISIBLE);
    }

    //切换 查看详情
    private void toggleSubDetail(final ContactItem model, final View v) {
        // Flips the state on the model first so that a rebind restores it, then flips the
        // container and the header's selected state in place without rebinding the row.
        model.setShowSub(!model.isShowSub());
        detailContainer.setVisibility(detailContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        detailLayout.setSelected(!detailLayout.isSelected());
    }
}
