/*
 * Drives one screen that either schedules a new phone meeting or shows, edits, cancels and joins
 * an existing one, chosen by whether the launching intent carries a meeting id. onCreate reads
 * that mode, builds the toolbar and views, and then either prepares an empty create form or
 * requests the meeting's detail, whose reply comes back through onReceiveRemote and fills the form
 * via bindMeetingDetail. The fields startTime, endTime, remindIndex, mediaType, selectedItems and
 * meeting hold the form state that the pickers, the contact selector and both submit paths read
 * and write. Every server reply is dispatched in onReceiveRemote by its action code, and
 * successful create, update, booking and cancel replies close the screen.
 */
package im.yixin.b.qiye.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import builder.OptionsPickerBuilder;

import com.netease.service.PluginCenter;

import contactselect.ContactSelector;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;

import app.dialpad.CallStateHolder;
import app.dialpad.SipMeetingHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.views.datepicker.CalendarDatePickerDialog;
import im.yixin.qiye.common.ui.views.datepicker.YXCanlendarPicker;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.SipMeetingMemberState;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.business.qiye.network.req.MeetingScheduleRequest;
import im.yixin.business.qiye.network.req.MeetingUpdateRequest;
import im.yixin.b.qiye.ui.frag.SipMemberListFragment;
import im.yixin.qiye.conversation.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import listeners.OnOptionsSelectChangedListener;
import listeners.OnOptionsSelectListener;

import app.log.LogHelper;

import picker.OptionsPickerView;

import sip.SipMeetingAiSummaryReq;
import sip.SipMeetingAiSummaryTrans;
import sip.SipMeetingCreateTrans;
import sip.SipMeetingDetailTrans2;
import sip.SipMeetingFinishTrans;
import sip.SipMeetingReservationTrans;
import sip.SipMeetingReservationUpdateTrans;

import app.meeting.SipMeetingRequests;

import app.sip.SipMeeting;

import app.ui.toast.ClipboardHelper;
import app.ui.toast.DateUtil2;
import app.ui.toast.TextViewUtil;
import app.ui.toast.ToastUtil;

/**
 * 预约会议
 * <p>
 * 创建/更新会议共用一个页面
 */
public class SipMeetingCreateOrUpdateActivity extends TActionBarActivity {

    /**
     * Request code shared by both contact-selector launches, adding members on create and changing
     * members while editing; onActivityResult handles the two results the same way.
     */
    private static final int _CONTACT_REQ = 0x86;

    /**
     * Opens the screen for an existing meeting; a non-empty id makes readMode choose DETAIL.
     */
    public static void start(Context context, String mtgId) {
        Intent intent = new Intent(context, SipMeetingCreateOrUpdateActivity.class);
        intent.putExtra("sip_meeting_id", mtgId);
        context.startActivity(intent);
    }

    /**
     * Opens the screen without an id, so readMode chooses CREATE and the form starts with default
     * values.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SipMeetingCreateOrUpdateActivity.class);
        context.startActivity(intent);
    }

    /**
     * CREATE schedules a new meeting; DETAIL shows a fetched one and, through editMode, can switch
     * the same form to editing.
     */
    public enum ActivityMode {
        CREATE,
        DETAIL;
    }

    /**
     * Meeting last bound by bindMeetingDetail; null until the detail reply arrives and always null
     * in CREATE mode. Member changes made while editing are written into it, and the update
     * request reads its members from it.
     */
    private SipMeeting meeting;
    private String mtgId;//会议id
    private ActivityMode mode = ActivityMode.CREATE;
    /**
     * Set only in DETAIL mode, by the update menu item, and cleared by back; switchEditMode reads
     * it to unlock or lock the form.
     */
    private boolean editMode = false;

    //===============LOGIC================
    private OptionsPickerView<String> remindPicker;

    /**
     * Set before the success dialog is shown so that any dismissal of that dialog also closes the
     * screen.
     */
    private boolean bookedSuccess = false;
    //===============VIEW==================

    private View remindRow;
    private TextView remindValue;
    private View attendeeRow;
    private TextView submitButton;
    private EditText subjectInput;
    private TextView attendeeText;
    private EditText descriptionInput;
    private TextView dateStartText;
    private TextView timeStartText;
    private TextView dateEndText;
    private TextView timeEndText;
    private TextView themeStarView;
    private View smsNotifyRow;
    private SwitchButton smsNotifySwitch;
    private View meetingTypePanel;
    private TextView meetingTypeValue;
    private View aiSummaryPanel;

    /**
     * Labels shown in the reminder picker; each index lines up with remindMinutes, so reordering
     * one array requires reordering the other. Built from the application context when the
     * activity object is constructed.
     */
    private String[] remindOptions = new String[]{
            AppCache.getContext().getString(im.yixin.qiye.R.string.five_minutes_early_warning),
            AppCache.getContext().getString(im.yixin.qiye.R.string.fifteen_minutes_early_warning),
            AppCache.getContext().getString(im.yixin.qiye.R.string.half_hour_early_warning),
            AppCache.getContext().getString(im.yixin.qiye.R.string.one_hour_early_warning),
            AppCache.getContext().getString(im.yixin.qiye.R.string.no_meeting_warning),
    };

    /**
     * Minutes before the start sent as the reminder time, indexed by remindIndex; 0 pairs with the
     * no-reminder label. Example: index 2 sends 30.
     */
    private int[] remindMinutes = new int[]{
            5,
            15,
            30,
            60,
            0,
    };

    /**
     * Shared index into both reminder arrays; the default 0 means the five-minute option.
     * selectRemindTime sets it from a fetched meeting and the picker from the user's choice.
     */
    private int remindIndex = 0;

    // 数据
    private long startTime;
    /**
     * Start and end in epoch milliseconds. timeFormat is the only writer, which keeps these fields
     * and the date and time labels in step.
     */
    private long endTime;

    /**
     * In CREATE mode the signed-in account is put first by initSelfMember and removed again before
     * the request is sent.
     */
    private ArrayList<BaseContactItem> selectedItems = new ArrayList<>(); //与会人员

    /**
     * 1 selects VoLTE, as refreshMeetingType shows; the value is sent unchanged with create and
     * update requests.
     */
    private int mediaType = 0; //会议类型默认是普通会议

    /**
     * Needs mode to be set already because the title depends on it, which is why onCreate calls
     * readMode first.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(im.yixin.qiye.R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.arrow);
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setContentInsetStartWithNavigation(0);

        // the screen's title: the toolbar is its action bar, which shows the screen's title (its label otherwise)
        if (mode == ActivityMode.CREATE) {
            setTitle(R.string.phone_meeting_appointment);
        } else if (mode == ActivityMode.DETAIL) {
            setTitle(R.string.phone_meeting_detail);
        }

        // The navigation icon goes through onBackPressed, so in edit mode it leaves editing
        // instead of closing the screen.
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    /**
     * Binds the views and seeds the default time slot; must run before setupCreateMode or
     * setupDetailMode, which use these views.
     */
    private void initView() {
        themeStarView = findViewById(R.id.theme_star);
        remindRow = findViewById(R.id.rl_remind);
        remindValue = findViewById(R.id.tv_remind);

        subjectInput = findViewById(R.id.et_input);
        descriptionInput = findViewById(R.id.et_input_content);
        dateStartText = findViewById(R.id.tv_date_start);
        timeStartText = findViewById(R.id.tv_time_start);
        dateEndText = findViewById(R.id.tv_date_end);
        timeEndText = findViewById(R.id.tv_time_end);

        smsNotifyRow = findViewById(R.id.rl_sms_notify);
        smsNotifySwitch = findViewById(R.id.sw_sms_notify);

        long now = System.currentTimeMillis();
        // Integer division drops everything below a whole hour since the epoch, and one hour is
        // added, so the slot starts at the next full hour and lasts one hour. Example: at 10:23
        // the start becomes 11:00 and the end 12:00, in zones whose offset is a whole number of
        // hours.
        startTime = now / (1000L * 60 * 60) * (1000L * 60 * 60) + 1000 * 60 * 60; // 整数小时开始
        endTime = startTime + 1000 * 60 * 60;
        timeFormat(SelectTimeType.START, startTime);
        timeFormat(SelectTimeType.END, endTime);

        submitButton = findViewById(R.id.btnSubmit);
        attendeeText = findViewById(R.id.tv_attendee);

        attendeeRow = findViewById(R.id.rl_attendee);
        attendeeRow.setOnClickListener(this::onAttendeeRowClick);

        remindRow.setOnClickListener(this::onRemindRowClick);

        meetingTypePanel = findViewById(R.id.meeting_type_panel);//类型
        meetingTypeValue = findViewById(R.id.meeting_type_value);
    }

    /**
     * The type row appears only when the conversation plugin exists and reports that VoLTE
     * meetings can be started; otherwise it is hidden and mediaType keeps 0, so only normal
     * meetings can be created.
     */
    private void initVolteOption() {
        if (PluginCenter.getConversationPlugin() != null &&
                PluginCenter.getConversationPlugin().canStartVolteMeeting()
        ) {
            meetingTypePanel.setVisibility(View.VISIBLE);
            meetingTypePanel.setOnClickListener(this::onCreateTypeClick);

            //默认普通会议
            refreshMeetingType();

        } else {
            meetingTypePanel.setVisibility(View.GONE);
        }

    }

    private void onCreateTypeClick(View view) {
        showMeetingTypeMenu();
    }

    /**
     * Edit-mode counterpart of onCreateTypeClick; switchEditMode installs it on entering editing
     * and removes it on leaving.
     */
    private void onUpdateTypeClick(View view) {
        showMeetingTypeMenu();
    }

    private void onAttendeeRowClick(View view) {
        onAttendeeAction();
    }

    /**
     * Chooses the attendee-row action from mode and editMode: editing a meeting opens the selector
     * prefilled with its members, viewing shows the member list, and creating opens the selector
     * for the form's own selection.
     */
    private void onAttendeeAction() {
        if (mode == ActivityMode.DETAIL) {
            if (editMode) {
                updateJoinMembers();
            } else {
                showMemberList();
            }
        } else if (mode == ActivityMode.CREATE) {
            openContactSelector();
        }
    }

    /**
     * Pushes a member-list fragment onto the back stack with the meeting's members as its
     * argument; does nothing before a meeting is bound or when it has no members. The cast
     * requires getMembers to return an ArrayList.
     */
    private void showMemberList() {
        if (meeting == null || meeting.getMembers().isEmpty()) {
            return;
        }

        SipMemberListFragment memberListFragment = new SipMemberListFragment();
        Bundle args = new Bundle();
        if (meeting != null) {
            args.putSerializable("_members", (ArrayList<SipMeetingMemberState>) meeting.getMembers());
            memberListFragment.setArguments(args);
        }
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of this change not being kept in that saved state.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                im.yixin.qiye.R.anim.sip_slide_right_in, im.yixin.qiye.R.anim.sip_slide_right_out,
                im.yixin.qiye.R.anim.sip_slide_right_in, im.yixin.qiye.R.anim.sip_slide_right_out
        ).add(R.id.frg_container, memberListFragment).addToBackStack("SipMemberListFragment").commitAllowingStateLoss();
    }

    /**
     * Used while editing a meeting: the selector starts from the meeting's current members, allows
     * at most 24, and its result replaces those members in onActivityResult.
     */
    private void updateJoinMembers() {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "updateJoinMembers");
        if (meeting == null) {
            return;
        }
        ArrayList items = SipMeetingHelper.toContactItems(meeting.getMembers());
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "do add sip meeting members selectedItems size : " + items.size());
        ContactSelectorOption option = ContactSelectorFactory.createSipCallInviteSelector(items);
        // The list passed here holds only the signed-in account's item, not the other selections.
        option.justFilterSelectedItems = selectedContactsExcludingSelf_filter();
        option.submitText = "预约会议";
        option.isCanAllSelect = true;
        option.maxSelectNum = 24;
        option.maxSelectedTip = AppCache.getContext().getString(im.yixin.qiye.R.string.invite_max_member_tips, 24);
        ContactSelectorFactory.startSelector(this, option, _CONTACT_REQ);
    }

    private void onRemindRowClick(View view) {
        showRemindDialog();
    }

    /**
     * Create-mode selector: the current selection without the own account is passed as already
     * selected, so the user edits the same list that onActivityResult rebuilds; at most 24 can be
     * picked.
     */
    private void openContactSelector() {
        ContactSelectorOption option = ContactSelectorFactory.createSipCallFilterSelector(selectedItems);
        option.justFilterSelectedItems = selectedContactsExcludingSelf_filter();
        option.alreadySelectedItems = selectedContactsExcludingSelf();
        option.maxSelectNum = 24;
        option.maxSelectedTip = AppCache.getContext().getString(im.yixin.qiye.R.string.invite_max_member_tips, 24);
        option.submitText = "添加成员";
        ContactSelectorFactory.startSelector(this, option, _CONTACT_REQ);
    }

    /**
     * Copies selectedItems without the entry whose id equals the signed-in account; a null
     * selectedItems gives an empty list.
     */
    private ArrayList<BaseContactItem> selectedContactsExcludingSelf() {
        ArrayList<BaseContactItem> res = new ArrayList<>();
        if (selectedItems == null) {
            return res;
        }
        for (BaseContactItem item : selectedItems) {
            if (TextUtils.equals(item.getId(), AppCache.getAccount())) {
                continue;
            }
            res.add(item);
        }
        return res;
    }

    /**
     * Despite the name, returns a list holding only the signed-in account's contact item, built as
     * in initSelfMember, or an empty list when that contact is not cached.
     */
    private List<BaseContactItem> selectedContactsExcludingSelf_filter() {
        ArrayList<BaseContactItem> res = new ArrayList<>();
        Contact contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (contact != null) {
            BaseContactItem contactItem = ContactSelector.INSTANCE.buildContactItem(1, AppCache.getAccount(), contact.getEcpPhoneCode());
            if (contactItem != null) {
                res.add(contactItem);
            }
        }

        return res;
    }

    /**
     * Observer registered in create mode for the shared call state; it only logs the new value.
     */
    private static void onVolteConfigChanged(Boolean enable) {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "volte config change to " + enable);
    }

    /**
     * Each type setter stores the value and refreshes the label at once, so the row text and the
     * value later sent stay in agreement.
     */
    private void setMeetingTypeNormal() {
        mediaType = 0;
        refreshMeetingType();
    }

    private void setMeetingTypeVolte() {
        mediaType = 1;
        refreshMeetingType();
    }

    /**
     * Any value other than 1 shows the normal label, so unexpected types read as normal.
     */
    private void refreshMeetingType() {
        if (mediaType == 1) {
            meetingTypeValue.setText(R.string.sip_meeting_type_volte);
        } else {
            meetingTypeValue.setText(R.string.sip_meeting_type_normal);
        }
    }

    /**
     * 显示会议类型切换框
     */
    private void showMeetingTypeMenu() {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "openMenuSelectMeetingType");
        // Two items whose callbacks set mediaType; the same menu serves create and edit, and the
        // choice is only sent on submit.
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitle(null);
        customAlertDialog.addItem(R.string.sip_meeting_type_normal, () -> {
            setMeetingTypeNormal();
        });
        customAlertDialog.addItem(R.string.sip_meeting_type_volte, () -> {
            setMeetingTypeVolte();
        });
        customAlertDialog.show();
    }

    /**
     * Starts the create form with the signed-in account as the only attendee and shows it in the
     * attendee row.
     */
    private void initCreateMembers() {
        initSelfMember();

        refreshAttendeeText();
    }

    /**
     * Converts the contact items to member states only so that membersSummary can build the label.
     */
    private void refreshAttendeeText() {
        List<SipMeetingMemberState> memberStates = toMemberStates(selectedItems);
        attendeeText.setText(membersSummary(memberStates));
    }

    /**
     * Resets selectedItems to just the current account's item, leaving it empty when that contact
     * is not cached. onActivityResult calls it before adding the selector result, so earlier picks
     * are not duplicated.
     */
    private void initSelfMember() {
        selectedItems.clear();
        Contact contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (contact != null) {
            BaseContactItem contactItem = ContactSelector.INSTANCE.buildContactItem(1, AppCache.getAccount(), contact.getEcpPhoneCode());
            if (contactItem != null) {
                selectedItems.add(contactItem);
            }
        }
    }

    /**
     * Stores the intent's meeting id; null or empty means CREATE, anything else DETAIL. Must run
     * before initToolbar and the setup methods.
     */
    private void readMode() {
        String id = getIntent().getStringExtra("sip_meeting_id");
        this.mtgId = id;
        if (TextUtils.isEmpty(id)) {
            this.mode = ActivityMode.CREATE;
        } else {
            this.mode = ActivityMode.DETAIL;
        }
    }

    /**
     * Whitespace-only subjects count as empty, matching the trim done on submit.
     */
    private boolean isSubjectFilled() {
        return !TextUtils.isEmpty(subjectInput.getText().toString().trim());
    }

    /**
     * The menu is cleared before inflating, so repeated calls from each bindMeetingDetail do not
     * stack duplicate items.
     */
    private void initMenu() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Menu menu = toolbar.getMenu();
        menu.clear();
        // Inflate a menu to be displayed in the toolbar
        toolbar.inflateMenu(R.menu.sip_meeting_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
    }

    /**
     * Update enters edit mode and cancel asks for confirmation; any other item id returns false
     * and is left unhandled here.
     */
    private boolean onMenuItemClick(MenuItem menuItem) {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "menu click " + menuItem.getTitle());

        if (menuItem.getItemId() == R.id.action_update_meeting) {
            editMode = true;
            switchEditMode();
            return true;
        } else if (menuItem.getItemId() == R.id.action_cancel_meeting) {
            confirmCancelMeeting();
            return true;
        }


        return false;
    }

    /**
     * Only the OK button proceeds to doCancelMeeting; the cancel button does nothing.
     */
    private void confirmCancelMeeting() {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "cancel appointment meeting");
        Dialog dialog = DialogHelper.showConfirmDialog(this,
                null,
                "确认取消预约会议吗?",
                getString(im.yixin.qiye.R.string.confirm2),
                getString(R.string.cancel), false,
                new DialogHelper.DialogCallback() {
                    @Override
                    public void doCancelAction() {
                        // 不做处理
                    }

                    @Override
                    public void doOkAction() {
                        doCancelMeeting();
                    }
                });
        dialog.show();
    }

    /**
     * Returns without a request when the id is empty; otherwise sends
     * SipMeetingRequests.queryMeetingInfo for that id.
     */
    private void doCancelMeeting() {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "doRealCancelMeeting mtgId : " + mtgId);
        if (TextUtils.isEmpty(mtgId)) {
            return;
        }
        SipMeetingRequests.queryMeetingInfo(mtgId);
    }

    /**
     * Reply for action 2313: closes the screen with a toast only on success; other bodies and
     * failures are ignored without a message.
     */
    private void handleCancelResponse(Remote remote) {
        if (!(remote.getBody() instanceof SipMeetingFinishTrans)) {
            return;
        }
        SipMeetingFinishTrans result = (SipMeetingFinishTrans) remote.getBody();
        if (result.isSuccess()) {
            ToastUtil.showToast(this, "取消成功");
            finish();
        }
    }

    /**
     * The first member with role 1 decides: true only if its uid is the signed-in account. No such
     * member, or no bound meeting, gives false.
     */
    private boolean isSelfHost() {
        if (meeting != null && meeting.getMembers() != null) {
            for (SipMeetingMemberState sipMeetingMemberState : meeting.getMembers()) {
                if (sipMeetingMemberState.getMemberRole() == 1) {
                    return TextUtils.equals(sipMeetingMemberState.getUid(), AppCache.getAccount());
                }
            }
        }

        return false;
    }

    /**
     * Wires the create form: the date rows open the pickers, the submit button is enabled only
     * while the trimmed subject is non-empty, and the type row is offered when VoLTE is available.
     */
    private void setupCreateMode() {
        themeStarView.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_date_left).setOnClickListener(this::onCreateStartDateClick);
        findViewById(R.id.ll_date_right).setOnClickListener(this::onCreateEndDateClick);

        initCreateMembers();
        submitButton.setOnClickListener(this::onSubmitClick);
        submitButton.setEnabled(isSubjectFilled());

        // Re-evaluates the button after every edit so its enabled state follows the subject field.
        subjectInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                submitButton.setEnabled(isSubjectFilled());
            }
        });

        initVolteOption();

        // Resets the shared call state, then registers the logging observer with this activity as
        // its owner.
        CallStateHolder.INSTANCE.reset();
        CallStateHolder.INSTANCE.getState().observe(this, SipMeetingCreateOrUpdateActivity::onVolteConfigChanged);
    }

    /**
     * Hides the create-only rows and the button until the detail reply decides what to show; the
     * fetched meeting arrives in onReceiveRemote as action 2326.
     */
    private void setupDetailMode() {
        themeStarView.setVisibility(View.GONE);
        remindRow.setVisibility(View.GONE);
        smsNotifyRow.setVisibility(View.GONE);

        submitButton.setVisibility(View.GONE);

        SipMeetingRequests.queryMeetingDetail(mtgId);
    }

    /**
     * Entering edit unlocks subject and description, swaps the date, type and submit handlers to
     * the update variants and clears the host menu; leaving edit rebinds the stored meeting, which
     * restores its fields, button and menu and drops unsaved text and time changes.
     */
    private void switchEditMode() {
        if (editMode) {
            subjectInput.setEnabled(true);
            // 更新时，最大长度为13
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(13);
            subjectInput.setFilters(filters);

            descriptionInput.setEnabled(true);
            submitButton.setText("更新会议");

            findViewById(R.id.ll_date_left).setOnClickListener(this::onUpdateStartDateClick);
            findViewById(R.id.ll_date_right).setOnClickListener(this::onUpdateEndDateClick);

            Toolbar toolbar = findViewById(R.id.toolbar);
            Menu menu = toolbar.getMenu();
            menu.clear();

            submitButton.setOnClickListener(this::onUpdateClick);

            remindRow.setVisibility(View.VISIBLE);
            smsNotifyRow.setVisibility(View.VISIBLE);

            meetingTypePanel.setOnClickListener(this::onUpdateTypeClick);
            // Adds the right arrow to the type value while editing; leaving edit mode removes it
            // again.
            TextViewUtil.setCompoundDrawableResources(meetingTypeValue, -1, -1, im.yixin.qiye.R.drawable.arrow_right, -1);

        } else {
            // Rebinding resets subject, description, times, reminder, SMS switch and type from the
            // stored meeting; member changes made while editing remain because onActivityResult
            // wrote them into that meeting.
            bindMeetingDetail(meeting);
            findViewById(R.id.ll_date_left).setOnClickListener(null);
            findViewById(R.id.ll_date_right).setOnClickListener(null);

            remindRow.setVisibility(View.GONE);
            smsNotifyRow.setVisibility(View.GONE);

            meetingTypePanel.setOnClickListener(null);
            TextViewUtil.setCompoundDrawableResources(meetingTypeValue, -1, -1, -1, -1);
        }
    }

    // 提交会议
    private void onSubmitClick(View view) {
        submitWithVolteCheck();
    }

    /**
     * Acts only in CREATE mode. A VoLTE meeting first needs the user to acknowledge a notice,
     * whose OK button submits; its cancel button drops the submission.
     */
    public void submitWithVolteCheck() {

        if (mode == ActivityMode.CREATE) {
            if (mediaType == 1) {
                Dialog dialog = DialogHelper.showConfirmDialog(this,
                        null,
                        "以该方式预约，到时将进入VoLTE视频会议。",
                        "知道了",
                        "取消", false,
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void doCancelAction() {
                                // 不做处理
                            }

                            @Override
                            public void doOkAction() {
                                submitNewMeeting();
                            }
                        });
                dialog.show();

            } else {
                submitNewMeeting();
            }
        }
    }

    /**
     * 新建会议
     */
    private boolean submitNewMeeting() {
        // Returns false with a toast when the trimmed subject is empty; otherwise sends the
        // reservation, shows a loading dialog and returns true. The reply arrives as action 2316.
        LogHelper.logPlain(this.getClass().getSimpleName(), "submit");
        String subject = subjectInput.getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            ToastUtil.showToast(this, R.string.sip_meeting_appointment_subject_null);
            return false;
        }

        MeetingScheduleRequest request = new MeetingScheduleRequest();
        request.setSubject(subject);
        request.setDescription(descriptionInput.getText().toString().trim());
        request.setStartTime(startTime);
        request.setEndTime(endTime);
        // The signed-in account is removed before sending, so the request carries only the other
        // attendees.
        request.setMembers(filterSelfMembers(toMemberStates(selectedItems)));

        // The bounds check keeps an out-of-range index from throwing; the request then gets no
        // reminder value from this method.
        if (remindIndex >= 0 && remindIndex < remindMinutes.length) {
            request.setReminderTime(remindMinutes[remindIndex]);
        }

        // The switch maps to 1 when on and 0 when off.
        request.setSmsNotify(smsNotifySwitch.isChecked() ? 1 : 0);
        request.setMtgMediaType(mediaType);

        SipMeetingRequests.createReservation(request);

        // Dismissed in onReceiveRemote when the action 2316 reply arrives.
        DialogManager.showLoading(this);

        return true;
    }

    /**
     * Returns a new list without entries whose uid equals the signed-in account; null or empty
     * input gives an empty list.
     */
    private List<SipMeetingMemberState> filterSelfMembers(List<SipMeetingMemberState> states) {
        if (states == null || states.isEmpty()) {
            return new ArrayList<>();
        }
        List<SipMeetingMemberState> res = new ArrayList<>(states.size());
        for (SipMeetingMemberState item : states) {
            if (TextUtils.equals(item.getUid(), AppCache.getAccount())) {
                continue;
            }
            res.add(item);
        }
        return res;
    }

    private List<SipMeetingMemberState> toMemberStates(List<BaseContactItem> items) {
        return SipMeetingHelper.toMemberStates(items);
    }

    private void onUpdateClick(View view) {
        submitUpdateMeeting();
    }

    /**
     * Same subject check as submitNewMeeting but for an existing meeting: the request carries
     * mtgId, the members stored on meeting and the current form values, and the reply arrives as
     * action 2317.
     */
    private void submitUpdateMeeting() {
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "submitUpdateMeeting");
        String subject = subjectInput.getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            ToastUtil.showToast(this, R.string.sip_meeting_appointment_subject_null);
            return;
        }

        MeetingUpdateRequest request = new MeetingUpdateRequest();
        request.setMtgId(mtgId);
        request.setSubject(subject);
        request.setDescription(descriptionInput.getText().toString().trim());
        request.setStartTime(startTime);
        request.setEndTime(endTime);


        // Without a bound meeting the request gets no members from here.
        if (meeting != null) {
            request.setMembers(meeting.getMembers());
        }

        if (remindIndex >= 0 && remindIndex < remindMinutes.length) {
            request.setReminderTime(remindMinutes[remindIndex]);
        }

        request.setSmsNotify(smsNotifySwitch.isChecked() ? 1 : 0);
        request.setMtgMediaType(mediaType);

        SipMeetingRequests.createReservationFromInfo(request);

        DialogManager.showLoading(this);
    }

    private void onEnterMeetingClick(View view) {
        joinMeeting();
    }

    private void onMeetingEnterClick(View view) {
        joinMeeting();
    }

    /**
     * Relies on meeting being bound, since only bindMeetingDetail installs this listener. The
     * reply, action 2340, goes to handlePrecheckResponse.
     */
    private void onAiSummaryClick(View view) {
        SipMeetingRequests.queryMeetingDetailForPrecheck(meeting.getMtgId(), true);
    }

    /**
     * The create and update date handlers both call showPickerDialog; they are separate so
     * switchEditMode can install and remove the update pair.
     */
    private void onCreateStartDateClick(View view) {
        showPickerDialog(SelectTimeType.START, startTime);
    }

    private void onCreateEndDateClick(View view) {
        showPickerDialog(SelectTimeType.END, endTime);
    }

    private void onUpdateStartDateClick(View view) {
        showPickerDialog(SelectTimeType.START, startTime);
    }

    private void onUpdateEndDateClick(View view) {
        showPickerDialog(SelectTimeType.END, endTime);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    /**
     * 参加会议逻辑
     */
    public void joinMeeting() {
        // Requires a bound meeting and an id; the join happens only later, in
        // onRecordPermissionResult, after the record-audio permission request with code 102
        // completes.
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "joinMeeting");
        if (meeting == null || TextUtils.isEmpty(mtgId)) {
            return;
        }

        PermissionHelper.requestPermission(this, AccountUtils.Permissions.getRecordAudioPermissions(), 102, this::onRecordPermissionResult);

    }

    /**
     * On denial, the permission dialog is shown only when isDataString is true; on grant, the
     * plugin joins with the meeting id and begin time, using -1 if no meeting is bound.
     */
    private void onRecordPermissionResult(PermissionFragment.PermissionResult permissionResult) {
        if (!permissionResult.granted) {
            if (permissionResult.isDataString()) {
                PermissionHelper.processPermissionResults(this, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(im.yixin.qiye.R.string.permission_dialog_title), null);
            }
        } else {
            if (PluginCenter.getConversationPlugin() != null) {
                PluginCenter.getConversationPlugin().joinSipMeeting(mtgId, meeting != null ? meeting.getBeginTime() : -1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed selector results leave the attendee list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case _CONTACT_REQ:
                LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "select sip meeting contact return");
                List<BaseContactItem> items = ContactSelectorUtils.getResultItems();
                // Rebuilds the attendees as the own account plus the returned items. In DETAIL
                // mode the returned items alone also replace the meeting's members, which the
                // update request later sends.
                initSelfMember();
                if (meeting != null) {
                    List<SipMeetingMemberState> states = toMemberStates(items);
                    meeting.setMembers(states);
                }
                selectedItems.addAll(items);
                refreshAttendeeText();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves editing and restores the stored meeting; a second back
        // closes the screen.
        if (editMode) {
            editMode = false;
            switchEditMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: readMode sets mode for the toolbar title, and initView binds the views
        // and seeds the times the setup methods rely on.
        setContentView(R.layout.activity_sip_appointment_meeting);

        readMode();
        initToolbar();
        initView();
        if (mode == ActivityMode.CREATE) {
            setupCreateMode();
        } else if (mode == ActivityMode.DETAIL) {
            setupDetailMode();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Dispatches server replies by action code and body type, ignoring bodies of an unexpected
        // type. Only the booking (2316) and update (2317) branches dismiss the loading dialog that
        // the submit methods show.
        if (remote == null) {
            return;
        }

        if (remote.getAction() == 2316
        ) {
            DialogManager.dismissDialog();
            if (remote.getBody() instanceof SipMeetingReservationTrans) {
                SipMeetingReservationTrans trans = (SipMeetingReservationTrans) remote.getBody();
                handleBookResponse(trans);
            }

        } else if (remote.getAction() == 2317
        ) {
            DialogManager.dismissDialog();
            if (remote.getBody() instanceof SipMeetingReservationUpdateTrans) {
                SipMeetingReservationUpdateTrans response = (SipMeetingReservationUpdateTrans) remote.getBody();
                if (response.isSuccess()) {
                    ToastUtil.showToast(this, "更新成功");
                    finish();
                } else {
                    // Result codes 2084 and 2085 get their own messages; any other failure shows
                    // the server message after a fixed prefix.
                    if (response.getResCode() == 2084) {
                        ToastUtil.showToast(this, R.string.sip_make_call_error_2084);
                    } else if (response.getResCode() == 2085) {
                        ToastUtil.showToast(this, R.string.sip_make_call_error_2085);
                    } else {
                        ToastUtil.showToast(this, "更新失败 " + response.getResMsg());
                    }
                }
            }

        } else if (remote.getAction() == 2326) {
            if (remote.getBody() instanceof SipMeetingDetailTrans2) {
                SipMeetingDetailTrans2 trans = (SipMeetingDetailTrans2) remote.getBody();
                handleMeetingDetail(trans);
            }
        } else if (remote.getAction() == 2313) {
            handleCancelResponse(remote);
        } else if (remote.getAction() == 2312) {
            // Action 2312: closes on success. On failure an empty message gives a generic toast,
            // code 2051 a blocking alert, and anything else the server message; the empty-message
            // check runs first, so 2051 without a message only gets the toast.
            if (remote.getBody() instanceof SipMeetingCreateTrans) {
                SipMeetingCreateTrans trans = (SipMeetingCreateTrans) remote.getBody();
                if (trans.isSuccess()) {
                    finish();
                } else {
                    if (TextUtils.isEmpty(trans.getResMsg())) {
                        ToastUtil.showToast(this, R.string.sip_meeting_call_error);
                    } else if (trans.getResCode() == 2051) {
                        // show alert
                        DialogHelper.showAlertDialog(this, "无法发起电话会议", "您暂无发起电话会议权限，无法使用此功能，如有疑问，请联系单位管理员", getString(R.string.iknow), false, null);
                    } else {
                        ToastUtil.showToast(this, trans.getResMsg());
                    }
                }
            }
        } else if (remote.getAction() == 2340) {
            if (remote.getBody() instanceof SipMeetingAiSummaryTrans) {
                SipMeetingAiSummaryTrans trans = (SipMeetingAiSummaryTrans) remote.getBody();
                handlePrecheckResponse(trans);
            }
        }
    }

    /**
     * Acts only on replies whose request was marked as a precheck; codes 2123 and 5000 show a
     * wait-and-retry toast, and any other code opens the summary screen.
     */
    private void handlePrecheckResponse(SipMeetingAiSummaryTrans trans) {
        SipMeetingAiSummaryReq req = (SipMeetingAiSummaryReq) trans.getReqData();
        if (req.isForPrecheck()) {
            if (trans.getResCode() == 2123 || trans.getResCode() == 5000) {
                ToastUtil.showToast(this, "智能会议总结正在生成，请稍后查看");
            } else {
                openAiSummary();
            }
        }
    }

    /**
     * On success shows a dialog whose OK copies an invitation built from the echoed request and
     * then closes; the close button and any other dismissal also close, because bookedSuccess is
     * set first. Failures show specific messages for 2084 and 2085 and the server message
     * otherwise.
     */
    private void handleBookResponse(SipMeetingReservationTrans trans) {
        if (trans == null) {
            return;
        }
        if (trans.isSuccess()) {
            bookedSuccess = true;
            Dialog dialog = DialogHelper.showConfirmDialog(this,
                    getString(R.string.sip_meeting_book_success_title),
                    getString(R.string.sip_meeting_book_success_msg),
                    "复制参会信息",
                    "关闭", true,
                    new DialogHelper.DialogCallback() {

                        @Override
                        public void doCancelAction() {
                            finish();
                        }

                        @Override
                        public void doOkAction() {
                            String text = buildInviteText(trans);
                            if (!TextUtils.isEmpty(text)) {
                                ClipboardHelper.copyToClipboard(getContext(), text);
                            }
                            finish();
                        }
                    });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (bookedSuccess) {
                        finish();
                    }
                }
            });
            dialog.show();
        } else {
            if (trans.getResCode() == 2084) {
                ToastUtil.showToast(this, R.string.sip_make_call_error_2084);
            } else if (trans.getResCode() == 2085) {
                ToastUtil.showToast(this, R.string.sip_make_call_error_2085);
            } else {
                ToastUtil.showToast(this, trans.getResMsg());
            }
        }
    }

    /**
     * Uses the request echoed in the reply rather than the current form; returns null, so nothing
     * is copied, when the reply carries no MeetingScheduleRequest. The text has four
     * newline-terminated lines: inviter, subject, time range and joining method.
     */
    private String buildInviteText(SipMeetingReservationTrans trans) {
        if (trans == null || !(trans.getReqData() instanceof MeetingScheduleRequest)) {
            return null;
        }
        MeetingScheduleRequest request = (MeetingScheduleRequest) trans.getReqData();
        String from = getSelfDisplayName() + "邀请您参加电话会议\n";
        String subjectLine = "会议主题:" + request.getSubject() + "\n";
        StringBuilder timeBuilder = new StringBuilder();
        timeBuilder.append(formatTimeRange(request.getStartTime(), request.getEndTime()));
        String timeLine = "会议时间:" + timeBuilder.toString() + "\n";
        String method = "参会方式:请在会议时间内，通过协同通信手机APP或桌面端进入会议。\n";

        return from + subjectLine + timeLine + method;
    }

    /**
     * Empty string when the own contact is not cached, so the inviter line then begins directly
     * with the invitation wording.
     */
    private String getSelfDisplayName() {
        Contact self = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (self != null) {
            return self.getDisplayName();
        }
        return "";
    }

    /**
     * Builds month/day, weekday and start clock, then '-' and the end clock only when end is
     * positive, all in the default locale and time zone. Example: a slot from 11:00 to 12:00 gives
     * 'MM/dd weekday 11:00-12:00'; an end of 0 gives just 'MM/dd weekday 11:00'.
     */
    private static String formatTimeRange(long start, long end) {
        SimpleDateFormat df = new SimpleDateFormat("MM/dd", Locale.getDefault());
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Date startDate = new Date(start);
        StringBuilder sb = new StringBuilder();
        sb.append(df.format(startDate)).append(" ").append(DateUtil2.weekdayName(startDate)).append(" ").append(tf.format(startDate));
        if (end > 0) {
            sb.append("-").append(tf.format(new Date(end)));
        }
        return sb.toString();
    }

    /**
     * Null replies, failed replies and result data that is not a SipMeeting are ignored, leaving
     * the form as it was.
     */
    private void handleMeetingDetail(SipMeetingDetailTrans2 trans) {
        if (trans == null) {
            return;
        }
        if (!trans.isSuccess()) {
            return;
        }

        if (trans.getResData() instanceof SipMeeting) {
            SipMeeting meeting = (SipMeeting) trans.getResData();
            bindMeetingDetail(meeting);
        }
    }

    /**
     * Fills the read-only detail form from a fetched meeting and stores it in meeting; skipped in
     * CREATE mode so a detail reply cannot overwrite a new form. Called for each detail reply and
     * again when edit mode ends.
     */
    private void bindMeetingDetail(SipMeeting meeting) {
        if (meeting == null || mode == ActivityMode.CREATE) {
            return;
        }
        this.meeting = meeting;

        String title = meeting.getSubject();
        // 取不到时，生成默认名称
        if (TextUtils.isEmpty(title)) {
            // The default title formats the chairman's resolved name into sip_meeting_title; when
            // no chairman is found the subject stays empty.
            SipMeetingMemberState chairmanMember = findChairmanState();
            if (chairmanMember != null) {
                String autoTitle = SipMeetingHelper.resolveMemberName(String.valueOf(this.meeting.getChairmanUid()),
                        chairmanMember.getPhone(),
                        false);
                title = getString(R.string.sip_meeting_title, autoTitle);
            }
        }
        InputFilter[] filters = new InputFilter[1];// 详情不限制长度
        // Replaces the 13-character limit that edit mode installs.
        filters[0] = new InputFilter.LengthFilter(Integer.MAX_VALUE);
        subjectInput.setFilters(filters);

        subjectInput.setText(title);
        subjectInput.setEnabled(false);
        descriptionInput.setText(this.meeting.getDescription());
        descriptionInput.setHint(null);
        descriptionInput.setEnabled(false);
        descriptionInput.setVisibility(TextUtils.isEmpty(this.meeting.getDescription()) ? View.GONE : View.VISIBLE);

        // These locals shadow the fields, but timeFormat writes the fields, so startTime and
        // endTime take the meeting's values and a later update sends them unless edited.
        long startTime = getMeetingStartTime();
        long endTime = this.meeting.getEndTime();
        timeFormat(SelectTimeType.START, startTime);
        timeFormat(SelectTimeType.END, endTime);

        attendeeText.setText(membersSummary(this.meeting.getMembers()));
        // 按会议状态设置进入按钮

        if (this.meeting.getStatus() == SipMeeting.STATUS_NOT_STARTED) {
            // Not-started and running meetings both offer joining; only a not-started meeting
            // hosted by the signed-in account also gets the update and cancel menu. Finished and
            // cancelled meetings hide the button, and any other status leaves it as it was.
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.sip_meeting_enter);
            submitButton.setOnClickListener(this::onEnterMeetingClick);
            if (isSelfHost()) {
                initMenu();
            }
        } else if (this.meeting.getStatus() == SipMeeting.STATUS_MEETING) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(R.string.sip_meeting_enter);
            submitButton.setOnClickListener(this::onMeetingEnterClick);
        } else if (this.meeting.getStatus() == SipMeeting.STATUS_FINISHED) {
            submitButton.setVisibility(View.GONE);

        } else if (this.meeting.getStatus() == SipMeeting.STATUS_CANCEL) {
            submitButton.setVisibility(View.GONE);
        }

        smsNotifySwitch.setChecked(this.meeting.getSmsNotify() == 1);
        // Reminder values not found in remindMinutes fall back to index 0.
        selectRemindTime(this.meeting.getReminderTime());

        this.mediaType = this.meeting.getMtgMediaType();
        LogHelper.logPlain(SipMeetingCreateOrUpdateActivity.class.getSimpleName(), "meetingMediaType = " + mediaType);
        // Types 0 and 1 show the row read-only with its arrow removed; other values leave the row
        // unchanged.
        if (this.mediaType == 0 ||
                this.mediaType == 1) {
            // 普通会议，volte会议
            meetingTypePanel.setVisibility(View.VISIBLE);
            meetingTypePanel.setOnClickListener(null);
            TextViewUtil.setCompoundDrawableResources(meetingTypeValue, -1, -1, -1, -1);
            refreshMeetingType();
        }

        if (aiSummaryPanel == null) {
            aiSummaryPanel = findViewById(R.id.meeting_ai_summary_panel);
        }
        // The summary panel is visible only when the meeting has a summary, the user has hosted
        // it, the type is 0 and the status is finished; every other combination hides it.
        if (meeting.isHasSummary() && meeting.isHasBeenMeetingHost()) {
            if (this.mediaType == 0) {
                // 有智能会议总结并且是会议主持人
                aiSummaryPanel.setVisibility(View.VISIBLE);
                aiSummaryPanel.setOnClickListener(this::onAiSummaryClick);

                // 会议未结束时不展示
                if (this.meeting != null && this.meeting.getStatus() != SipMeeting.STATUS_FINISHED) {
                    aiSummaryPanel.setVisibility(View.GONE);
                }
            } else {
                // 非普通会议不展示
                aiSummaryPanel.setVisibility(View.GONE);
            }

        } else {
            aiSummaryPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Linear search for matching minutes: 30 gives index 2, 0 gives index 4, and 10 matches
     * nothing and falls back to 0, the five-minute option.
     */
    private void selectRemindTime(int reminderTime) {
        int remindIdx = -1;
        for (int i = 0; i < remindMinutes.length; i++) {
            if (remindMinutes[i] == reminderTime) {
                remindIdx = i;
                break;
            }
        }

        if (remindIdx >= 0) {
            remindIndex = remindIdx;
        }else{
            remindIndex = 0;
        }

        refreshRemind();
    }

    /**
     * Joins up to three member names with commas and, when more exist, appends 等, the total count
     * and 人. Example: five members give 'A,B,C等5人' and exactly three give 'A,B,C'. Null entries
     * are skipped but still count toward the three, and null input yields an empty string.
     */
    private String membersSummary(List<SipMeetingMemberState> members) {
        if (members == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        boolean first = true;
        int count = 0;
        for (SipMeetingMemberState member : members) {
            if (++count > 3 && members.size() - 3 > 0) {
                sb.append("等");
                sb.append(members.size());
                sb.append("人");
                break;
            }
            if (member == null) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                sb.append(",");
            }
            sb.append(SipMeetingHelper.getMemberName(member, false));
        }

        return sb.toString();
    }

    /**
     * Prefers the scheduled start and falls back to the begin time when it is 0; returns 0 without
     * a bound meeting.
     */
    private long getMeetingStartTime() {
        if (meeting == null) {
            return 0;
        }
        long s = meeting.getStartTime();
        if (s == 0) {
            s = meeting.getBeginTime();
        }

        return s;
    }

    /**
     * Two passes: with a positive chairman uid, the member holding that uid becomes a fresh state
     * built from the cached contact, borrowing the member's phone when the contact has none; if
     * that yields nothing, the first member with role 1 is returned, else null. Requires
     * getMembers to be non-null.
     */
    private SipMeetingMemberState findChairmanState() {
        if (meeting == null) {
            return null;
        }

        List<SipMeetingMemberState> members = meeting.getMembers();

        String chairmanGuid = String.valueOf(meeting.getChairmanUid());
        if (!TextUtils.isEmpty(chairmanGuid) && meeting.getChairmanUid() > 0) {

            for (SipMeetingMemberState member : members) {
                if (member.hasUid() && TextUtils.equals(member.getUid(), chairmanGuid)) {
                    Contact contact = ContactsDataCache
                            .getInstance()
                            .getContactByGuid2(String.valueOf(meeting.getChairmanUid()));
                    if (contact != null) {
                        SipMeetingMemberState chairman = SipMeetingMemberState.create(
                                contact.getContactId(),
                                contact.getEcpPhoneCode()
                        );
                        if (TextUtils.isEmpty(chairman.getPhone())) {
                            chairman.setPhone(member.getPhone());
                        }

                        return chairman;
                    }
                }
            }
        }

        for (SipMeetingMemberState member : members) {
            if (member.getMemberRole() == 1) {
                return member;
            }
        }

        return null;
    }

    /**
     * Passes only members that have a uid to the summary screen, together with the meeting id and
     * start time.
     */
    private void openAiSummary() {
        // 过滤掉没有绑定账号的手机号
        ArrayList<SipMeetingMemberState> res = new ArrayList<>();
        List<SipMeetingMemberState> members = meeting.getMembers();
        for (SipMeetingMemberState member : members) {
            if (member.hasUid()) {
                res.add(member);
            }
        }

        AiSummaryActivity.AiSummaryLauncher.start(getContext(), meeting.getMtgId(), getMeetingStartTime(), res);
    }

    /**
     * Opens a calendar picker seeded with the given time in 5-minute steps and checks the choice
     * before timeFormat stores it. A new start must differ from the current one, lie before the
     * end and not be in the past; a new end must differ and lie after the start. Example: with
     * 11:00–12:00, a start of 12:00 is refused, as is an end of 11:00, so moving the slot later
     * means moving the end first.
     */
    public void showPickerDialog(int dateType, long date) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(date);

        ContextThemeWrapper context = new ContextThemeWrapper(this, R.style.DatePickerTheme);
        CalendarDatePickerDialog dialog = new CalendarDatePickerDialog(context, getString(im.yixin.qiye.R.string.op_select_calendar), calendar, "yyyy-MM-dd", new CalendarDatePickerDialog.OnCalendarListener() {
            @Override
            public void onCalendarChanged(CalendarDatePickerDialog view, Calendar calendar) {
            }

            @Override
            public void onSelectDone(CalendarDatePickerDialog view, Calendar calendar) {
                view.dismiss();

                long newDate = calendar.getTimeInMillis();
                if (dateType == SelectTimeType.START) {
                    // An unchanged value returns silently, without a toast.
                    if (newDate == startTime) {
                        return;
                    }
                    if (newDate >= endTime) {
                        ToastUtil.showToast(getString(im.yixin.qiye.R.string.appointment_meeting_tip2));
                        return;
                    }
                    if (newDate < System.currentTimeMillis()) {
                        ToastUtil.showToast(getString(im.yixin.qiye.R.string.appointment_meeting_tip1));
                        return;
                    }
                } else {
                    if (newDate == endTime) {
                        return;
                    }
                    if (newDate <= startTime) {
                        ToastUtil.showToast(getString(im.yixin.qiye.R.string.appointment_meeting_tip2));
                        return;
                    }
                }
                timeFormat(dateType, newDate);
            }
        });
        dialog.setPickerListener(YXCanlendarPicker.MinuteInterval.MINUTE_INTERVAL_5);
        dialog.show();
    }

    /**
     * Sole writer of startTime and endTime; any type other than START is treated as END. Index 0
     * of the formatter's result fills the date label and index 1 the time label.
     */
    private void timeFormat(int dateType, long date) {
        String[] dates = DateUtil2.formatDateAndTime(date);
        if (dateType == SelectTimeType.START) {
            startTime = date;
            dateStartText.setText(dates[0]);
            timeStartText.setText(dates[1]);
        } else {
            endTime = date;
            dateEndText.setText(dates[0]);
            timeEndText.setText(dates[1]);
        }
    }

    /**
     * Tags telling the picker which end of the slot it edits; the code only compares them for
     * equality.
     */
    class SelectTimeType {
        static final int START = 0x330;
        static final int END = 0x2B0;
    }

    /**
     * Hides the keyboard, then shows the reminder picker, which is built on first use and reused
     * afterwards; confirming a row stores its index and refreshes the label.
     */
    private void showRemindDialog() {
        showKeyboard(false);

        if (remindPicker == null) {
            OptionsPickerBuilder<String> builder = new OptionsPickerBuilder<String>(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    remindIndex = options1;
                    refreshRemind();
                }
            })
                    .setTextSize(18)
                    .setDividerColor(Color.LTGRAY)
                    .setSelectedOptions(0, 1)
                    .setBgColor(Color.WHITE)
                    .setTitleColor(Color.WHITE)
                    .setSubmitColor(Color.LTGRAY)
                    .setCancelColor(Color.GRAY)
                    .setTextColorCenter(Color.BLACK)
                    .setTextColorOut(Color.BLACK)
                    .isCenterLabel(true)
                    .setLinkage(false)
                    .setBackgroundColor(0x66000000)
                    .setOnOptionsSelectChangedListener(new OnOptionsSelectChangedListener() {
                        @Override
                        public void onOptionsSelectChanged(int options1, int option2, int options3) {

                        }
                    })
                    .setSubmitText(getString(im.yixin.qiye.R.string.confirm2))
                    .setCancelText(getString(im.yixin.qiye.R.string.cancel));

            remindPicker = builder.build();
            // Rows come from remindOptions in order, so a row index is also an index into
            // remindMinutes.
            List<String> data = new ArrayList<>(remindOptions.length);
            Collections.addAll(data, remindOptions);
            remindPicker.setPicker(data);
        }

        remindPicker.show();
    }

    private void refreshRemind() {
        // Only the upper bound is checked; indexes come from selectRemindTime (0 to 4) or from the
        // picker's rows.
        if (remindIndex < remindOptions.length) {
            String desc = remindOptions[remindIndex];
            remindValue.setText(desc);
        }
    }
}
