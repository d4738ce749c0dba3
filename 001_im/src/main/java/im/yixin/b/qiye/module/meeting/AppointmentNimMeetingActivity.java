/*
 * Schedules, shows, edits and cancels a video meeting, with the mode chosen by the TYPE extra that
 * the start overloads put into the intent. onCreate inflates the binding and then calls initData,
 * which runs one mode initialiser. Each initialiser observes the view-model LiveData it needs, so
 * request results come back through those observers rather than as return values. The fields
 * startTime, endTime, remindIndex and alreadyMemberList hold the form state that the pickers, the
 * contact selector result and submit all read and write. The detail screen also listens on
 * EventNotifier for event 1002, which an edit screen sends after a successful update, and reloads
 * the meeting when it arrives.
 */
package im.yixin.b.qiye.module.meeting;

import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import popupmenu.PopupMenu;
import popupmenu.PopupMenuItem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.preferences.AppPreferences;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.DateUtil2;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import audio.EventNotifier;
import audio.KeyboardUtils;
import contactselect.ContactSelector;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.ui.views.datepicker.CalendarDatePickerDialog;
import im.yixin.qiye.common.ui.views.datepicker.YXCanlendarPicker;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.qiye.common.util.MainThreadUtil;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.search.ContactsPermission;
import im.yixin.qiye.module.main.guide.AnchorPosition;
import im.yixin.qiye.module.main.guide.GuideFlags;
import im.yixin.qiye.module.main.guide.GuideSequencer;
import im.yixin.qiye.module.main.guide.GuideTipPopup;
import im.yixin.qiye.module.main.guide.HorizontalAlign;
import im.yixin.qiye.module.main.guide.GuideTipBuilder;
import im.yixin.qiye.module.main.guide.TriangleStyle;
import im.yixin.b.qiye.module.meeting.data.AddUpdateNimMeetingReqInfo;
import im.yixin.b.qiye.module.meeting.data.NimMeetingDetail;
import im.yixin.b.qiye.module.meeting.data.NimMeetingUser;
import im.yixin.b.qiye.module.meeting.fragment.MeetingJoinDialogFragment;
import im.yixin.b.qiye.module.meeting.utils.MeetingPreCheck;
import im.yixin.b.qiye.module.meeting.viewmodel.JoinMeetingViewModel;
import im.yixin.b.qiye.module.meeting.viewmodel.NimMeetingConferenceViewModel;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.qiye.module.selector.SelectedContactsCache;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.sip.activity.MeetingAttendeeActivity;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.ActivityNimAppointmentMeetingBinding;

import builder.OptionsPickerBuilder;

import picker.OptionsPickerView;

import listeners.OnOptionsSelectChangedListener;
import listeners.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

/**
 * Description:预约会议或编辑
 */

public class AppointmentNimMeetingActivity extends TActionBarActivity implements View.OnClickListener, PopupMenu.OnItemClick2 {
    /**
     * Request code that every start overload passes to startActivityForResult, so the caller can
     * match this screen's result.
     */
    public static final int REQUEST_APPOINTMENT = 0x5B;
    private static final String MEETING_DETAIL = "MEETING_DETAIL";
    /**
     * Edit mode: the intent also carries the full meeting under MEETING_DETAIL, which editTypeInit
     * requires.
     */
    private static final int MEETING_EDIT_TYPE = 2;
    private static final String TYPE = "TYPE";
    private static final String SMS_NOTIFY = "SMS_NOTIFY";
    private static final String MAJOR_KEY = "MAJOR_KEY";
    private static final int MENU_EDIT = 1001;
    private static final int MENU_REMOVE = 1002;
    /**
     * Limits on the trimmed length of the subject and content text, enforced by the TextWatchers
     * in initData.
     */
    private static final int INPUT_MAX_LENGTH = 13;
    private static final int INPUT_MAX_LENGTH_CONTENT = 200;
    /**
     * Cancel mode is opened with the same setup as detail mode, and detail mode switches
     * meetingType to this value after a delete succeeds.
     */
    public static final int MEETING_CANCEL_TYPE = 3;
    /**
     * Tags that tell timeFormat and showPickerDialog whether a time belongs to the start or the
     * end field; any value other than START_TYPE is treated as the end.
     */
    private static final int START_TYPE = 816;
    private static final int END_TYPE = 688;
    private static final int NO_REMIND = 0;
    /**
     * Reminder lead times: submit subtracts them from startTime to get the notice time, and
     * editTypeInit compares startTime minus the notice time against them to recover remindIndex.
     */
    private static final int FIVE_MINUTE_MS = 5 * 60 * 1000;//5分钟
    private static final int FIFTEEN_MINUTE_MS = 15 * 60 * 1000;//15分钟
    private static final int HALF_HOUR_MS = 30 * 60 * 1000;//半小时
    private static final int HOUR_MS = 60 * 60 * 1000;//1小时
    private static final int MINUTE_MS = 60 * 1000;
    private static final int ONE_HOUR_MS = 60 * 60 * 1000;//1小时
    /**
     * 86,400,000 ms, which still fits in an int; submit rejects meetings whose duration reaches
     * this length.
     */
    private static final int ONE_DAY_MS = 60 * 60 * 1000 * 24;//1日（24H）
    private static final int MEETING_DETAIL_TYPE = 1;
    private static final int MEETING_CREATE_TYPE = 0;
    /**
     * Current mode: it starts as create, is set from the intent in initData, and changes to cancel
     * mode after a delete succeeds.
     */
    private int meetingType = MEETING_CREATE_TYPE;
    /**
     * Epoch milliseconds of the chosen start and end; written only through timeFormat, which also
     * refreshes the matching date and time labels.
     */
    private long startTime;
    private long endTime;
    private ActivityNimAppointmentMeetingBinding binding;
    /**
     * When true, initData shows the SMS notification tip.
     */
    private boolean hasSmsNotify = false;
    /**
     * Account ids of the attendees. The list is seeded from the meeting in edit mode and replaced
     * by the selector result; checkSelfWhenCreate adds the user's own account before the list is
     * sent to the selector or submitted.
     */
    private ArrayList<String> alreadyMemberList = new ArrayList<>();
    private PopupMenu mPopupMenu;
    /**
     * EventNotifier listener, created only by detailTypeInit; onDestroy removes it.
     */
    private Observer observer;
    private NimMeetingConferenceViewModel nimMeetingConferenceViewModel;
    /**
     * Conference id read from the intent in detail and cancel modes and used to query the meeting.
     */
    private String majorKey;
    /**
     * Meeting being shown or edited: null in create mode, taken from the intent in edit mode, and
     * filled by the query answer in detail mode.
     */
    private NimMeetingDetail nimMeetingDetail;
    /**
     * Attendees parsed from the meeting's JSON; their names are listed when the attendee row is
     * tapped in detail mode.
     */
    private List<NimMeetingUser> confUsers;
    /**
     * Reminder picker, built on first use in showRemindDialog and reused after that.
     */
    private OptionsPickerView pvOptions;
    //0：5分钟 1：15分钟 2：半小时 3：1小时 4：不提醒
    private String[] remindTexts = new String[]{
            AppCache.getContext().getString(R.string.five_minutes_early_warning)
            , AppCache.getContext().getString(R.string.fifteen_minutes_early_warning)
            , AppCache.getContext().getString(R.string.half_hour_early_warning)
            , AppCache.getContext().getString(R.string.one_hour_early_warning)
            , AppCache.getContext().getString(R.string.no_meeting_warning)};

    /**
     * Index into remindTexts: submit turns 0 to 3 into a notice time and treats any other index as
     * no reminder, a notice time of 0.
     */
    private int remindIndex = 0;
    /**
     * Limits showGuide to one tip per activity instance.
     */
    private boolean hasShowGuide = false;


    /**
     * Opens the screen in create mode; the shared selected-contacts cache is cleared first so that
     * no earlier selection carries into this one.
     */
    public static void start(Activity activity) {
        SelectedContactsCache.getInstance().clearAll();

        Intent intent = new Intent(activity, AppointmentNimMeetingActivity.class);
        activity.startActivityForResult(intent, REQUEST_APPOINTMENT);
    }

    /**
     * Opens detail mode for a meeting known only by its conference id; the meeting itself is
     * fetched in detailTypeInit.
     */
    public static void start(Activity activity, String majorKey) {
        Intent intent = new Intent(activity, AppointmentNimMeetingActivity.class);
        intent.putExtra(TYPE, MEETING_DETAIL_TYPE);
        intent.putExtra(MAJOR_KEY, majorKey);
        activity.startActivityForResult(intent, REQUEST_APPOINTMENT);
    }

    /**
     * Opens the screen in the given mode with the whole meeting attached, so edit mode can fill
     * the form without a query; the conference id is also put under MAJOR_KEY.
     */
    public static void start(Activity activity, NimMeetingDetail detail, int type) {
        Intent intent = new Intent(activity, AppointmentNimMeetingActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(MAJOR_KEY, detail.getNimConfId());
        intent.putExtra(MEETING_DETAIL, detail);
        activity.startActivityForResult(intent, REQUEST_APPOINTMENT);
    }

    /**
     * Create mode like start(Activity), plus a flag that decides whether the SMS notification tip
     * is shown.
     */
    public static void start(Activity activity, boolean hasSmsNotify) {
        SelectedContactsCache.getInstance().clearAll();

        Intent intent = new Intent(activity, AppointmentNimMeetingActivity.class);
        intent.putExtra(SMS_NOTIFY, hasSmsNotify);
        activity.startActivityForResult(intent, REQUEST_APPOINTMENT);
    }


    /**
     * Builds the shareable invitation: DateUtil2 formats the time range, and that range fills the
     * invite template together with the creator name, subject, room id and the app name, which is
     * passed twice.
     */
    public static String buildInviteText(String creatorName, String subject, long estStartTime, long estEndTime, String confRoomId) {
        String string = AppCache.getContext().getString(R.string.app_name);

        String timeSlot = DateUtil2.formatTimeRange(estStartTime, estEndTime);
        return String.format(AppCache.getContext().getString(R.string.invite_meeting_appointment_tips), creatorName, subject, timeSlot, confRoomId, string, string, "https://ecp.example/product.html");
    }

    /**
     * Replaces the action bar title with the binding's own title view and wires the left menu
     * button to onBackPressed, so it behaves like the back key. It reads binding, so onCreate must
     * inflate the binding first.
     */
    private void initToolbar() {

        setDisplayHomeAsUpEnabled(false);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        //去掉默认contactTitle
        getSupportActionBar().setTitle("");
        //初始化Toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        binding.tvTitle.setText(getString(R.string.appointment_meeting));

        ActionMenuView toolbar = mToolbar.findViewById(R.id.action_menu_view);
        getMenuInflater().inflate(R.menu.contacts_search_menu_left, toolbar.getMenu());
        toolbar.getMenu().findItem(R.id.left_text_btn).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppointmentNimMeetingActivity.this.onBackPressed();
            }
        });
        binding.etSubject.setHint(R.string.tel_theme_null);
    }

    /**
     * Reads the mode and SMS flag from the intent, creates the view model that every mode
     * observes, and attaches length limits to both text fields before running the initialiser for
     * the mode. Detail mode disables both fields; a mode value outside 0 to 3 runs no initialiser.
     */
    private void initData() {
        meetingType = getIntent().getIntExtra(TYPE, MEETING_CREATE_TYPE);
        hasSmsNotify = getIntent().getBooleanExtra(SMS_NOTIFY, false);
        nimMeetingConferenceViewModel = new ViewModelProvider(this,
                (ViewModelProvider.Factory) new ViewModelProvider.NewInstanceFactory()).get(NimMeetingConferenceViewModel.class);

        //查看详情不允许输入
        binding.etSubject.setEnabled(meetingType != MEETING_DETAIL_TYPE);

        // Truncates the subject once its trimmed length passes 13. Example: typing 14 characters
        // gives a trimmed length of 14, so the text is cut to its first 13 and the cursor moved to
        // the end. That setText fires the watcher again, but a length of 13 passes the check, so
        // it does not loop.
        binding.etSubject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The detail-mode check matters because refreshMeetingDetail writes the subject
                // with setText, which also fires this watcher.
                if (s == null) {
                    return;
                }
                if (meetingType == MEETING_DETAIL_TYPE) {
                    return;
                }
                String content = s.toString();
                // The limit is checked on the trimmed length while the raw text is cut, so leading
                // spaces count among the 13 kept characters; the raw text is at least as long as
                // its trimmed form, so substring cannot run past the end.
                int trimLength = content.trim().length();

                int maxLength = INPUT_MAX_LENGTH;
                if (trimLength > maxLength) {
                    binding.etSubject.setText(content.substring(0, maxLength));
                    binding.etSubject.setSelection(maxLength);
                    ToastUtil.showTextToast(getContext(),
                            getString(R.string.nim_meeting_input_error, String.valueOf(maxLength)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etContent.setEnabled(meetingType != MEETING_DETAIL_TYPE);
        // Same truncation rule as the subject, with a limit of 200 characters.
        binding.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                if (meetingType == MEETING_DETAIL_TYPE) {
                    return;
                }
                String content = s.toString();
                int trimLength = content.trim().length();
                int maxLength = INPUT_MAX_LENGTH_CONTENT;
                if (trimLength > maxLength) {
                    binding.etContent.setText(content.substring(0, maxLength));
                    binding.etContent.setSelection(maxLength);
                    ToastUtil.showTextToast(getContext(),
                            getString(R.string.nim_meeting_input_error, String.valueOf(maxLength)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Cancel mode reuses the detail setup, which loads the meeting by id and turns the submit
        // button into an enter button.
        if (meetingType == MEETING_CREATE_TYPE) {
            createTypeInit();

        } else if (meetingType == MEETING_DETAIL_TYPE) {
            detailTypeInit();


        } else if (meetingType == MEETING_EDIT_TYPE) {
            editTypeInit();
        } else if (meetingType == MEETING_CANCEL_TYPE) {
            detailTypeInit();
        }

        if (hasSmsNotify) {
            binding.smsNotifyTip.setVisibility(View.VISIBLE);
        } else {
            binding.smsNotifyTip.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches click handling. It is called from onStart and so runs on every start, but each
     * setter replaces the previous listener, so handlers do not stack. Detail mode leaves the date
     * and reminder rows without listeners, so they cannot be changed.
     */
    private void initListener() {
        if (meetingType != MEETING_DETAIL_TYPE) {
            binding.llDateLeft.setOnClickListener(this::onClick);//日期
            binding.llDateRight.setOnClickListener(this::onClick);//日期
            binding.rlRemind.setOnClickListener(this::onClick);
        }
        binding.rlAttendee.setOnClickListener(this::onClick);
        binding.btnSubmit.setOnClickListener(this::onClick);
        binding.actionRight.setOnClickListener(this::onClick);

        // Colours the character at index 3 of the theme label red with a span covering 3 to 4, so
        // the string resource must be at least four characters long.
        SpannableString ss = new SpannableString(AppCache.getString(R.string.theme_star));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fe3b30)), 3, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        binding.tvThemeLabel.setText(ss);
    }

    /**
     * 普通查看详情和取消预约一样
     */
    private void detailTypeInit() {
        // Detail setup: shows the meeting id in the reminder row, queries the meeting, and
        // observes the detail and delete results. Querying before the observer attaches works
        // because LiveData passes its latest value to an observer that attaches later.
        majorKey = getIntent().getStringExtra(MAJOR_KEY);
        binding.tvRemindLabel.setText(getString(R.string.meeting_id));
        binding.tvRemind.setText(majorKey);

        //去掉右边的向右箭头
        binding.tvRemind.setCompoundDrawables(null, null, null, null);
        binding.btnSubmit.setText(getString(R.string.tel_meeting_enter));
        binding.tvTitle.setText(getString(R.string.tel_detail));
        binding.tvStartTime.setCompoundDrawables(null, null, null, null);
        binding.tvEndTime.setCompoundDrawables(null, null, null, null);
        nimMeetingConferenceViewModel.queryNimMeetingDetail(String.valueOf(majorKey));
        nimMeetingConferenceViewModel.getMeetingDetailLiveData().observe(this, new androidx.lifecycle.Observer<NimMeetingDetail>() {
            @Override
            public void onChanged(NimMeetingDetail nimMeetingDetail) {
                // Every answer closes the loading dialog, even a null one; only a non-null meeting
                // replaces the stored detail and refreshes the form.
                DialogManager.dismissDialog();
                if (nimMeetingDetail != null) {
                    AppointmentNimMeetingActivity.this.nimMeetingDetail = nimMeetingDetail;
                    refreshMeetingDetail(nimMeetingDetail);
                }
            }
        });

        nimMeetingConferenceViewModel.getDelConfLiveData().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // A null or false result is ignored; on success the screen switches to cancel mode
                // and locks the submit button, menu and attendee row.
                if (!Boolean.TRUE.equals(success)) {
                    return;
                }
                ToastUtil.showToast(AppointmentNimMeetingActivity.this.getString(R.string.meeting_cancel_tip));
                meetingType = MEETING_CANCEL_TYPE;
                binding.actionRight.setVisibility(View.GONE);
                binding.btnSubmit.setText(getString(R.string.meeting_cancel_tip));
                binding.btnSubmit.setEnabled(false);
                binding.rlAttendee.setClickable(false);
            }
        });
        // The loading dialog opened here is closed by the detail observer above.
        DialogManager.showLoading(this);
        // Owner menu with edit and cancel entries, shown by the right action button; onItemClick
        // handles the choice.
        List<PopupMenuItem> items = new ArrayList<>();
        items.add(new PopupMenuItem(MENU_EDIT, AppCache.getString(R.string.meeting_modify)));
        items.add(new PopupMenuItem(MENU_REMOVE, AppCache.getString(R.string.meeting_cancel)));
        mPopupMenu = new PopupMenu(this, items, this);
        observer = new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                // Event 1002 is posted by an edit screen after a successful update, so this screen
                // shows loading and reloads the meeting; other events are ignored.
                if (!(arg instanceof Integer)) return;
                Integer argType = (Integer) arg;
                switch (argType) {
                    case 1002:
                        DialogManager.showLoading(AppointmentNimMeetingActivity.this.getContext());
                        nimMeetingConferenceViewModel.queryNimMeetingDetail(String.valueOf(majorKey));
                        break;
                    default:
                        break;
                }
            }
        };
        binding.copyButton.setVisibility(View.VISIBLE);
        // Copies the invitation text for the loaded meeting; it does nothing until the query has
        // returned a meeting.
        binding.copyButton.setOnClickListener(v -> {
            if (nimMeetingDetail == null) {
                return;
            }
            ClipboardHelper.copyToClipboard(AppointmentNimMeetingActivity.this,
                    buildInviteText(nimMeetingDetail.getCreatorName(),
                            nimMeetingDetail.getSubject()
                            , nimMeetingDetail.getEstStartTime(), nimMeetingDetail.getEstEndTime(), nimMeetingDetail.getConfRoomId()));
            ToastUtil.showResToast(AppointmentNimMeetingActivity.this, R.string.nim_meeting_id_copy_success);
        });
        EventNotifier.getInstance().addObserver(observer);
    }

    /**
     * Edit setup: fills the form from the meeting in the intent, recovers the reminder choice,
     * seeds the attendee list and observes the update result. If the intent carries no meeting, it
     * shows a toast and leaves through onBackPressed.
     */
    private void editTypeInit() {
        nimMeetingDetail = (NimMeetingDetail) getIntent().getSerializableExtra(MEETING_DETAIL);
        if (nimMeetingDetail == null) {
            ToastUtil.showToast(AppCache.getString(R.string.meeting_tip1));
            onBackPressed();
            return;
        }
        refreshMeetingDetail(nimMeetingDetail);
        binding.tvTitle.setText(AppCache.getString(R.string.meeting_modify));
        binding.btnSubmit.setText(AppCache.getString(R.string.confirm_change));
        // Moves the cursor to the end of the subject that refreshMeetingDetail has just written.
        binding.etSubject.setSelection(binding.etSubject.getText().length());
        MainThreadUtil.INSTANCE.requestFocusDelayed(binding.etSubject);
        // The reminder lead time is the start minus the notice time. Example: a start of 10:00 and
        // a notice of 09:45 give 900,000 ms, which equals FIFTEEN_MINUTE_MS, so remindIndex
        // becomes 1. A notice time of 0 gives index 4; any other gap keeps the initial index of 0.
        long nearTimeValue = nimMeetingDetail.getEstStartTime() - nimMeetingDetail.getNoticeTime();//预警时间
        if (nearTimeValue == FIVE_MINUTE_MS) {
            remindIndex = 0;
        } else if (nearTimeValue == FIFTEEN_MINUTE_MS) {
            remindIndex = 1;
        } else if (nearTimeValue == HALF_HOUR_MS) {
            remindIndex = 2;
        } else if (nearTimeValue == HOUR_MS) {
            remindIndex = 3;
        } else if (nimMeetingDetail.getNoticeTime() == 0) {
            remindIndex = 4;
        }
        // Overwrites the meeting id that refreshMeetingDetail put into the same label, so this
        // line must run after that call.
        binding.tvRemind.setText(String.valueOf(remindTexts[remindIndex]));

        // Attendee ids from the meeting's JSON become the starting selection for the contact
        // selector and for submit; a null parse leaves the list empty.
        List<NimMeetingUser> nimMeetingUsers = JSON.parseArray(nimMeetingDetail.getConfUsers(), NimMeetingUser.class);
        if (nimMeetingUsers != null) {

            ContactsPermission.hasReadContactsPermission();
            for (NimMeetingUser nimMeetingUser : nimMeetingUsers) {
                alreadyMemberList.add(String.valueOf(nimMeetingUser.getUserId()));
            }
        }
        nimMeetingConferenceViewModel.getUpdateConfLiveData().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean success) {
                // Notifies event 1002 so any detail screen observing EventNotifier reloads, then
                // closes this screen.
                if (success) {
                    ToastUtil.showToast(AppCache.getString(R.string.update_conference_succeeded));
                    EventNotifier.getInstance().notifyEvent(1002);
                    AppointmentNimMeetingActivity.this.onBackPressed();
                }
            }
        });
    }

    /**
     * Create setup: proposes a one-hour slot at the next whole hour, shows the user's own name as
     * the attendee, selects the first reminder, and observes the add result, which opens the
     * success dialog.
     */
    private void createTypeInit() {
        binding.etSubject.setEnabled(true);
        long systemTime = System.currentTimeMillis();
        // Rounds up to the next hour boundary of epoch time. Example: at 10:23:45 the remainder is
        // 23 min 45 s, so the start is 11:00 and the end 12:00. Exactly on the hour the remainder
        // is 0, and the start is one full hour later.
        long etime = systemTime % HOUR_MS;
        this.startTime = systemTime - etime + HOUR_MS;
        this.endTime = this.startTime + HOUR_MS;
        timeFormat(START_TYPE, startTime);
        timeFormat(END_TYPE, endTime);
        MainThreadUtil.INSTANCE.requestFocusDelayed(binding.etSubject);
        String name = ContactsDataCache.getInstance().getContactName(AppCache.getAccount());
        binding.tvAttendee.setText(name);
        // Matches the initial remindIndex of 0, so the label and the submitted reminder agree.
        binding.tvRemind.setText(remindTexts[0]);
        nimMeetingConferenceViewModel.getAddConfLiveData().observe(this, new androidx.lifecycle.Observer<NimMeetingDetail>() {
            @Override
            public void onChanged(NimMeetingDetail nimMeetingDetail) {
                if (nimMeetingDetail != null) {
                    showTipDialog(nimMeetingDetail);
                }
            }
        });
        binding.copyButton.setVisibility(View.GONE);
    }


    /**
     * Remote events are not handled by this screen.
     */
    @Override
    public void onReceiveRemote(Remote r) {

    }

    /**
     * Click wiring runs here rather than in onCreate, so it repeats on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initListener();
    }

    /**
     * Order matters: the window feature is requested before the content view is set, and the
     * binding must exist before initToolbar and initData touch its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        binding = ActivityNimAppointmentMeetingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setImmerseWindow();
        initToolbar();
        initData();

    }

    /**
     * Opens a date-time picker at the given time with a 5-minute step. A start that is not before
     * the end or lies in the past is refused with a toast, as is an end that is not after the
     * start; an unchanged value is dropped without a toast. Only an accepted value reaches
     * timeFormat.
     */
    public void showPickerDialog(final int timeType, final long timeMillis) {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timeMillis);
        ContextThemeWrapper themedContext = new ContextThemeWrapper(this, im.yixin.qiye.skinres.R.style.DatePickerTheme);
        CalendarDatePickerDialog calendarDatePickerDialog = new CalendarDatePickerDialog(
                themedContext, getString(R.string.op_select_calendar),
                calendar,
                "yyyy-MM-dd",
                new CalendarDatePickerDialog.OnCalendarListener() {
                    @Override
                    public void onCalendarChanged(CalendarDatePickerDialog dialog, Calendar calendar) {

                    }

                    @Override
                    public void onSelectDone(CalendarDatePickerDialog dialog, Calendar calendar) {

                        dialog.dismiss();
                        // The picked time is compared with the fields as they are now; the end
                        // branch does not compare with the current time, so any end after the
                        // start is accepted.
                        long currTime = calendar.getTimeInMillis();
                        if (timeType == START_TYPE) {
                            //选择的开始时间跟详情时间一致
                            if (currTime == startTime) {
                                return;
                            }

                            //开始时间不能比结束时间晚
                            if (currTime >= endTime) {
                                ToastUtil.showToast(getString(R.string.appointment_meeting_tip2));
                                return;
                            }

                            //选择的开始时间不能比当前时间还早
                            if (currTime < System.currentTimeMillis()) {
                                ToastUtil.showToast(getString(R.string.appointment_meeting_tip1));
                                return;
                            }
                        } else {
                            //选择的结束时间跟详情时间一致
                            if (currTime == endTime) {
                                return;
                            }
                            //结束时间不能比开始时间早
                            if (currTime <= startTime) {
                                ToastUtil.showToast(getString(R.string.appointment_meeting_tip2));
                                return;
                            }
                        }
                        timeFormat(timeType, currTime);
                    }
                });

        calendarDatePickerDialog.setPickerListener(YXCanlendarPicker.MinuteInterval.MINUTE_INTERVAL_5);
        calendarDatePickerDialog.show();

    }

    /**
     * The only place that writes startTime or endTime, keeping each field in step with its labels;
     * DateUtil2 returns the date text at index 0 and the time text at index 1.
     */
    private void timeFormat(int timeType, long time) {
        String[] dateAndTime = DateUtil2.formatDateAndTime(time);
        if (timeType == START_TYPE) {
            this.startTime = time;
            binding.tvStartDate.setText(dateAndTime[0]);
            binding.tvStartTime.setText(dateAndTime[1]);
        } else {
            this.endTime = time;
            binding.tvEndDate.setText(dateAndTime[0]);
            binding.tvEndTime.setText(dateAndTime[1]);
        }
    }

    /**
     * Removes the EventNotifier observer before the activity goes away, so event 1002 no longer
     * reaches this instance.
     */
    @Override
    protected void onDestroy() {
        EventNotifier.getInstance().deleteObserver(observer);
        super.onDestroy();
    }


    /**
     * Draws an opaque white status bar with dark icons instead of a translucent one.
     */
    @Override
    protected void setImmerseWindow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 清除 StatusBar 的 TRANSLUCENT 模式
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 将 StatusBar 设置为白色
        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Routes clicks for every view wired in initListener, hiding the keyboard first so pickers and
     * dialogs are not covered. The attendee row opens the selector in create and edit modes but
     * only lists names in detail mode. Submit creates or updates the meeting, or in detail mode
     * joins it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        KeyboardUtils.hideKeyboard(this, binding.etSubject);
        if (id == R.id.action_right) {
            if (mPopupMenu != null) {
                mPopupMenu.show(v, -100, -DensityUtil.dpToPx(this, 22.0F));
            }
        } else if (id == R.id.ll_date_left) {
            showPickerDialog(START_TYPE, startTime);
        } else if (id == R.id.ll_date_right) {
            showPickerDialog(END_TYPE, endTime);
        } else if (id == R.id.rl_attendee) {
            if (meetingType == MEETING_CREATE_TYPE || meetingType == MEETING_EDIT_TYPE) {
                goSelecter(false);
            } else if (meetingType == MEETING_DETAIL_TYPE) {
                // confUsers is null until the meeting loads, which gives an empty name list.
                ArrayList<String> nimUserMap = new ArrayList<>();
                if (confUsers != null) {
                    for (NimMeetingUser confUser : confUsers) {
                        nimUserMap.add(confUser.getUserName());
                    }
                }
                MeetingAttendeeActivity.start(AppointmentNimMeetingActivity.this, nimUserMap);
            }

        } else if (id == R.id.rl_remind) {

            showRemindDialog();

        } else if (id == R.id.btnSubmit) {
            if (meetingType == MEETING_CREATE_TYPE) {
                submit();
            } else if (meetingType == MEETING_DETAIL_TYPE) {
                if (nimMeetingDetail == null) {
                    ToastUtil.showToast(AppCache.getString(R.string.meeting_tip1));
                } else {
                    enterNimMeeting(nimMeetingDetail);
                }
            } else if (meetingType == MEETING_EDIT_TYPE) {
                submit();
            }
        }
    }


    /**
     * Adds the user's own account, then opens the meeting invite selector with the current ids
     * preselected; the choice comes back through onActivityResult under request code 124.
     */
    private void goSelecter(boolean ecpUser) {
        //组装选择器选择信息
        checkSelfWhenCreate();
        ContactSelectorOption contactSelectorOption = ContactSelectorFactory.createMeetingInviteSelector(
                ContactSelector.resolveContactItems(alreadyMemberList), ecpUser
        );
        contactSelectorOption.title = AppCache.getString(R.string.nim_meeting_select_member);
        contactSelectorOption.submitText = AppCache.getString(R.string.setting_exit_ok);
        contactSelectorOption.blackByMeContent = AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip8);
        contactSelectorOption.blackByOtherContent = AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip9);
        ContactSelectorFactory.startSelector(this, contactSelectorOption, 124);
    }


    /**
     * Appends the user's own account only when it is missing, so repeated calls add it at most
     * once. The comparison uses NimKit's account rather than AppCache's.
     */
    private void checkSelfWhenCreate() {
        for (String targetAccount : alreadyMemberList) {
            // 自己在不在列表中，如果已经存在就直接进入
            if (TextUtils.equals(targetAccount, NimKit.getAccount())) {
                return;
            }
        }
        //不存在则添加
        alreadyMemberList.add(NimKit.getAccount());
    }

    /**
     * Validates the form, builds the request and sends it, through MeetingPreCheck for a new
     * meeting or through the view model for an edit. Checks run in order: network, a non-empty
     * trimmed subject, and a duration under one day. Each failure shows a toast and stops.
     */
    private void submit() {
        if (!NetworkUtils2.isNetworkAvailable(AppointmentNimMeetingActivity.this)) {
            ToastUtil.showResToast(this, R.string.net_broken2);
            return;
        }

        String subject = binding.etSubject.getText().toString().trim();
        String content = binding.etContent.getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            ToastUtil.showToast(getString(R.string.appointment_meeting_tip3));
            return;
        }
        // Example: 10:00 to 10:00 the next day is exactly 86,400,000 ms and is refused; one minute
        // shorter is accepted.
        if (endTime - startTime >= ONE_DAY_MS) {
            ToastUtil.showToast(getString(R.string.appointment_meeting_tip_during_time_overflow));
            return;
        }

        AddUpdateNimMeetingReqInfo addUpdateNimMeetingReqInfo = new AddUpdateNimMeetingReqInfo();
        addUpdateNimMeetingReqInfo.setSubject(subject);
        addUpdateNimMeetingReqInfo.setContent(content);
        addUpdateNimMeetingReqInfo.setNimType(3);
        addUpdateNimMeetingReqInfo.setEstStartTime(startTime);
        addUpdateNimMeetingReqInfo.setEstEndTime(endTime);
        // remindIndex 0 to 3 maps to 5, 15, 30 and 60 minutes before the start; index 4 leaves 0,
        // which editTypeInit reads back as no reminder. Example: a start of 11:00 with index 2
        // gives a notice time of 10:30.
        long noticeTime = 0;
        if (remindIndex == 0) {
            noticeTime = startTime - FIVE_MINUTE_MS;
        } else if (remindIndex == 1) {
            noticeTime = startTime - FIFTEEN_MINUTE_MS;
        } else if (remindIndex == 2) {
            noticeTime = startTime - HALF_HOUR_MS;
        } else if (remindIndex == 3) {
            noticeTime = startTime - HOUR_MS;
        }
        addUpdateNimMeetingReqInfo.setNoticeTime(noticeTime);

        ArrayList<NimMeetingUser> userList = new ArrayList<>();

        //会议室成员必须检测自己是否存在
        checkSelfWhenCreate();

        //设置参会人
        for (String userId : alreadyMemberList) {
            // Each stored id must be a decimal number, or Long.valueOf throws
            // NumberFormatException; a missing contact name falls back to the id prefixed with
            // uid#.
            NimMeetingUser nimMeetingUser = new NimMeetingUser();
            nimMeetingUser.setUserType(1);
            nimMeetingUser.setUserId(Long.valueOf(userId));
            String userName = ContactsDataCache.getInstance().findContactName(String.valueOf(userId));
            if (!TextUtils.isEmpty(userName)) {
                nimMeetingUser.setUserName(userName);
            } else {
                nimMeetingUser.setUserName("uid#"+userId);
            }
            userList.add(nimMeetingUser);
        }
        addUpdateNimMeetingReqInfo.setConfUsers(JSON.toJSONString(userList));


        if (meetingType == MEETING_CREATE_TYPE) {

            // On success the conference id and room id from the precheck result are copied into
            // the request; on failure the precheck's error dialog is shown.
            new MeetingPreCheck<FNHttpsTrans>(check -> {
                if (check.isSuccess()) {
                    NimMeetingDetail nimMeetingDetail = (NimMeetingDetail) check.getResData();
                    addUpdateNimMeetingReqInfo.setNimConfId("" + nimMeetingDetail.getNimConfId());
                    addUpdateNimMeetingReqInfo.setConfRoomId(nimMeetingDetail.getConfRoomId());
                } else {
                    MeetingPreCheck.showErrorDialog(this, check);
                }
            }, addUpdateNimMeetingReqInfo).addMeeting();

        } else if (meetingType == MEETING_EDIT_TYPE) {

            if (nimMeetingDetail == null) {
                ToastUtil.showToast(AppCache.getString(R.string.meeting_tip1));
                return;
            }
            // A meeting whose scheduled start has passed can no longer be edited; the check uses
            // the stored start, not the newly picked one.
            if (nimMeetingDetail.getEstStartTime() <= System.currentTimeMillis()) {
                ToastUtil.showToast(getString(R.string.meeting_dont_modify_tip));
                return;
            }

            // The result arrives through the update LiveData observed in editTypeInit.
            addUpdateNimMeetingReqInfo.setNimConfId(nimMeetingDetail.getNimConfId());
            nimMeetingConferenceViewModel.updateNimMeeting(addUpdateNimMeetingReqInfo);
        }

    }

    /**
     * 跳转到会议页面
     */
    private void enterNimMeeting(NimMeetingDetail detail) {
        // Shows the join options dialog for the room when the preference asks for it; otherwise
        // joins at once.
        if (AppPreferences.isNimMeetingStartTipsShow()) {
            MeetingJoinDialogFragment fragment = MeetingJoinDialogFragment.newInstance(detail.getConfRoomId());
            fragment.setCancelable(true);
            fragment.show(getSupportFragmentManager(), "MeetingJoinDialogFragment");
        } else {
            doRealEnterNimMeeting(detail);
        }
    }

    /**
     * 加入会议
     *
     * @param nimMeetingDetail 要加入的会议
     */
    private void doRealEnterNimMeeting(NimMeetingDetail nimMeetingDetail) {
        // Creates the join view model on first use, creates an AV channel, and asks the view model
        // to join the room only if that succeeds. A failed or thrown channel creation shows the
        // generic join-failure toast.
        if (mJoinMeetingViewModel == null) {
            mJoinMeetingViewModel = ViewModelProviders.of(this).get(JoinMeetingViewModel.class);
        }
        // The camera and microphone preferences are read once, before the asynchronous channel
        // creation, and captured by the callback.
        final boolean turnOnMyVideo = AppPreferences.isNimMeetingStartCameraSwitch();
        final boolean turnOnMyAudio = AppPreferences.isNimMeetingStartMicSwitch();
        //先创建房间，再加入到房间
        NimAVKit.getInstance().createChannelForApp(false, new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onSuccess(ChannelFullInfo fullInfo) {
                mJoinMeetingViewModel.joinMeeting(nimMeetingDetail.getConfRoomId(),
                        turnOnMyVideo, turnOnMyAudio, (resultCode, message, result) -> {
                            // Code 0 means joined. Code -7 logs out. Code -1 shows the raw message
                            // through a system Toast. Any other code goes through ToastUtil. Every
                            // failure resets the AV state, as the join dialog does.
                            if (resultCode == 0) {
                                ToastUtil.showToast(AppCache.getString(R.string.joining_conference_success));
                                NimAVKit.getInstance().addMeetingListener(false, null);
                            } else if (resultCode == -7) {
                                SdkAuthenticator.getInstance().logout(false);
                                NimAVKit.getInstance().updateState(0);
                            } else if (resultCode == -1) {
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                NimAVKit.getInstance().updateState(0);
                            } else {
                                ToastUtil.showToast(message);
                                NimAVKit.getInstance().updateState(0);
                            }
                        });
            }

            @Override
            public void onFailed(int i) {
                ToastUtil.showToast(AppCache.getString(R.string.nim_meeting_join_failed_tips));
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtil.showToast(AppCache.getString(R.string.nim_meeting_join_failed_tips));
            }
        });
    }

    /**
     * Created lazily in doRealEnterNimMeeting.
     */
    private JoinMeetingViewModel mJoinMeetingViewModel;


    /**
     * Handles only a successful result for request code 124: the attendee list is replaced by the
     * selected ids, the user's own account is added back, and the attendee label is rebuilt from
     * the selected items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 124) {
                List<String> accounts = ContactSelector.getContactIds(ContactSelectorUtils.getResultItems());
                List<BaseContactItem> resultItems = ContactSelectorUtils.getResultItems();
                alreadyMemberList.clear();
                alreadyMemberList.addAll(accounts);
                checkSelfWhenCreate();
                refreshAttendee(resultItems);
            }
        }
    }

    /**
     * Writes at most three clipped names separated by commas and, when there are more than three,
     * appends the and-others text with the full count. Example: five contacts give the first three
     * names followed by that text with 5.
     */
    private void refreshAttendee(List<BaseContactItem> items) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (BaseContactItem baseContactItem : items) {
            i++;
            stringBuilder.append(clipNameString(baseContactItem.getContact().getDisplayName()))
                    .append(",");
            if (i == 3) {
                break;
            }
        }
        // Drops the trailing comma left by the loop.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        int size = items.size();
        if (size > 3) {
            stringBuilder.append(AppCache.getString(R.string.and_x_others_1, size));
        }
        binding.tvAttendee.setText(stringBuilder.toString());
    }

    /**
     * Handles the choice from the detail screen's popup. Before the meeting loads it only shows a
     * toast, and for anyone other than the creator it does nothing; edit opens a new instance of
     * this screen in edit mode, and cancel asks for confirmation.
     */
    @Override
    public void onItemClick(PopupMenuItem item) {
        if (nimMeetingDetail == null) {
            ToastUtil.showToast(AppCache.getString(R.string.meeting_tip1));
            return;
        }
        // 非创建者，不允许修改和取消会议
        if (!TextUtils.equals(AppCache.getAccount(), String.valueOf(nimMeetingDetail.getCreator()))) {
            return;
        }
        switch (item.tag) {
            case MENU_EDIT:
                AppointmentNimMeetingActivity.start(this, nimMeetingDetail, MEETING_EDIT_TYPE);
                break;
            case MENU_REMOVE:
                if (nimMeetingDetail == null) {
                    return;
                }
                showCancelMeetingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Refuses to cancel a meeting whose start time has passed; otherwise confirming calls
     * deleteNimMeeting, whose result reaches the delete observer set in detailTypeInit.
     */
    private void showCancelMeetingDialog() {
        if (nimMeetingDetail != null
                && nimMeetingDetail.getEstStartTime() <= System.currentTimeMillis()) {
            ToastUtil.showResToast(this, R.string.meeting_dont_cancel_tip);
            return;
        }
        DialogHelper.DialogCallback dialogCallback = new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
                // Skips the request if the activity is already finishing.
                if (isFinishing()) return;
                if (nimMeetingDetail != null) {
                    nimMeetingConferenceViewModel.deleteNimMeeting(nimMeetingDetail.getNimConfId());
                }
            }

            @Override
            public void doCancelAction() {
            }
        };
        DialogHelper.createDialog(this, R.string.meeting_cancel, R.string.meeting_cancel_confirm_tip
                , R.string.meeting_cancel, R.string.tel_dot_cancel, true
                , dialogCallback)
                .show();
    }

    /**
     * Keeps names of up to four characters and cuts longer ones to four plus an ellipsis; empty or
     * null input is returned unchanged. Example: a six-character name becomes its first four
     * characters followed by three dots.
     */
    private String clipNameString(String contactString) {
        if (TextUtils.isEmpty(contactString)) return contactString;
        if (contactString.length() > 4) {
            return contactString.substring(0, 4) + "...";
        }
        return contactString;
    }

    /**
     * Same summary as refreshAttendee, built from parsed meeting users; returns an empty string
     * for a null or empty list.
     */
    private String buildMeetingMember(List<NimMeetingUser> confUsers) {
        if (confUsers == null || confUsers.size() == 0) return "";
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        for (NimMeetingUser user : confUsers) {
            i++;
            stringBuilder.append(clipNameString(user.getUserName()))
                    .append(",");
            if (i == 3) {
                break;
            }
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        int size = confUsers.size();
        if (size > 3) {
            stringBuilder.append(AppCache.getString(R.string.and_x_others_1, size));
        }
        return stringBuilder.toString();
    }


    /**
     * Shows the reminder text for remindIndex and ignores an index past the end of remindTexts.
     */
    private void refreshRemind() {
        if (remindIndex < remindTexts.length) {
            String s = remindTexts[remindIndex];
            binding.tvRemind.setText(s);
        }
    }


    /**
     * Fills the form from a meeting in detail, cancel and edit modes. The reminder row shows the
     * room id here, and the right menu appears only for the creator in detail mode. A cancelled
     * meeting locks the date, reminder, attendee and submit controls.
     */
    private void refreshMeetingDetail(NimMeetingDetail nimMeetingDetail) {
        binding.etSubject.setText(nimMeetingDetail.getSubject());
        binding.etContent.setText(nimMeetingDetail.getContent());

        //查看详情的时候，备忘内容为空时，不展示主题内容布局
        if (meetingType == MEETING_DETAIL_TYPE) {
            binding.etContent.setVisibility(TextUtils.isEmpty(nimMeetingDetail.getContent()) ? View.GONE : View.VISIBLE);
        }
        // These calls also set startTime and endTime, which an edit-mode submit sends back unless
        // the user picks new times.
        timeFormat(START_TYPE, nimMeetingDetail.getEstStartTime());
        timeFormat(END_TYPE, nimMeetingDetail.getEstEndTime());
        binding.tvRemind.setText(String.valueOf(nimMeetingDetail.getConfRoomId()));
        // Kept in confUsers for the attendee list in detail mode.
        confUsers = JSON.parseArray(nimMeetingDetail.getConfUsers(), NimMeetingUser.class);
        if (confUsers != null) {
            String name = buildMeetingMember(confUsers);
            binding.tvAttendee.setText(name);
        }
        if (TextUtils.equals(AppCache.getAccount(), String.valueOf(nimMeetingDetail.getCreator())) && meetingType == MEETING_DETAIL_TYPE) {
            binding.actionRight.setVisibility(View.VISIBLE);
            showGuide();
        } else {
            binding.actionRight.setVisibility(View.GONE);
        }

        //2:已取消
        if (nimMeetingDetail.getState() == 2) {
            binding.actionRight.setVisibility(View.GONE);
            binding.etSubject.setEnabled(false);

            binding.btnSubmit.setEnabled(false);
            binding.btnSubmit.setText(getString(R.string.meeting_cancel_tip));
            binding.rlAttendee.setClickable(false);

            binding.rlRemind.setEnabled(false);
            binding.llDateRight.setEnabled(false);
            binding.llDateLeft.setEnabled(false);
        }
    }

    /**
     * Builds one guide tip pointing at the right action button and passes it to GuideSequencer;
     * the bit mark from GuideFlags goes to the builder with it.
     */
    private void showGuide() {
        //已经显示过就不再显示
        if (hasShowGuide) {
            return;
        }
        GuideTipBuilder tipBuilder = new GuideTipBuilder();
        tipBuilder.anchor(binding.actionRight)
                .bitMark(GuideFlags.getBit6())
                .leftMargin(ScreenUtil.dpToPx(-13.0F))
                .topMargin(ScreenUtil.dpToPx(-20.0F))
                .horizontalAlign(HorizontalAlign.ALIGN_RIGHT)
                .triangleStyle(TriangleStyle.RIGHT_UP)
                .anchorPosition(AnchorPosition.ANCHOR_BOTTOM)
                .content(getString(R.string.nim_meeting_guide_content));
        GuideTipPopup guideTipPopup = tipBuilder.build();
        GuideSequencer.show(Arrays.asList(guideTipPopup));
        hasShowGuide = true;
    }

    /**
     * Builds the reminder picker once; choosing an entry stores its position as remindIndex and
     * refreshes the label.
     */
    private void showRemindDialog() {
        if (pvOptions == null) {
            pvOptions = new OptionsPickerBuilder(AppointmentNimMeetingActivity.this, new OnOptionsSelectListener() {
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
                        public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        }
                    })
                    .setSubmitText(getString(R.string.confirm2))
                    .setCancelText(getString(R.string.cancel))
                    .build();
            // Items are copied in remindTexts order, so a picked position equals the remindIndex
            // that submit and refreshRemind expect.
            ArrayList<String> options = new ArrayList<>(remindTexts.length);

            Collections.addAll(options, remindTexts);
            pvOptions.setPicker(options);
        }
        pvOptions.show();
    }

    /**
     * Success dialog shown after a meeting is created: confirming copies the invitation text for
     * the new meeting and closes the screen, and dismissing just closes it.
     */
    private void showTipDialog(NimMeetingDetail meetinfDetail) {
        DialogHelper.DialogCallback dialogCallback = new DialogHelper.DialogCallback() {
            @Override
            public void doOkAction() {
                if (isFinishing()) return;
                ClipboardHelper.copyToClipboard(getContext(),
                        buildInviteText(meetinfDetail.getCreatorName(),
                                meetinfDetail.getSubject()
                                , meetinfDetail.getEstStartTime(), meetinfDetail.getEstEndTime(), meetinfDetail.getConfRoomId()));
                ToastUtil.showResToast(getContext(), R.string.nim_meeting_copy_info_success);
                onBackPressed();
            }

            @Override
            public void doCancelAction() {
                onBackPressed();
            }
        };
        DialogHelper.createDialog(this, R.string.tel_book_success, R.string.appointment_nim_meeting_success_tips
                , R.string.copy_conference_info, R.string.close, true
                , dialogCallback).show();
    }
}
