/*
 * Drives a main tab with two panels: a paged list of call records and a list of phone meetings,
 * switched by tapping the title or the subtitle. Requests go out through SipMeetingRequests and
 * FNHttpClient, and onReceiveRemote dispatches each reply by action code to a handler that updates
 * the shared lists and then redraws the views. The call list is first filled from a JSON cache,
 * then replaced by the first server page, and extended page by page as the user scrolls. The
 * meeting list merges ongoing and booked meetings with pages of history. As a SipObserver,
 * registered in onInit and removed in onDestroyView, it also opens the call screen for incoming
 * calls, or defers it to onResume with a notification when no account is present; flags such as
 * loadingMoreRecords and requestingMeetings are set when a request goes out and cleared by its
 * reply handler, which keeps scrolling from sending overlapping requests.
 */
package im.yixin.b.qiye.maintab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.netease.service.PluginCenter;
import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;
import com.netease.service.main.MainPluginHelper;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.work.IMPNoticeHolderInterface;
import com.netease.service.work.WorkPluginHelper;

import contactselect.ContactSelector;

import app.dialog.DialogHelper;

import app.dialpad.AudioRouteUtil;
import app.dialpad.CallStateHolder;
import app.dialpad.SipMeetingHelper;

import app.task.TaskExecutor;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionFragment;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.SipMeetingMtgEnd;
import im.yixin.b.qiye.model.SipMeetingRecord;
import im.yixin.b.qiye.model.SipMeetingRecordWrap;
import im.yixin.b.qiye.model.SipRecord;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.b.qiye.module.barcode.activity.CaptureQRCodeActivity;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.search.GlobalSearchActivity;
import im.yixin.b.qiye.module.main.fragment.MainTabFragment;
import im.yixin.qiye.module.main.guide.AnchorPosition;
import im.yixin.qiye.module.main.guide.GuideFlags;
import im.yixin.qiye.module.main.guide.GuideSequencer;
import im.yixin.qiye.module.main.guide.GuideTipBuilder;
import im.yixin.qiye.module.main.guide.GuideTipPopup;
import im.yixin.qiye.module.main.guide.HorizontalAlign;
import im.yixin.qiye.module.main.guide.TriangleStyle;
import im.yixin.b.qiye.module.meeting.utils.SPUtils;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.b.qiye.network.http.FNHttpClient;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;
import im.yixin.b.qiye.network.http.res.GetContactSettingsResInfo;
import im.yixin.b.qiye.network.http.trans.GetAnswerTrans;
import im.yixin.b.qiye.network.http.trans.GetContactSettingsTrans;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.business.qiye.network.req.CallContact;
import im.yixin.business.qiye.network.req.CallRecordQueryRequest;
import im.yixin.business.qiye.network.req.MeetingCheckRequest;
import im.yixin.business.qiye.network.req.MeetingPermissionRequest;
import im.yixin.business.qiye.network.req.PagedQueryRequest;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.MyRemoteCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.sipsdk.SipObserver;
import im.yixin.b.qiye.sipsdk.SipUri;
import im.yixin.b.qiye.sipsdk.extension.EcpMeetingNotification;
import im.yixin.b.qiye.sipsdk.extension.EcpSip;
import im.yixin.b.qiye.sipsdk.extension.EcpSipMeetingManager;
import im.yixin.b.qiye.sipsdk.extension.EcpSipTransMessage;
import im.yixin.b.qiye.sipsdk.floatwin.AVFloatWindowManager;
import im.yixin.b.qiye.ui.OfflineSipCallActivity;
import im.yixin.b.qiye.ui.SelectMakeCallDialogActivity;
import im.yixin.b.qiye.ui.SipCallActivity;
import im.yixin.b.qiye.ui.SipDialActivity;
import im.yixin.b.qiye.ui.SipForegroundService;
import im.yixin.b.qiye.ui.SipMeetingCreateOrUpdateActivity;
import im.yixin.b.qiye.ui.adapter.PhoneMeetingListAdapter;
import im.yixin.b.qiye.ui.adapter.SipRecordListAdapter;
import im.yixin.qiye.conversation.R;

import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;

import app.meeting.SipMeetingRequests;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;

import app.sip.MeetingPermission;
import app.sip.MeetingRecordList;
import app.sip.SipMeeting;
import app.sip.SipRecordPage;
import app.sip.VolteConfig;

import sip.CheckVoltCallTrans;
import sip.SipMakeCallTrans;
import sip.SipMeetingCreateTrans;
import sip.SipMeetingCurrentTrans;
import sip.SipMeetingDetailTrans2;
import sip.SipMeetingHistoryTrans;
import sip.SipMeetingJoinTrans;
import sip.SipMeetingPermissionTrans;
import sip.SipRecordDeleteTrans;
import sip.SipRecordsTrans;

import app.ui.toast.DeviceUtil;
import app.ui.toast.ToastUtil;

/**
 * Acts both as a tab fragment and as a SipObserver. Of the observer callbacks, only onIncomingCall
 * does any work here; the others are empty.
 */
public class ConversationPageFragment extends MainTabFragment implements SipObserver {

    private static final String TAG = "ConversationPageFragment";

    /**
     * Backing list for recordAdapter, which is handed this same list object. Every change to it
     * must be followed by an adapter notify call, or by refreshRecordViews(true), before the list
     * redraws.
     */
    private final List<SipRecord> sipRecords = new ArrayList<>(16);

    /**
     * Set by onFetchSipRecords when a page holds fewer than 20 records, and reset by
     * requestInitialRecords.
     */
    public boolean noMoreRecords = false;
    /**
     * True while a call-record page request is in flight. loadMoreRecords and
     * requestInitialRecords set it. The action 2304 branch of onReceiveRemote clears it whether or
     * not the reply succeeded, and the scroll listener does nothing while it is set.
     */
    private boolean loadingMoreRecords = false;
    /**
     * Chooses the visible panel: false shows the call records, true shows the phone meetings.
     */
    private boolean subTabSelected = false;

    /**
     * Rows shown by meetingAdapter; PhoneMeetingListAdapter is given this same list object.
     */
    private final List<SipMeetingRecord> meetingRecords = new ArrayList<>(16);
    /**
     * Collects ongoing meetings (state 1), booked meetings (state 2) and history (state 3) across
     * replies. When the first history page arrives, the whole list is copied into meetingRecords.
     */
    private final List<SipMeetingRecord> allMeetingRecords = new ArrayList<>(16);

    /**
     * Guards the meeting request chain. requestSipMeetingList, loadMoreMeetingRecords and
     * onSipMeetingCurrent set it; onSipMeetingCurrent and onSipMeetingHistory clear it first
     * thing.
     */
    private boolean requestingMeetings = false;

    private RecyclerView conversationList;
    private SipRecordListAdapter recordAdapter;
    private View emptyTipsView;
    private View listTitleView;

    private IMPNoticeHolderInterface noticeHolder;

    private View conversationPanel;
    private View phoneMeetingPanel;
    private TextView titleView;
    private TextView subTitleView;
    private RecyclerView phoneMeetingList;
    private View phoneEmptyTipsView;
    private PhoneMeetingListAdapter meetingAdapter;

    /**
     * Call id of an incoming call that arrived while DeviceUtil.hasAccount() was false. onResume
     * opens the call screen for it later and then clears it.
     */
    private String deferCallId = null;

    /**
     * Session id of the latest meeting-permission query. onSipMeetingPermission drops replies with
     * any other sid, so only the most recently tapped button is acted on. It stays -1 until the
     * first query is sent.
     */
    private int pendingSid = -1;

    public ConversationPageFragment() {
        super();
        setContainerId(0);
    }

    /**
     * Posts an ongoing notification for an incoming call whose call screen could not be opened.
     * The number is replaced by the contact name when an exact match is found. Meeting calls use
     * the sip_meeting_title string and other calls a plain caller text; tapping the notification
     * goes through the welcome intent.
     */
    private void showCallNotification(MyCall call) {
        if(call == null) {
            return;
        }
        String number = call.getNumber();
        SmallContact contact = ContactPluginHelper.numberExactMatch(call.getNumber(), call.getContactId(), call.getContactType());
        if(contact != null) {
            number = contact.getName();
        }
        String sipTitle = "电话会议来电";
        String sipContentText;
        if(call.isSipMeeting() && getContext() != null) {
            sipContentText = getContext().getString(R.string.sip_meeting_title, number);
        } else {
            sipTitle = "协同通信";
            sipContentText = number + "正在呼叫您";
        }

        // Checked after the texts are built because every later step uses the activity as its
        // context.
        if(getActivity() == null) {
            return;
        }
        Intent intent = MainPluginHelper.makeWelcomeIntent(getActivity());
        // The null check allows for makeWelcomeIntent returning no intent. Flags are set only when
        // there is one, but the PendingIntent is built either way.
        if(intent != null) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        }
        // With request code 0 and FLAG_UPDATE_CURRENT, a later notification reuses the same
        // PendingIntent and refreshes it instead of creating a separate one.
        PendingIntent contentIntent = PendingIntent.getActivity(getActivity(),
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // The channel id must match the one created in createNotificationChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "sip_channel_id");

        // The channel is created before notify. Android treats creating a channel with an id that
        // already exists as an update, so calling this for every notification does not add more
        // channels.
        createNotificationChannel();

        builder.setSmallIcon(R.mipmap.im_ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.im_ic_launcher))
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)
                .setContentText(sipContentText)
                .setContentTitle(sipTitle)
                .setContentIntent(contentIntent);
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the activity's hashCode, so a second incoming-call notification
        // from the same activity replaces the first instead of stacking under it.
        notificationManager.notify(getActivity().hashCode(), builder.build());
    }

    private void openCreateMeeting() {
        SipMeetingCreateOrUpdateActivity.start(getActivity());
    }

    /**
     * Opens the contact selector for an instant meeting, pre-filled with the user's own contact
     * when it is in ContactsDataCache. Request code 134 links the result to onActivityResult,
     * which starts the meeting. The VoLTE meeting button is shown only when
     * isVolteMeetingAvailable allows it.
     */
    private void openStartMeetingPicker() {
        ArrayList<BaseContactItem> contactItems = new ArrayList<>();
        // add self contact to list
        Contact account = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if(account != null) {
            BaseContactItem item = ContactSelector.INSTANCE.buildContactItem(1, AppCache.getAccount(), account.getEcpPhoneCode());
            if (item != null) {
                contactItems.add(item);
            }
        }
        ContactSelectorOption option = ContactSelectorFactory.createSipCallFilterSelector(contactItems);
        option.submitText = "发起会议";
        option.needShowVolteMeetingButton = isVolteMeetingAvailable();
        ContactSelectorFactory.startSelector(getActivity(), option, 134);
    }

    /**
     * Flattens each wrapper's merged records into one list and stamps every record with the given
     * state, changing the record objects themselves. A null input gives an empty list. For
     * example, two wrappers holding 2 and 1 merged records, with state 3, give three records in
     * wrapper order, each with state 3.
     */
    public static List<SipMeetingRecord> flattenMeetingRecords(List<SipMeetingRecordWrap> from, int state) {
        List<SipMeetingRecord> result = new ArrayList<>();
        if(from == null) {
            return result;
        }
        for(SipMeetingRecordWrap wrap : from) {
            List<SipMeetingRecord> records = wrap.getMergedRecords();
            for(SipMeetingRecord record : records) {
                record.setState(state);
                result.add(record);
            }
        }
        return result;
    }

    /**
     * Scans for records with state 3, which flattenMeetingRecords assigns to history pages, and
     * returns the smallest id as the cursor for the next history page. History ids 40, 37 and 35
     * give 35. When there are no state-3 rows, the result is Long.MAX_VALUE.
     */
    private long getMinOngoingMeetingId() {
        long minId = Long.MAX_VALUE;
        for(int i = 0; i < meetingRecords.size(); i++) {
            SipMeetingRecord record = meetingRecords.get(i);
            if(record.getState() == 3) {
                if (minId > record.getId()) {
                    minId = record.getId();
                }
            }
        }
        return minId;
    }

    /**
     * Returns the tail of sipRecords, which loadMoreRecords uses as its paging cursor, or null
     * when the list is empty.
     */
    private SipRecord getLastRecord() {
        if(sipRecords.isEmpty()) {
            return null;
        }
        return sipRecords.get(sipRecords.size() - 1);
    }

    /**
     * Removes only the first record whose call id matches, using notifyItemRemoved so that one row
     * animates out. refreshRecordViews is then passed false because the adapter has already been
     * told; a full rebind would replace that targeted update. With no match the index stays -1 and
     * only the empty/list visibility is refreshed.
     */
    private void removeRecordByCallId(String callId) {
        int removedIndex = -1;
        for(int i = 0; i < sipRecords.size(); i++) {
            SipRecord sipRecord = sipRecords.get(i);
            if(TextUtils.equals(sipRecord.getCallId(), callId)) {
                removedIndex = i;
                break;
            }
        }
        LogHelper.logPlain(TAG, "handleRecordDelete index = " + removedIndex);
        if(removedIndex >= 0 && recordAdapter != null) {
            sipRecords.remove(removedIndex);
            recordAdapter.notifyItemRemoved(removedIndex);
        }
        refreshRecordViews(false);
    }

    /**
     * Hides the notice bar frame, then creates the notice holder once and hands it that frame. If
     * the frame is absent, null is passed on. The holder later receives every remote from
     * onReceiveRemote.
     */
    private void initNoticeBar(View nvRoot) {
        View noticeFrame = nvRoot.findViewById(R.id.imp_notice_bar);
        if(noticeFrame != null) {
            noticeFrame.setVisibility(View.GONE);
        }
        if (noticeHolder == null && getActivity() != null) {
            noticeHolder = WorkPluginHelper.newImpNoticeHolder(getActivity(), noticeFrame);
        }
    }

    /**
     * Shows cached records straight away, wires up the list, and then asks for the first server
     * page; when that page arrives, onFetchSipRecords replaces the cached rows. It must run after
     * onInit has found conversationList, because setLayoutManager is called on it.
     */
    private void initConversationView() {
        List<SipRecord> cachedRecords = loadCachedRecords();
        if(cachedRecords != null) {
            sipRecords.addAll(cachedRecords);
        }

        ViewGroup fragmentView = (ViewGroup) findView(im.yixin.qiye.R.id.webview_fragment_container_home);
        fragmentView.findViewById(R.id.search_btn).setOnClickListener(this::onSearchClick);
        fragmentView.findViewById(R.id.sip_call_btn).setOnClickListener(this::onSipCallClick);

        // init list
        conversationList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter is built only once and keeps sipRecords itself, so later reloads need only
        // notify calls.
        if (recordAdapter == null) {
            recordAdapter = new SipRecordListAdapter(getActivity(), sipRecords, false);
            conversationList.setAdapter(recordAdapter);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            conversationList.setItemAnimator(itemAnimator);
        }
        // Loads more when scrolling stops with the last visible position at or past the final
        // item. With 20 rows, last visible position 19 gives 19 >= 19 and loads. With an empty
        // list, -1 >= -1 also fires, but loadMoreRecords finds no last record and returns.
        conversationList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(loadingMoreRecords) {
                    return;
                }
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(linearLayoutManager == null) {
                        return;
                    }
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount - 1) {
                        LogHelper.logPlain(TAG, "load more records");
                        loadMoreRecords();
                    }
                }
            }
        });

        requestInitialRecords();

        // The action 2245 and 2244 branches of onReceiveRemote handle GetAnswerTrans and
        // GetContactSettingsTrans replies. Of the setting types asked for here and in onInit (2, 4
        // and 6), only type 2 changes any state there.
        FNHttpClient.getAnswer();
        FNHttpClient.getContactSettings(2);

        CallStateHolder.INSTANCE.reset();
    }

    /**
     * Both meeting buttons go through a permission query first. The scroll listener mirrors the
     * call list but is gated by requestingMeetings. On an empty list the trigger still fires, and
     * getMinOngoingMeetingId then gives Long.MAX_VALUE as the cursor.
     */
    private void initPhoneMeetingView() {
        phoneMeetingPanel.findViewById(R.id.ll_start_meeting).setOnClickListener(this::onStartMeetingClick);
        phoneMeetingPanel.findViewById(R.id.ll_reservation_meeting).setOnClickListener(this::onReservationMeetingClick);
        phoneMeetingList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(requestingMeetings) {
                    return;
                }
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if(linearLayoutManager == null) {
                        return;
                    }
                    int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    if (lastVisibleItem >= totalItemCount - 1) {
                        LogHelper.logPlain(TAG, "load more sip meeting records");
                        loadMoreMeetingRecords();
                    }
                }
            }
        });
    }

    /**
     * The listener is attached first. The empty state is then drawn from the still-empty
     * meetingRecords, and only after that is the first refresh requested.
     */
    private void initLists() {
        initPhoneMeetingView();
        refreshMeetingViews();
        requestSipMeetingList();
    }

    /**
     * The action 2050 failure branch uses this to skip its dialog when the host activity reports
     * its bar as hidden. Hosts that are not a TActionBarActivity count as not hidden.
     */
    private boolean isActionBarHidden() {
        if (getActivity() instanceof TActionBarActivity) {
            return ((TActionBarActivity) getActivity()).isHide();
        } else {
            return false;
        }
    }

    /**
     * Serialises the whole list to JSON in preferences, overwriting the previous cache;
     * loadCachedRecords reads it back. Because the method is static, the background task in
     * saveRecordsAsync captures only the list and not the fragment.
     */
    private static void cacheRecordList(List<SipRecord> records) {
        String recordJson = JSON.toJSONString(records);
        FNPreferences.SIP_RECORDS.put(recordJson);
        LogHelper.logPlain(TAG, "cache record list : " + recordJson);
    }

    private void onSearchClick(View view) {
        GlobalSearchActivity.startForContacts(getActivity());
    }

    private void onSipCallClick(View view) {
        openSipDial();
    }

    /**
     * Meeting permissions are requested first. Only when they are granted does onPermissionResult
     * send the type-0 query.
     */
    private void onStartMeetingClick(View view) {
        PermissionHelper.requestPermission(getActivity(), AccountUtils.permissions.getMeetingPermissions(),
                0, this::onPermissionResult);
    }

    /**
     * Booking needs no runtime permission. It sends the type-1 query straight away and remembers
     * its sid for onSipMeetingPermission.
     */
    private void onReservationMeetingClick(View view) {
        pendingSid = SipMeetingRequests.queryMeetingsByType(1).getSid();
    }

    private void onPermissionResult(PermissionFragment.PermissionResult result) {
        if(result.granted) {
            pendingSid = SipMeetingRequests.queryMeetingsByType(0).getSid();
        }
    }

    /**
     * Runs on the executor from onInit; its result is not read here.
     */
    private static void queryDefaultContact() {
        ContactPluginHelper.queryIContactByNum("1");
    }

    /**
     * The scanner opens only when allowChat(true) returns true.
     */
    private void onScanClick(View view) {
        boolean isAllowChat = MeetingPluginHelper.allowChat(true);
        if(!isAllowChat) {
            return;
        }
        Intent intent = new Intent(getActivity(), CaptureQRCodeActivity.class);
        startActivity(intent);
    }

    private void onTitleClick(View view) {
        subTabSelected = false;
        updateTabState();
    }

    /**
     * Selecting the meeting tab also starts a refresh; requestSipMeetingList drops it if a
     * previous refresh is still running.
     */
    private void onSubTitleClick(View view) {
        subTabSelected = true;
        updateTabState();
        requestSipMeetingList();
    }

    private void showKickoutTip() {
        ToastUtil.showToast(getActivity(), R.string.sip_meeting_remove_member_kickout);
    }

    /**
     * Runs one second after an action 2326 remote, posted by onReceiveRemote.
     */
    private void onSipMeetingDetailsRemote(Remote remote) {
        SipMeetingDetailTrans2 trans = (SipMeetingDetailTrans2) remote.getBody();
        onSipMeetingDetails(trans);
    }

    /**
     * Builds the whole tab. Views are looked up first because initConversationView, initLists and
     * updateTabState use them. If the home container is missing, it returns before registering the
     * SIP observer or sending any request. The observer added here is removed in onDestroyView.
     */
    @Override
    protected void onInit() {
        TaskExecutor.getInstance().getExecutor().execute(ConversationPageFragment::queryDefaultContact);
        View scanView = findView(im.yixin.qiye.R.id.iv_scan);
        scanView.setOnClickListener(this::onScanClick);

        titleView = (TextView) findView(im.yixin.qiye.R.id.title);
        titleView.setOnClickListener(this::onTitleClick);
        subTitleView = (TextView) findView(im.yixin.qiye.R.id.sub_title);
        subTitleView.setOnClickListener(this::onSubTitleClick);

        ViewGroup fragmentView = (ViewGroup) findView(im.yixin.qiye.R.id.webview_fragment_container_home);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.conversation_home, null, false);
        if(fragmentView == null) {
            return;
        }
        fragmentView.addView(view);

        conversationPanel = fragmentView.findViewById(R.id.conversation_panel); // voip
        phoneMeetingPanel = fragmentView.findViewById(R.id.phone_meeting_panel); // 电话会议

        // The notice bar is looked up in the newly inflated layout, not in the container.
        initNoticeBar(view);

        conversationList = fragmentView.findViewById(R.id.conversation_list_view);
        emptyTipsView = fragmentView.findViewById(R.id.empty_tips_view);
        listTitleView = fragmentView.findViewById(R.id.conversation_list_title);

        // 电话会议
        phoneMeetingList = fragmentView.findViewById(R.id.phone_meeting_list);
        phoneMeetingList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // Created once over meetingRecords, so handlers only need to change that list and notify.
        if (meetingAdapter == null) {
            meetingAdapter = new PhoneMeetingListAdapter(getActivity(), meetingRecords);
            phoneMeetingList.setAdapter(meetingAdapter);
        }
        phoneEmptyTipsView = fragmentView.findViewById(R.id.empty_tips_text);

        initConversationView();
        initLists();
        updateTabState();

        // From here on, onIncomingCall receives calls until onDestroyView removes this observer.
        SipApp.getInstance().addSipObserver(this);
        SipMeetingRequests.init();

        FNHttpClient.getContactSettings(4);
        FNHttpClient.getContactSettings(6);
        AudioRouteUtil.registerDeviceCallback(getActivity());
    }

    /**
     * Uses the last loaded record's id and platform type as the cursor and asks for 20 more.
     * isLoadMore is set on the returned request so that onFetchSipRecords appends the reply
     * instead of replacing the list. With nothing loaded it clears the flag again, because no
     * reply will come to clear it.
     */
    private void loadMoreRecords() {
        loadingMoreRecords = true;
        SipRecord lastRecord = getLastRecord();
        if(lastRecord == null) {
            loadingMoreRecords = false;
            LogHelper.logPlain(TAG, "findLastRecord is null return load more records");
            return;
        }
        SipMeetingRequests.queryMeetingHistory(lastRecord.getId(), 20, lastRecord.getPlatformType()).isLoadMore = true;
    }

    /**
     * Asks for the history page after the smallest loaded history id, with rId 0. The flag set
     * here is cleared by onSipMeetingHistory.
     */
    private void loadMoreMeetingRecords() {
        if(requestingMeetings) {
            LogHelper.logPlain(TAG, "isRequestSipMeetingList true quit");
            return;
        }
        requestingMeetings = true;
        final long rId = 0;
        final long sId = getMinOngoingMeetingId();
        SipMeetingRequests.queryMeetingListPage(rId, sId);
    }

    /**
     * Hands the pending call back to the conversation plugin, with false as the last argument.
     * Without a plugin it does nothing.
     */
    private void resumeMakeCall(CallContact callContact) {
        if (PluginCenter.getConversationPlugin() != null) {
            PluginCenter.getConversationPlugin().resumeMakeCall(callContact.getCallee(), callContact.getToUid(), callContact.getContactId(),
                    callContact.getContactType(), false);
        }
    }

    private void openSipDial() {
        SipDialActivity.start(getActivity());
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
    }

    /**
     * Applies one page of call records. The page size is 20, so a shorter page marks the end: 12
     * records set noMoreRecords to true, 20 set it to false. A first page (isLoadMore false)
     * replaces the list, including rows shown from the cache, and is cached again. Load-more pages
     * are appended but not cached, so the cache holds only the newest page.
     */
    private void onFetchSipRecords(SipRecordsTrans trans) {
        LogHelper.logPlain(TAG, "onFetchSipRecords ... ");
        if(trans == null) {
            return;
        }
        if(!(trans.getResData() instanceof SipRecordPage)) {
            return;
        }
        SipRecordPage page = (SipRecordPage) trans.getResData();
        List<SipRecord> loadedRecords = page.getRecords();
        if(loadedRecords == null) {
            return;
        }
        LogHelper.logPlain(TAG, "fetch sip record list size " + loadedRecords.size());
        LogHelper.logPlain(TAG, "trans.isLoadMore " + trans.isLoadMore);
        noMoreRecords = loadedRecords.size() < 20;
        if(!trans.isLoadMore) {
            sipRecords.clear(); // 如果是初始化，清除本地Cache
        }
        sipRecords.addAll(loadedRecords);
        refreshRecordViews(true);
        if(!trans.isLoadMore) {
            saveRecordsAsync(loadedRecords);
        }
        LogHelper.logPlain(TAG, "onFetchSipRecords end ");
    }

    /**
     * Switches between the empty tip and the list with its title. It returns early until onInit
     * has found the views. Callers pass false when they have already notified the adapter
     * themselves.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshRecordViews(boolean notifyDataChanged) {
        LogHelper.logPlain(TAG, "onGetConversationList fromCache false  notifyDataChanged " + notifyDataChanged);
        if(listTitleView == null || emptyTipsView == null || conversationList == null) {
            return;
        }
        if(sipRecords.isEmpty()) {
            emptyTipsView.setVisibility(View.VISIBLE);
            conversationList.setVisibility(View.INVISIBLE);
            listTitleView.setVisibility(View.INVISIBLE);
        } else {
            emptyTipsView.setVisibility(View.INVISIBLE);
            conversationList.setVisibility(View.VISIBLE);
            listTitleView.setVisibility(View.VISIBLE);
        }
        if(recordAdapter != null && notifyDataChanged) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when the member who left is this account. It closes the float window if it is
     * showing, then asks for the meeting detail with purpose 3; onSipMeetingDetails answers that
     * purpose with the host summary toasts.
     */
    private void onMeetingLeave(EcpMeetingNotification msg) {
        if(msg == null) {
            return;
        }
        LogHelper.logPlain("ai_summary", "onGetMeetingLeaveMsg " + " uid : " + msg.uid);
        String myPoc = AppCache.getAccount();
        if(TextUtils.equals(myPoc, msg.uid)) { // leave msg about myself
            if(!AVFloatWindowManager.getInstance().isWindowDismiss()) {
                // dismiss the float window
                AVFloatWindowManager.getInstance().dismissWindow();
            }
            LogHelper.logPlain("ai_summary", "onGetMeetingEndMsg msg = " + JSON.toJSONString(msg));
            SipMeetingRequests.queryMeetingDetailWithPurpose(msg.meetingId, 3);
        }
    }

    /**
     * First step of a meeting refresh. allMeetingRecords is cleared even when the request failed.
     * Ongoing meetings get state 1 and booked ones state 2. refreshMeetingViews here still draws
     * the old meetingRecords; the new set appears only when onSipMeetingHistory copies
     * allMeetingRecords across.
     */
    private void onSipMeetingCurrent(SipMeetingCurrentTrans trans) {
        requestingMeetings = false;
        allMeetingRecords.clear();
        if(!trans.isSuccess()) {
            LogHelper.logPlain(TAG, "SipMeetingCurrentTrans request error" + " msg "
                    + trans.getResMsg() + "  code : " + trans.getResCode());
            return;
        }
        if(!(trans.getResData() instanceof MeetingRecordList)) {
            return;
        }
        MeetingRecordList recordList = (MeetingRecordList) trans.getResData();
        if(recordList.getRealtime() != null) {
            List<SipMeetingRecord> ongoingMeetings = flattenMeetingRecords(recordList.getRealtime(), 1);
            allMeetingRecords.addAll(ongoingMeetings);
        }
        if(recordList.getBook() != null) {
            List<SipMeetingRecord> bookMeetingList = flattenMeetingRecords(recordList.getBook(), 2);
            allMeetingRecords.addAll(bookMeetingList);
        }
        refreshMeetingViews();
        // 请求历史
        SipMeetingRequests.queryMeetingListPage(0, 0);

        // Set again after the history query so that scroll loads and tab taps stay blocked until
        // onSipMeetingHistory clears the flag.
        requestingMeetings = true;
    }

    /**
     * Shows AI summary toasts depending on the request's purpose: 0 is ignored, and 2 and 3 branch
     * below. hasAiSummary can be true only when sipMeeting is non-null and has a meeting id, so
     * code after that early return always has a meeting. meetingFinished is true when the meeting
     * manager reports status 2.
     */
    private void onSipMeetingDetails(SipMeetingDetailTrans2 trans) {
        LogHelper.logPlain("ai_summary", "onGetSipMeetingDetails");
        if(!trans.isSuccess()) {
            return;
        }
        MeetingCheckRequest reqData = (MeetingCheckRequest) trans.getReqData();
        int purpose = reqData.checkPurpose;
        if(purpose == 0) {
            return;
        }
        SipMeeting sipMeeting = (SipMeeting) trans.getResData();
        boolean meetingFinished = false;
        boolean hasAiSummary = false;
        if(sipMeeting != null && !TextUtils.isEmpty(sipMeeting.getMtgId())) {
            hasAiSummary = sipMeeting.isHasSummary();
            meetingFinished = EcpSipMeetingManager.INSTANCE.queryStatus(sipMeeting.getMtgId()) == 2;
        }
        LogHelper.logPlain("ai_summary", "meeting is finished?  " + meetingFinished
                + "  isHasSummary : " + hasAiSummary);
        if(!hasAiSummary) { // 该会议没有AI总结直接return
            return;
        }
        // For purpose 2, VoLTE hosts (media type 1) get a not-supported toast and VoLTE
        // participants get nothing. Other meetings show the start toast once per meeting id,
        // remembered in SPUtils, so seeing the same meeting a second time shows nothing.
        if(purpose == 2) {
            if(sipMeeting.getMtgMediaType() == 1 && sipMeeting.isHasBeenMeetingHost()) {
                // volte会议 且为主持人
                ToastUtil.showToast(getContext(), "VoLTE会议暂不支持智能会议总结");
            } else if(sipMeeting.getMtgMediaType() == 1) {
                // volte参会人员不弹出对应的toast
                return;
            } else {
                // 其他会议类型，判断tips是否要弹出，用meetingId做区分
                String key = "meeting_ai_summary_begin_show_" + sipMeeting.getMtgId();
                boolean isShowBeginToast = SPUtils.getInstance().getBoolean(key);
                LogHelper.logPlain("ai_summary", "meeting ai begin toast key : "
                        + key + "   isShow = " + isShowBeginToast);
                if(!isShowBeginToast) {
                    ToastUtil.showToast(getContext(), "主持人已开启转写及智能会议总结");
                    SPUtils.getInstance().put(key, true);
                }
            }
        } else if(purpose == 3) {
            if(sipMeeting.isHasBeenMeetingHost() && sipMeeting.getMtgMediaType() == 0) {
                if(meetingFinished) {
                    ToastUtil.showToast(getContext(), "可在会议详情中，查看智能会议总结");
                } else {
                    ToastUtil.showToast(getContext(), "会议结束后，可在会议详情中，查看智能会议总结");
                }
            }
        }
    }

    /**
     * Applies one history page and stamps its records with state 3. Every page is added to
     * allMeetingRecords. A first page (isLoadMore false) replaces meetingRecords with
     * allMeetingRecords, so it shows the ongoing, booked and newest history rows; a load-more page
     * is only appended. A failed or malformed reply clears the flag and leaves the lists as they
     * were.
     */
    private void onSipMeetingHistory(SipMeetingHistoryTrans trans) {
        requestingMeetings = false;
        if(trans == null || !trans.isSuccess()) {
            LogHelper.logPlain(TAG, "onGetSipMeetingHistory request error ");
            return;
        }
        if(!(trans.getReqData() instanceof PagedQueryRequest)) {
            LogHelper.logPlain(TAG, "onGetSipMeetingHistory request params error!");
            return;
        }
        List<SipMeetingRecord> loadedRecords = null;
        if(trans.getResData() instanceof MeetingRecordList) {
            MeetingRecordList recordList = (MeetingRecordList) trans.getResData();
            if(recordList.getRecords() != null) {
                loadedRecords = flattenMeetingRecords(recordList.getRecords(), 3);
                allMeetingRecords.addAll(loadedRecords);
            }
        }
        PagedQueryRequest params = (PagedQueryRequest) trans.getReqData();
        if(params.isLoadMore) {
            LogHelper.logPlain(TAG, "onGetSipMeetingHistory load more data ");
            if(loadedRecords != null) {
                meetingRecords.addAll(loadedRecords);
            }
        } else {
            LogHelper.logPlain(TAG, "onGetSipMeetingHistory load newest  history data ");
            meetingRecords.clear();
            meetingRecords.addAll(allMeetingRecords);
        }
        refreshMeetingViews();
    }

    /**
     * Routes a permission reply. Flag 0 shows the no-permission dialog; flag 1 opens the start
     * picker for type 0 or the booking screen for type 1. Replies whose sid is not pendingSid are
     * dropped, and other flag or type values do nothing.
     */
    private void onSipMeetingPermission(SipMeetingPermissionTrans trans) {
        if(trans == null || !trans.isSuccess()) {
            return;
        }
        if(!(trans.getReqData() instanceof MeetingPermissionRequest)) {
            return;
        }
        if(!(trans.getResData() instanceof MeetingPermission)) {
            return;
        }
        MeetingPermission permission = (MeetingPermission) trans.getResData();
        MeetingPermissionRequest request = (MeetingPermissionRequest) trans.getReqData();
        if(trans.getSid() != pendingSid) {
            // not my request response.
            return;
        }
        if(permission.getMtgFlag() == 0) {
            if(request.getType() == 0) {
                DialogHelper.createDialog(getContext(), null,
                        "您暂无发起电话会议权限，无法使用此功能，如有疑问，请联系单位管理员", "知道了", false, null).show();
                return;
            } else if(request.getType() == 1) {
                DialogHelper.createDialog(getContext(), null,
                        "您暂无发起电话会议权限，无法使用此功能，如有疑问，请联系单位管理员", "知道了", false, null).show();
                return;
            }
        } else if(permission.getMtgFlag() == 1) {
            if(request.getType() == 0) {
                openStartMeetingPicker();
            } else if(request.getType() == 1) {
                openCreateMeeting();
            }
        }
        LogHelper.logPlain(TAG, "onGetSipMeetingPermissionTrans end");
    }

    /**
     * On success, removes only the first call id of the request from the list. On failure, shows a
     * toast.
     */
    private void onSipRecordDelete(SipRecordDeleteTrans trans) {
        LogHelper.logPlain(TAG, "onGetSipRecordDelete");
        if(trans.isSuccess()) {
            CallRecordQueryRequest request = (CallRecordQueryRequest) trans.getReqData();
            List<String> ids = request.getCallIds();
            if(!ids.isEmpty()) {
                String id = ids.get(0);
                removeRecordByCallId(id);
            }
        } else {
            ToastUtil.showToast(getActivity(), "删除失败");
        }
    }

    /**
     * Decides how to continue a pending call. A failed check, a false VoLTE flag, or dial type 1
     * (system dialing) continues straight away with resumeMakeCall. Otherwise the user picks the
     * call type in SelectMakeCallDialogActivity. A success without a VolteConfig body continues
     * neither way.
     */
    private void onVolteCheckEnable(CheckVoltCallTrans volteTrans) {
        LogHelper.logPlain(TAG, "onGetVolteCheckEnable");
        if(volteTrans == null) return;
        CallContact callContact = volteTrans.getMakeCallParams();
        if(callContact == null) {
            return;
        }
        if(volteTrans.isSuccess()) {
            Object resData = volteTrans.getResData();
            if(!(resData instanceof VolteConfig)) {
                return;
            }
            VolteConfig volteConfig = (VolteConfig) resData;
            LogHelper.logPlain(TAG, "CheckVoltPermissionResp result = " + volteConfig.isVolteFlag());
            // Stays -1 when there is no conversation plugin, which counts as not using system
            // dialing.
            int dialType = -1;
            if(PluginCenter.getConversationPlugin() != null) {
                dialType = PluginCenter.getConversationPlugin().getDialType();
            }
            LogHelper.logPlain(TAG, "dialType  = " + dialType);
            boolean useSystemDial = 1 == dialType;
            if(!volteConfig.isVolteFlag() || useSystemDial) {
                resumeMakeCall(callContact);
            } else if(getContext() != null) {
                SelectMakeCallDialogActivity.LAUNCHER.start(getContext(), volteTrans.getMakeCallParams());
            }
        } else {
            resumeMakeCall(callContact);
        }
    }

    /**
     * Returns null when nothing is cached or when the JSON cannot be parsed. The parse error is
     * logged, and the list then starts empty.
     */
    private List<SipRecord> loadCachedRecords() {
        String recordJson = FNPreferences.SIP_RECORDS.getString(null);
        if(TextUtils.isEmpty(recordJson)) {
            return null;
        }
        List<SipRecord> records = null;
        try {
            records = JSON.parseArray(recordJson, SipRecord.class);
        } catch (Exception e) {
            LogHelper.info(TAG, e.getMessage());
        }
        return records;
    }

    /**
     * Gives the selected tab the larger of the two current text sizes in bold, and the other tab
     * the smaller one. Taking max and min of the current values keeps the pair stable: with 20px
     * and 16px, selecting either tab, even repeatedly, gives it 20px and the other 16px. Sizes are
     * set in px because getTextSize returns px.
     */
    private void updateTabState() {
        float titleTextSize = titleView.getTextSize();
        float subTitleTextSize = subTitleView.getTextSize();
        float bigTextSize = Math.max(titleTextSize, subTitleTextSize);
        float smallTextSize = Math.min(titleTextSize, subTitleTextSize);
        if(subTabSelected) {
            conversationPanel.setVisibility(View.GONE);
            phoneMeetingPanel.setVisibility(View.VISIBLE);
            subTitleView.setTypeface(Typeface.DEFAULT_BOLD);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            titleView.setTypeface(Typeface.DEFAULT);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

            findView(im.yixin.qiye.R.id.main_dot).setVisibility(View.GONE);
            findView(im.yixin.qiye.R.id.sub_dot).setVisibility(View.VISIBLE);
        } else {
            conversationPanel.setVisibility(View.VISIBLE);
            phoneMeetingPanel.setVisibility(View.GONE);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize);
            subTitleView.setTypeface(Typeface.DEFAULT);
            subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);

            findView(im.yixin.qiye.R.id.main_dot).setVisibility(View.VISIBLE);
            findView(im.yixin.qiye.R.id.sub_dot).setVisibility(View.GONE);
        }
    }

    /**
     * Asks for the newest 20 records from cursor 0 with platform 1 and marks the request as not
     * load-more, so the reply replaces the list. The session-finished and contact-update branches
     * call it again to reload.
     */
    private void requestInitialRecords() {
        noMoreRecords = false; // reset default state
        loadingMoreRecords = true;
        SipMeetingRequests.queryMeetingHistory(0L, 20, 1).isLoadMore = false;
    }

    /**
     * Finds the call by id and removes it only when it is a remote call. Empty ids and unknown
     * calls are ignored.
     */
    private void onRemoteHangup(String callId) {
        LogHelper.logPlain(TAG, "sip remote hangup mtg id " + callId);
        if(TextUtils.isEmpty(callId)) {
            return;
        }
        MyCall hangOnCall = SipApp.getInstance().findCallByCallId(callId);
        if(hangOnCall == null) {
            return;
        }
        if(hangOnCall.isRemoteCall()) {
            SipApp.getInstance().removeRemoteCall(hangOnCall);
        }
    }

    /**
     * Starts the meeting refresh chain: options query, then onSipMeetingCurrent, then
     * onSipMeetingHistory. The call is dropped while a refresh or a page load is still running.
     */
    private void requestSipMeetingList() {
        if(requestingMeetings) {
            LogHelper.logPlain(TAG, "isRequestSipMeetingList true quit");
            return;
        }
        requestingMeetings = true;
        SipMeetingRequests.queryMeetingOptions();
    }

    /**
     * Builds a silent, low-importance channel whose id and name are both the id used in
     * showCallNotification.
     */
    private void createNotificationChannel() {
        String CHANNEL_ID = "sip_channel_id";
        String CHANNEL_NAME= "sip_channel_id";
        int IMPORTANCE = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, IMPORTANCE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(2);
        notificationChannel.setSound(null, null);
        if(getActivity() == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Shows the empty tip when meetingRecords is empty, then rebinds the whole adapter.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void refreshMeetingViews() {
        if(meetingRecords.isEmpty()) {
            phoneEmptyTipsView.setVisibility(View.VISIBLE);
            phoneMeetingList.setVisibility(View.GONE);
        } else {
            phoneEmptyTipsView.setVisibility(View.GONE);
            phoneMeetingList.setVisibility(View.VISIBLE);
        }
        if(meetingAdapter != null) {
            meetingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the cache on the shared executor so the JSON work stays off the calling thread. A
     * null list is ignored.
     */
    private void saveRecordsAsync(List<SipRecord> records) {
        if(records == null) {
            return;
        }
        TaskExecutor.getInstance().getExecutor().execute(() -> cacheRecordList(records));
    }

    /**
     * Handles only request 134, from openStartMeetingPicker, and only with RESULT_OK. The selected
     * items are fetched from ContactSelectorUtils and passed along with data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        if(requestCode == 134) {
            LogHelper.logPlain(TAG, "select sip meeting contact return");
            SipMeetingHelper.startMeeting(ContactSelectorUtils.getResultItems(), data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removes the observer added in onInit before the view goes away.
        SipApp.getInstance().removeSipObserver(this);
        super.onDestroyView();
    }

    /**
     * Central dispatcher. Every remote goes to the notice holder first, then to one branch chosen
     * by action code. Most branches cast the body without a type check, so each action must carry
     * its matching trans type.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onReceiveRemote(Remote remote) {
        super.onReceiveRemote(remote);
        if (noticeHolder != null) {
            noticeHolder.onReceiveRemote(remote);
        }
        if (remote.getAction() == 3078) {
            LogHelper.logPlain(TAG, "sip session finished");
            // VoIP 通话结束，这时可以重新加载一次通话列表了
            requestInitialRecords();
        } else if (remote.getAction() == 2304) {
            SipRecordsTrans trans = (SipRecordsTrans) remote.getBody();
            if(trans.isSuccess()) {
                onFetchSipRecords(trans);
            }
            // Cleared even after a failed fetch so that scrolling can try again.
            loadingMoreRecords = false;
        } else if (remote.getAction() == 2299) {
            HttpTrans trans = (HttpTrans) remote.getBody();
            // The order of checks matters here: an empty message shows the generic error before
            // any code is looked at, so code 2051 with an empty message still gets the generic
            // toast.
            if(!trans.isSuccess()) {
                if(TextUtils.isEmpty(trans.getResMsg())) {
                    ToastUtil.showToast(getActivity(), R.string.sip_make_call_error);
                } else if (trans.getResCode() == 2051) {
                    ToastUtil.showToast(getActivity(), R.string.sip_halt_content);
                } else if (trans.getResCode() == 2084) {
                    ToastUtil.showToast(getActivity(), R.string.sip_make_call_error_2084);
                } else if (trans.getResCode() == 2085) {
                    ToastUtil.showToast(getActivity(), R.string.sip_make_call_error_2085);
                } else if (trans.getResCode() == 2050) {
                    if(isActionBarHidden()) {
                        return;
                    }
                    DialogHelper.createDialog(getActivity(), getString(R.string.sip_halt_title),
                            getString(R.string.sip_halt_content2),
                            getString(R.string.iknow), false, null);
                } else if(trans.getResCode() == 2081) {
                    if(trans instanceof SipMakeCallTrans) {
                        SipMakeCallTrans sipMakeCallTrans = (SipMakeCallTrans) trans;
                        if(sipMakeCallTrans.getReqData() instanceof CallContact) {
                            CallContact callContact = (CallContact) sipMakeCallTrans.getReqData();
                            String callNumber = callContact.getCallee();
                            String toUid = callContact.getToUid();
                            LogHelper.logPlain(TAG, "sip call offline start a fake activity number: " + callNumber + "  uid:" + toUid);
                            if(getActivity() != null) {
                                OfflineSipCallActivity.start(getActivity(), true, callNumber, toUid, null);
                            }
                        }
                    }
                } else {
                    // Any other failure stores the callee, the contact and the VoLTE flag in
                    // EcpSip's static fields. onIncomingCall reads them for the next call and then
                    // clears them.
                    if(trans instanceof SipMakeCallTrans) {
                        SipMakeCallTrans sipMakeCallTrans = (SipMakeCallTrans) trans;
                        if(sipMakeCallTrans.getReqData() instanceof CallContact) {
                            CallContact callContact = (CallContact) sipMakeCallTrans.getReqData();
                            EcpSip.callNumber = callContact.getCallee();
                            EcpSip.callContactId = callContact.getContactId();
                            EcpSip.callContactType = callContact.getContactType();
                            EcpSip.isVolte = callContact.getIsVolte();
                        }
                    }
                    ToastUtil.showToast(getActivity(), trans.getResMsg());
                }
            }
        } else if(remote.getAction() == 2312) {
            SipMeetingCreateTrans trans = (SipMeetingCreateTrans) remote.getBody();
            if(trans.isSuccess()) {
                EcpSip.getInstance().onSipMakeConferenceCall(trans);
            } else {
                // Unlike the make-call branch, codes 2084 and 2085 are checked here before the
                // empty-message case.
                if (trans.getResCode() == 2084) {
                    ToastUtil.showToast(getActivity(), R.string.sip_make_call_error_2084);
                } else if (trans.getResCode() == 2085) {
                    ToastUtil.showToast(getActivity(), R.string.sip_make_call_error_2085);
                } else if(TextUtils.isEmpty(trans.getResMsg())) {
                    ToastUtil.showToast(getActivity(), R.string.sip_meeting_call_error);
                } else if(trans.getResCode() == 2051) {
                    DialogHelper.createDialog(getActivity(), "无法发起电话会议", "您暂无发起电话会议权限，无法使用此功能，如有疑问，请联系单位管理员",
                            getString(R.string.iknow), false, null);
                } else {
                    ToastUtil.showToast(getActivity(), trans.getResMsg());
                }
            }
        } else if(remote.getAction() == 3081) {
            if(recordAdapter != null) {
                recordAdapter.notifyDataSetChanged();
            }
        } else if(remote.getAction() == 2244) {
            // 获取默认的发电能力
            GetContactSettingsTrans trans = (GetContactSettingsTrans) remote.getBody();
            if(trans.isSuccess()) {
                GetContactSettingsResInfo resInfo = (GetContactSettingsResInfo) trans.getResData();
                LogHelper.logPlain("EcpSip", "GetContactSettingsResInfo type = "
                        + resInfo.getType() + "  value = " + resInfo.getValue() );
                // Only type 2 settings are applied. A value of 2 switches EcpSip to system
                // dialing.
                if(resInfo.getType() == 2) {
                    EcpSip.getInstance().setDialValue(resInfo.getValue());
                    EcpSip.getInstance().setUseSystemMakeCall(resInfo.getValue() == 2);
                }
            }
        } else if(remote.getAction() == 2245) {
            GetAnswerTrans trans = (GetAnswerTrans) remote.getBody();
            if(trans.isSuccess() && trans.getResData() instanceof SetAnswerReqInfo) {
                SetAnswerReqInfo answerInfo = (SetAnswerReqInfo) trans.getResData();
                EcpSip.getInstance().setAnswerInfo(answerInfo);
            }
        } else if (remote.getAction() == 3083) {
            if(recordAdapter != null) {
                recordAdapter.notifyDataSetChanged();
            }
        } else if (remote.getAction() == 3087) {
            LogHelper.logPlain(TAG, "received conversation hangup notify");
            SipApp.getInstance().callHangUp(null, 0);
        } else if (remote.getAction() == 3088) {
            LogHelper.logPlain(TAG, "received resume enter from notification");
            // Brings the call screen back only when a call exists and the float window is not
            // showing.
            if(SipApp.getInstance().callCount() > 0 && AVFloatWindowManager.getInstance().isWindowDismiss()) {
                SipCallActivity.showFromFloatWindow(getActivity());
            }
        } else if(remote.getAction() == 2329) { // 获取会议权限
            SipMeetingPermissionTrans trans = (SipMeetingPermissionTrans) remote.getBody();
            onSipMeetingPermission(trans);
        } else if(remote.getAction() == 2324) { // 进行中和预约中的会议
            SipMeetingCurrentTrans current = (SipMeetingCurrentTrans) remote.getBody();
            onSipMeetingCurrent(current);
        } else if(remote.getAction() == 2325) { // 历史会议
            SipMeetingHistoryTrans history = (SipMeetingHistoryTrans) remote.getBody();
            onSipMeetingHistory(history);
        } else if(remote.getAction() == 3104) {
            // The toast is posted one second later on a new Handler, which is bound to the current
            // thread's looper.
            new Handler().postDelayed(this::showKickoutTip, 1000L);
        } else if(remote.getAction() == 2333 || remote.getAction() == 2009) {
            LogHelper.logPlain("update_nick_name", "update contact infos  need refresh");
            requestInitialRecords();
        } else if(remote.getAction() == 2313) {
            requestSipMeetingList();
        } else if(remote.getAction() == 2316) {
            requestSipMeetingList();
        } else if(remote.getAction() == 2317) {
            requestSipMeetingList();
        } else if(remote.getAction() == 3103) {
            // The meeting list is refreshed after a two-second delay rather than straight away.
            new Handler().postDelayed(this::requestSipMeetingList, 2000L);
        } else if(remote.getAction() == 2314) {
            SipMeetingJoinTrans trans = (SipMeetingJoinTrans) remote.getBody();
            if(trans.getReqData() instanceof MeetingCheckRequest) {
                MeetingCheckRequest reqData = (MeetingCheckRequest) trans.getReqData();
                SipMeetingHelper.handleJoinError(getActivity(), trans, reqData.getMeetingBeginTime());
            }
        } else if(remote.getAction() == 3106) {
            requestSipMeetingList();
        } else if(remote.getAction() == 3107) {
            // Remote call objects go through the same onIncomingCall path as SIP calls, with null
            // params.
            if(remote.getBody() instanceof MyRemoteCall) {
                MyRemoteCall remoteCall = (MyRemoteCall) remote.getBody();
                onIncomingCall(null, remoteCall);
            }
        } else if (remote.getAction() == 3072) {
            if(remote.getBody() instanceof EcpSipTransMessage) {
                EcpSipTransMessage message = (EcpSipTransMessage) remote.getBody();
                LogHelper.logPlain(TAG, "sip remote hangup call id " + message.getCallId());
                MyCall hangOnCall = SipApp.getInstance().findCallByCallId(message.getCallId());
                if(hangOnCall == null) {
                    // Returns from the whole dispatcher; nothing else in this branch runs.
                    return;
                }
                // The float window is closed only when the hung-up call is remote and is the last
                // call left, so any remaining call keeps its window.
                if(hangOnCall.isRemoteCall() && !AVFloatWindowManager.getInstance().isWindowDismiss()) {
                    if(SipApp.getInstance().callCount() == 1) {
                        AVFloatWindowManager.getInstance().dismissWindowWithAnimation();
                    }
                }
            }
        } else if(remote.getAction() == 3108) {
            if(remote.getBody() instanceof EcpSipTransMessage) {
                EcpSipTransMessage message = (EcpSipTransMessage) remote.getBody();
                onRemoteHangup(message.getCallId());
            } else if(remote.getBody() instanceof SipMeetingMtgEnd) {
                SipMeetingMtgEnd mtgEnd = (SipMeetingMtgEnd) remote.getBody();
                onRemoteHangup(mtgEnd.getCallId());
            }
        } else if(remote.getAction() == 2338) {
            LogHelper.logPlain(TAG, "check volt call enable back");
            CheckVoltCallTrans trans = (CheckVoltCallTrans) remote.getBody();
            onVolteCheckEnable(trans);
        } else if(remote.getAction() == 2339) {
            LogHelper.logPlain(TAG, "sip record delete");
            SipRecordDeleteTrans trans = (SipRecordDeleteTrans) remote.getBody();
            onSipRecordDelete(trans);
        } else if(remote.getAction() == 3111) {
            LogHelper.logPlain(TAG, "sip close all sessions");
            // Errors from stopping the service are caught and logged, so the dispatcher still
            // returns normally.
            try {
                SipForegroundService.stop(getActivity());
            } catch (Throwable e) {
                LogHelper.info(TAG, "error : " + e.getMessage());
            }
        } else if (remote.getAction() == 7054) {
            CallStateHolder.INSTANCE.reset();
        } else if(remote.getAction() == 2326) {
            if (remote.getBody() instanceof SipMeetingDetailTrans2) {
                // The body is handled one second later through onSipMeetingDetailsRemote.
                new Handler().postDelayed(() -> onSipMeetingDetailsRemote(remote), 1000L);
            }
        } else if(remote.getAction() == 3113) {
            if (remote.getBody() instanceof EcpMeetingNotification) {
                EcpMeetingNotification msg = (EcpMeetingNotification) remote.getBody();
                onMeetingLeave(msg);
            }
        }
    }

    @Override
    public void onRegStateChange(AccountInfo accInfo, int regCode, String reason, long expires) {

    }

    /**
     * Fills in the call's number, VoLTE flag and contact data from EcpSip's static fields. It then
     * opens the call screen and starts the foreground service, or, without an account, stores
     * deferCallId and posts a notification for onResume to act on. Remote calls keep their own
     * number; other calls use the stored number or, failing that, the number from the remote URI.
     * Any exception is logged and the remaining steps are skipped.
     */
    @Override
    public void onIncomingCall(OnIncomingCallParam prm, MyCall call) {
        try {
            String number;
            if(call.isRemoteCall()) {
                number = call.getNumber();
            } else {
                CallInfo callInfo = call.getInfo();
                number = EcpSip.callNumber;
                if(TextUtils.isEmpty(number) && callInfo != null) {
                    number = SipUri.getSipNumber(callInfo.getRemoteUri());
                }
                call.setNumber(number);
            }
            call.setVolte(EcpSip.isVolte);
            // Reset after use so that the next call does not inherit the VoLTE flag.
            EcpSip.isVolte = false;

            // For outgoing calls, the stored contact id and type are copied to the call, and the
            // stored values are then cleared.
            if(call.isCaller) {
                call.setContactId(EcpSip.callContactId);
                call.setContactType(EcpSip.callContactType);
                EcpSip.callNumber = null;
                EcpSip.callContactId = null;
                EcpSip.callContactType = 0;
            }
            LogHelper.logPlain(TAG, "number : " + number);
            if(DeviceUtil.hasAccount()) {
                SipCallActivity.startCall(getActivity(), number, call.isCaller, number, call.getCallId());
                SipForegroundService.start(getActivity());
            } else {
                deferCallId = call.getCallId();
                showCallNotification(call);
            }
        } catch (Exception e) {
            LogHelper.info(TAG, e.getMessage());
        }
    }

    @Override
    public void onConfirmed(MyCall call, CallInfo callInfo) {

    }

    @Override
    public void onDisconnect(MyCall call, int last_status_code) {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.logPlain(TAG, "ConversationPage Frag on resume");
        // Opens the deferred call screen once an account exists. If the call has ended in the
        // meantime, it returns without opening anything.
        if(DeviceUtil.hasAccount() && !TextUtils.isEmpty(deferCallId)) {
            LogHelper.logPlain(TAG, "ConversationPage Frag on defer call : " + deferCallId);
            MyCall call = SipApp.getInstance().findCallByCallId(deferCallId);
            if(call == null) {
                LogHelper.logPlain(TAG, "ConversationPage defer call but call is finished!!!");
                return;
            }
            String number = call.getNumber();
            SipCallActivity.startCall(getActivity(), number, call.isCaller, number, call.getCallId());
            deferCallId = null;
        }
    }

    @Override
    public void onStartAudio(MyCall call, OnCallMediaStateParam prm) {

    }

    /**
     * Queues up to two tips: one below the subtitle and, once the fragment view exists, one above
     * the call button. GuideSequencer then shows them, each tied to its GuideFlags bit.
     */
    @Override
    protected void showGuide() {
        super.showGuide();
        List<GuideTipPopup> guideList = new ArrayList<>();
        guideList.add(new GuideTipBuilder()
                .content(getString(im.yixin.qiye.R.string.conversation_guide_1_content))
                .anchor(subTitleView)
                .triangleStyle(TriangleStyle.MIDDLE_UP)
                .bitMark(GuideFlags.getBit3())
                .horizontalAlign(HorizontalAlign.ALIGN_CENTER)
                .anchorPosition(AnchorPosition.ANCHOR_BOTTOM)
                .build());

        if(getView() != null) {
            View searchView = getView().findViewById(R.id.sip_call_btn);
            guideList.add(new GuideTipBuilder()
                    .content(getString(im.yixin.qiye.R.string.conversation_guide_2_content))
                    .anchor(searchView)
                    .bitMark(GuideFlags.getBit4())
                    .triangleStyle(TriangleStyle.RIGHT_DOWN)
                    .horizontalAlign(HorizontalAlign.ALIGN_RIGHT)
                    .anchorPosition(AnchorPosition.ANCHOR_TOP)
                    .build());
        }

        GuideSequencer.show(guideList);
    }

    /**
     * Returns false when there is no conversation plugin. openStartMeetingPicker uses the result
     * to decide whether to show the VoLTE meeting button.
     */
    public boolean isVolteMeetingAvailable() {
        if(PluginCenter.getConversationPlugin() == null) {
            return false;
        }
        return PluginCenter.getConversationPlugin().canStartVolteMeeting();
    }
}
