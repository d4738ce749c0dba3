/*
 * Lets the user type a meeting number and join that meeting through the meeting kit. initData
 * loads the kit's join-time audio and video defaults into the two switches, caches the user's
 * contact name and gets the view model. initView disables the join button and builds the toolbar.
 * onStart wires the button and a text watcher so that a join only starts when the input is
 * non-empty. performAction builds the join parameters and options and passes them to the view
 * model, whose callback handles the result code.
 */
package im.yixin.b.qiye.module.meeting.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.netease.service.nim.NimPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingChatroomConfig;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingIdDisplayOption;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.base.BaseFragment;
import im.yixin.b.qiye.module.meeting.log.LogUtil;
import im.yixin.b.qiye.module.meeting.utils.MeetingChecker;
import im.yixin.b.qiye.module.meeting.utils.MeetingStaticParam;
import im.yixin.b.qiye.module.meeting.viewmodel.JoinMeetingViewModel;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.FragmentJoinMeetingBinding;

import app.ui.toast.ToastUtil;

import toast.ToastUtils;

public class JoinMeetingFragment extends BaseFragment<FragmentJoinMeetingBinding> {
    private static final String TAG = "JoinMeetingFragment";

    private JoinMeetingViewModel mViewModel;
    private NESettingsService settingsService;
    /**
     * Filled once in initData from the current account's contact entry and read in performAction
     * as the display name shown to other participants.
     */
    private String contactName;

    @Override
    protected FragmentJoinMeetingBinding getViewBinding() {
        return FragmentJoinMeetingBinding.inflate(getLayoutInflater());
    }

    /**
     * Casts the host to TActionBarActivity, so hosting this fragment in any other activity throws
     * ClassCastException. It clears the default title and up arrow, inflates the back-arrow menu
     * into the toolbar's own ActionMenuView, and routes that item's action view click to the
     * activity's back handling.
     */
    private void initToolbar() {
        setHasOptionsMenu(true);
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        final TActionBarActivity activity = ((TActionBarActivity) getActivity());
        activity.setDisplayHomeAsUpEnabled(false);
        Toolbar toolbar = binding.getRoot().findViewById(R.id.toolbar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        ActionMenuView actionMenuView = (ActionMenuView) toolbar.findViewById(R.id.action_menu_view);
        activity.getMenuInflater().inflate(R.menu.toolbar_left_arrow, actionMenuView.getMenu());
        MenuItem backMenuItem = actionMenuView.getMenu().findItem(R.id.menu_back);
        View backView = backMenuItem.getActionView();
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * True whenever the meeting SDK authenticator reports no authorized session.
     */
    private boolean isAnonymous() {
        return !SdkAuthenticator.getInstance().isAuthorized();
    }

    /**
     * Fills the passed object in place and returns the same instance, which lets performAction
     * pass an NEJoinMeetingOptions and cast the result back. A switch that is off turns into a
     * true no-flag: for example, camera off gives noVideo true. Chat stays on but without file or
     * image messages, and minimizing is turned off.
     */
    public NEMeetingOptions getMeetingOptions(NEMeetingOptions options) {
        options.noVideo = !binding.sbCamera.isChecked();
        options.noAudio = !binding.sbMicrophone.isChecked();
        options.showMeetingTime = MeetingStaticParam.showMeetingTime();
        options.noChat = false;
        options.noWhiteBoard = false;
        options.noInvite = false;
        options.noMinimize = true;
        NEMeetingChatroomConfig neMeetingChatroomConfig = new NEMeetingChatroomConfig();
        neMeetingChatroomConfig.enableFileMessage = false;
        neMeetingChatroomConfig.enableImageMessage  = false;
        options.chatroomConfig = neMeetingChatroomConfig;
        options.meetingIdDisplayOption = NEMeetingIdDisplayOption.DISPLAY_ALL;
        options.noGallery = false;
        return options;
    }

    @Override
    protected void initData() {
        settingsService = NEMeetingKit.getInstance().getSettingsService();
        // The switches start from the kit's saved settings, so the user's defaults carry into this
        // screen.
        binding.sbMicrophone.setChecked(settingsService.isTurnOnMyAudioWhenJoinMeetingEnabled());
        binding.sbCamera.setChecked(settingsService.isTurnOnMyVideoWhenJoinMeetingEnabled());
        contactName = ContactsDataCache.getInstance().getContactName(NimPluginHelper.getAccount());

        mViewModel = ViewModelProviders.of(this).get(JoinMeetingViewModel.class);
    }

    @Override
    protected void initView() {
        // Starts disabled; the watcher registered in onStart enables the button once text exists.
        binding.btnJoinMeeting.setEnabled(false);
        initToolbar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();

        binding.btnJoinMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards the click as well, in case the button is enabled while the field is
                // empty.
                if(!TextUtils.isEmpty(binding.etInputId.getText()))  performAction();
            }
        });

        binding.etInputId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing the first character enables the button, and deleting the last one
                // disables it again.
                if (!TextUtils.isEmpty(editable) && editable.length() > 0) {
                    binding.btnJoinMeeting.setEnabled(true);
                } else {
                    binding.btnJoinMeeting.setEnabled(false);
                }
            }
        });
    }

    protected void performAction() {
        // Returns without joining or showing anything when MeetingChecker refuses to start a
        // meeting.
        if (!MeetingChecker.canStartMeeting()) {
            return;
        }


        // 入会
        NEJoinMeetingParams joinParam = new NEJoinMeetingParams();
        // Trimmed here, while the enablement check uses the untrimmed text. Input "  " therefore
        // enables the button but produces an empty meeting number.
        joinParam.meetingNum = binding.etInputId.getText().toString().trim();
        joinParam.displayName = contactName;
        joinParam.tag = NimKit.getAccount();
        NEJoinMeetingOptions options = (NEJoinMeetingOptions) getMeetingOptions(new NEJoinMeetingOptions());
        mViewModel.joinMeeting(joinParam, options, new NECallback<Void>() {
            @Override
            public void onResult(int resultCode, String resultMsg, Void resultData) {
                // isAdded is checked because the callback can arrive after the fragment has left
                // its activity.
                if (isAdded()) dissMissDialogProgress();
                // Code 0 means the join succeeded: a toast is shown and the screen is closed
                // through the activity's back handling.
                if(resultCode == 0) {
                    ToastUtil.showToast(AppCache.getString(R.string.joining_conference_success));
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }else if(resultCode ==  -7){
                    // Code -7 logs out of the SDK authenticator and resets NimAVKit state, with no
                    // message shown.
                    SdkAuthenticator.getInstance().logout(false);
                    NimAVKit.getInstance().updateState(0);

                }else if(resultCode ==  -1){
                    // Code -1 shows the SDK message through the other toast utility and dismisses
                    // the progress dialog again, without the isAdded check.
                    ToastUtils.showToast(resultMsg);
                    dissMissDialogProgress();
                }else{
                    // Any other code shows the SDK message and logs the code, message and data for
                    // diagnosis.
                    ToastUtil.showToast(resultMsg);
                    LogUtil.log(TAG, "prefix " + "onResult: "+resultCode+ "|" +resultMsg+"|"+resultData);

                }
            }
        });
    }

}
