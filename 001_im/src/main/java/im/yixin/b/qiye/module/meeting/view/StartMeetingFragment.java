/*
 * Lets the user start an instant meeting with camera, microphone and personal-meeting-number
 * switches. initData asks the meeting kit's account service for the personal meeting number, seeds
 * the switches from preferences and creates the view model. initView sets up the toolbar, and
 * onStart wires the start button to performAction. performAction turns the switch states into
 * start parameters and options, hands them to StartMeetingViewModel with a MeetingCallback, and
 * leaves the screen. The callback then reacts to the SDK result code.
 */
package im.yixin.b.qiye.module.meeting.view;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.netease.service.nim.NimPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NEAccountInfo;
import com.netease.yunxin.kit.meeting.sdk.NEAccountService;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingChatroomConfig;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingIdDisplayOption;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;
import com.netease.yunxin.kit.meeting.sdk.NEStartMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEStartMeetingParams;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.ToastCallback;
import im.yixin.b.qiye.module.meeting.base.BaseFragment;
import im.yixin.b.qiye.module.meeting.utils.MeetingChecker;
import im.yixin.b.qiye.module.meeting.utils.MeetingStaticParam;
import im.yixin.b.qiye.module.meeting.viewmodel.StartMeetingViewModel;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.FragmentStartMeetingBinding;

import app.ui.toast.ToastUtil;

import app.preferences.AppPreferences;

import toast.ToastUtils;

public class StartMeetingFragment extends BaseFragment<FragmentStartMeetingBinding> {

    private static final String TAG = "StartMeetingFragment";
    private StartMeetingViewModel mViewModel;
    private String currentMeetingId;

    private String contactName;
    private String content;
    /**
     * Personal meeting number, filled in asynchronously by the getAccountInfo callback. It stays
     * null until that callback succeeds, so performAction sends a null meetingNum if the
     * personal-id switch is on before then.
     */
    private String meetingId;
    private NESettingsService settingsService;


    @Override
    protected FragmentStartMeetingBinding getViewBinding() {
        return FragmentStartMeetingBinding.inflate(getLayoutInflater());
    }

    /**
     * Replaces the default action bar chrome: the up arrow and title are hidden, the title text
     * goes into the custom toolbar_title view, and the back arrow is an inflated menu action view
     * that calls onBackPressed. The host activity must be a TActionBarActivity or the cast throws.
     */
    private void initToolbar() {
        setHasOptionsMenu(true);
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        TActionBarActivity activity = (TActionBarActivity) getActivity();
        activity.setDisplayHomeAsUpEnabled(false);
        Toolbar toolbar = binding.getRoot().findViewById(R.id.toolbar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
        tvTitle.setText(AppCache.getString(R.string.immediate_conference));

        ActionMenuView menuView = toolbar.findViewById(R.id.action_menu_view);
        activity.getMenuInflater().inflate(R.menu.toolbar_left_arrow, menuView.getMenu());
        menuView.getMenu().findItem(R.id.menu_back).getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Used both as the label passed to ToastCallback and inside the success toast text. It is
     * protected, so a subclass can relabel both at once.
     */
    protected String getActionLabel() {
        return AppCache.getString(R.string.create_conference);
    }

    /**
     * 通过UI组件获取相关的SDK参数
     */
    public NEMeetingOptions getMeetingOptions(NEMeetingOptions options) {
        options.noVideo = !binding.sbCamera.isChecked();
        options.noAudio = !binding.sbMicrophone.isChecked();
        options.showMeetingTime = MeetingStaticParam.showMeetingTime();
        options.noChat = false;
        options.noInvite = false;
        // 会中悬浮窗
        options.noMinimize = true;
        options.noWhiteBoard = false;
        options.meetingIdDisplayOption = NEMeetingIdDisplayOption.DISPLAY_ALL;
        /**
         * 隐藏聊天室的消息菜单功能
         */
        NEMeetingChatroomConfig roomConfig = new NEMeetingChatroomConfig();
        roomConfig.enableFileMessage = false;
        roomConfig.enableImageMessage = false;
        options.chatroomConfig = roomConfig;
        /**
         * 此接口为隐藏画廊布局选项
         */
        options.noGallery = false;
        return options;
    }

    @Override
    protected void initData() {
        NEAccountService accountService = NEMeetingKit.getInstance().getAccountService();
        if (accountService == null) {//未初始化
            binding.tvMeetingId.setText("null");
        } else {
            // The callback may arrive after the fragment has been detached; isAdded guards the
            // binding access. Only code 0 with non-null info shows the number; any other outcome
            // shows the literal text "null".
            accountService.getAccountInfo((int code, String msg, NEAccountInfo info) -> {
                if (!isAdded()) return;
                if (code == 0 && info != null) {
                    meetingId = info.meetingNum;
                    binding.tvMeetingId.setText(meetingId);
                } else {
                    binding.tvMeetingId.setText("null");
                }
            });
        }
        settingsService = NEMeetingKit.getInstance().getSettingsService();
        // The switches start from the saved preference values, so getMeetingOptions reflects them
        // unless the user changes a switch.
        binding.sbMicrophone.setChecked(AppPreferences.isNimMeetingStartMicSwitch());
        binding.sbCamera.setChecked(AppPreferences.isNimMeetingStartCameraSwitch());
        contactName = ContactsDataCache.getInstance().getContactName(NimPluginHelper.getAccount());
        mViewModel = ViewModelProviders.of(this).get(StartMeetingViewModel.class);
    }

    @Override
    protected void initView() {
        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set on every onStart, replacing the previous listener instead of stacking another one.
        binding.btnStartMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction();
            }
        });
    }

    protected void performAction() {
        // MeetingChecker can veto the start; in that case nothing is sent and the screen stays
        // open.
        if (!MeetingChecker.canStartMeeting()) return;
        // 组装会议入会参数
        NEStartMeetingParams params = new NEStartMeetingParams();
        // When the switch is off, meetingNum is left unset and the SDK chooses the meeting number.
        if (binding.sbPersonalId.isChecked()) {
            params.meetingNum = meetingId;
        }
        params.displayName = contactName;
        // The cast holds because getMeetingOptions returns the same NEStartMeetingOptions instance
        // it was given.
        NEStartMeetingOptions opts = (NEStartMeetingOptions) getMeetingOptions(new NEStartMeetingOptions());
        mViewModel.startMeeting(params, opts, new MeetingCallback());
        // Leaves the screen right after handing the request to the view model, without waiting for
        // MeetingCallback.
        getActivity().onBackPressed();
    }

    /**
     * Captures the activity and action label when it is constructed, which happens in
     * performAction before the fragment is popped.
     */
    protected class MeetingCallback extends ToastCallback<Void> {
        public MeetingCallback() {
            super(StartMeetingFragment.this.getActivity(), StartMeetingFragment.this.getActionLabel());
        }

        @Override
        public void onResult(int resultCode, String resultMsg, Void resultData) {
            // Result handling: 0 shows a success toast and goes back if the fragment is still
            // added. -7 logs out of the SDK authenticator and resets the NimAVKit state to 0. -1
            // shows the SDK message. Any other code runs the ToastCallback handling and then also
            // toasts the message.
            if (isAdded()) {
                dissMissDialogProgress();
            }
            if (resultCode == 0) {
                ToastUtil.showToast(AppCache.getString(R.string.tip_success_1, getActionLabel()));
                if (isAdded()) {
                    getActivity().onBackPressed();
                }
            } else if (resultCode == -7) {
                SdkAuthenticator.getInstance().logout(false);
                NimAVKit.getInstance().updateState(0);
            } else if (resultCode == -1) {
                ToastUtils.showToast(resultMsg);
                dissMissDialogProgress();
            } else {
                super.onResult(resultCode, resultMsg, resultData);
                ToastUtil.showToast(resultMsg);
            }
        }
    }

}
