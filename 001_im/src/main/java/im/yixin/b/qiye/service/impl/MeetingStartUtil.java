/*
 * Starts a group audio/video meeting for one team. startAVCall refuses to start while the meeting
 * kit state is not 0 or the SIP line is busy, then runs the meeting pre-check and, on Wi-Fi or
 * after the user confirms on another network, calls doAVCallAction. That method loads the team's
 * members, requires more than two, and opens a contact selector limited to the team under request
 * code 15. The chosen accounts come back through onSelectedAccountResult, which gets camera and
 * microphone choices from a dialog or from preferences. startMeetingImmediate then creates a
 * channel, invites the accounts and starts the meeting through a view model tied to the hosting
 * activity.
 */
package im.yixin.b.qiye.service.impl;

import app.meeting.NimMeetingRequests;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.arch.core.util.Function;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.service.meeting.MeetingStartInterface;
import com.netease.service.nim.NimPluginHelper;
import com.netease.service.sip.SipPluginHelper;
import com.netease.yunxin.kit.meeting.sdk.NECallback;

import app.ui.toast.ToastUtil;
import app.dialog.DialogHelper;
import app.preferences.AppPreferences;
import im.yixin.qiye.common.util.CollectionUtils;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItem;
import im.yixin.b.qiye.module.contact.item.ContactItemFilter;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.contact.model.ContactsContact;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.fragment.MeetingStartDialogFragment;
import im.yixin.b.qiye.module.meeting.utils.MeetingPreCheck;
import im.yixin.b.qiye.module.meeting.viewmodel.StartMeetingViewModel;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorOption;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeetingStartUtil implements MeetingStartInterface {

    /**
     * Used as a plain Context for toasts and dialogs, and cast to FragmentActivity for the view
     * model and the start dialog; those steps only run when it really is a FragmentActivity.
     */
    private Context context;
    /**
     * Holds the team id: doAVCallAction queries this team's members, and startMeetingImmediate
     * passes it to createChannelAndInviteTeam.
     */
    private String account;
    /**
     * Accounts to show as already selected in the selector; they must all belong to the team and
     * are cleared once the selector opens. The capacity 6 only sizes the backing array.
     */
    private ArrayList<String> alreadySelectAccounts = new ArrayList<>(6);

    /**
     * Fetched on the first successful channel creation and reused after that; stays null when the
     * context is not a FragmentActivity.
     */
    StartMeetingViewModel startMeetingViewModel  = null;

    public MeetingStartUtil(Context context, String account){
        this.context = context;
        this.account = account;
    }

    /**
     * Puts the team's accounts in a set, then returns false at the first preselected account
     * missing from it; an empty preselection returns true. Example: members {a, b, c} with
     * preselection [a, d] gives false, while [a, c] gives true.
     */
    private boolean checkHasAllMembers(List<TeamMember> teamMembers) {
        Set<String> allMembers = new HashSet<>();
        for (TeamMember member : teamMembers) {
            allMembers.add(member.getAccount());
        }
        // check already selected accounts
        if(alreadySelectAccounts != null && alreadySelectAccounts.size() > 0 ) {
            for (String account : alreadySelectAccounts) {
                if (!allMembers.contains(account)) {
                    return false;
                }
            }
        }
        return true;
    }

    private String getAccount() {
        return account;
    }

    private Context getActivity() {
        return context;
    }
    /**
     * Builds the selector configuration for the given team; the same dataTypes array is passed as
     * the search types, so searching covers the same data type the list shows.
     */
    private ContactSelectorOption getContactSelectOption(String teammId, ArrayList<BaseContactItem> alreadySelectedMembers) {
        ContactSelectorOption option = new ContactSelectorOption(124);
        option.isRootShowContacts = true;
        option.dataTypes = new int[]{3};
        option.setSearchTypes(option.dataTypes);
        option.type = 3;
        option.teamId = teammId;
        option.showABC = true;
        option.maxSelectNum = 199;
        option.title = getActivity().getString(R.string.nim_meeting_select_member);
        option.submitText = getActivity().getString(R.string.start_meeting);
        option.maxSelectedTip = getActivity().getString(R.string.invite_max_member_tips, 200);
        //设置单聊时，互相将对方加入黑名单后的提醒内容：
        option.blackByMeContent = AppCache.getString(im.yixin.qiye.contact.R.string.contacts_add_blacklist_tip10);
        // The preselection is only set when there is at least one item; otherwise the option keeps
        // its default.
        if(alreadySelectedMembers != null && alreadySelectedMembers.size() > 0) {
            option.alreadySelectedItems = alreadySelectedMembers;
        }
        return option;
    }

    // 开始会议
    private void startMeetingImmediate(ArrayList<String> accounts, boolean isCameraOn, boolean isMicOn) {
        final ArrayList<String> finalAccounts = accounts;
        // The meeting itself is started only from onSuccess, so it never begins unless the channel
        // has been created and the team invited.
        NimAVKit.getInstance().createChannelAndInviteTeam(getAccount(), accounts, new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onSuccess(ChannelFullInfo channelFullInfo) {
                // Looks up the view model on first use, scoped to the hosting activity.
                if (startMeetingViewModel == null && getActivity() instanceof FragmentActivity) {
                    startMeetingViewModel = ViewModelProviders.of((FragmentActivity) getActivity()).get(StartMeetingViewModel.class);
                }
                // Without an activity there is no view model to start the meeting with, so the
                // state goes back to 0 and a later startAVCall is not blocked.
                if (startMeetingViewModel == null) {
                    NimAVKit.getInstance().updateState(0);
                    return;
                }
                startMeetingViewModel.startMeeting(isCameraOn, isMicOn, new NECallback<Void>() {
                    @Override
                    public void onResult(int resultCode, String resultMsg, Void resultData) {
                        // On result 0 a meeting listener is registered with the invited accounts.
                        // Each non-zero branch below shows a message and sets the kit state back
                        // to 0.
                        if (resultCode == 0) {
                            NimAVKit.getInstance().addMeetingListener(true, finalAccounts);
                        } else if (resultCode == -7) {
                            Toast.makeText(getActivity(), AppCache.getString(R.string.video_conference_login_fail_1), Toast.LENGTH_SHORT).show();
                            SdkAuthenticator.getInstance().logout(false);
                            NimAVKit.getInstance().updateState(0);
                            NimMeetingRequests.queryNimMeetingList();
                        } else if(resultCode == -1){
                            Toast.makeText(getActivity(), resultMsg, Toast.LENGTH_SHORT).show();
                            NimAVKit.getInstance().updateState(0);
                        } else {
                            ToastUtil.showToast(resultMsg);
                            NimAVKit.getInstance().updateState(0);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int i) {
                // Channel creation failure only shows a toast; the kit has already set the meeting
                // state back to idle.
                ToastUtil.showToast(getActivity(),R.string.nim_avchat_create_channel_failed);
            }

            @Override
            public void onException(Throwable throwable) {
                // An exception while creating the channel shows the same toast as a failure code.
                ToastUtil.showToast(getActivity(),R.string.nim_avchat_create_channel_failed);
            }
        });

    }

    /**
     * Returns without feedback when the team id is empty; otherwise queries the members
     * asynchronously and continues in the callback.
     */
    protected void doAVCallAction() {
        final String teamId = getAccount();
        if (TextUtils.isEmpty(teamId)) {
            return;
        }
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallbackWrapper<List<TeamMember>>() {
            @Override
            public void onResult(int code, List<TeamMember> result, Throwable throwable) {
                // Only code 200 is handled; any other code ends the action with no message.
                if(code == 200) {
                    // A null list or one with at most two members blocks the start. Example: 2
                    // members shows the toast, 3 go on to the membership check.
                    if(result == null || result.size() <= 2){
                        ToastUtil.showToast(getActivity(), R.string.t_avchat_not_start_with_less_member);
                        return;
                    }
                    boolean hasAllMembers = checkHasAllMembers(result);
                    if(hasAllMembers) {
                        // Each preselected account is turned into a contact item through the
                        // contacts cache; an account the cache does not know maps to null.
                        ContactSelectorFactory.startSelector(context, getContactSelectOption(teamId, CollectionUtils.mapToList(alreadySelectAccounts, new Function<String, BaseContactItem>() {
                            @Override
                            public BaseContactItem apply(String input) {
                                Contact contact = ContactsDataCache.getInstance().getContact(input);
                                if (contact == null) {
                                    return null;
                                }
                                return new ContactItem(new ContactsContact(contact));
                            }
                        })), getReqCode());
                        // Cleared right after the selector starts, so the next call opens the
                        // selector with nothing preselected.
                        alreadySelectAccounts.clear();
                    } else {
                        // Shown when at least one preselected account is not a member of the team.
                        ToastUtil.showToast(getActivity(), AppCache.getString(R.string.auto_gen_stringid259));
                    }
                }
            }
        });
    }

    /**
     * Request code used to start the contact selector; protected so a subclass can use a different
     * one.
     */
    protected int getReqCode() {
        return 15;
    }

    @Override
    public void onSelectedAccountResult(ArrayList<String> accounts) {
        // When the start-tips preference is on, the dialog's callback starts the meeting with the
        // chosen video and audio flags, then dismisses the dialog, allowing state loss.
        if(AppPreferences.isNimMeetingStartTipsShow()){
            MeetingStartDialogFragment fragment = MeetingStartDialogFragment.newInstance();
            fragment.setCancelable(true);
            fragment.setActionCallback((isVideoOn, isAudioOn) -> {
                startMeetingImmediate(accounts, isVideoOn, isAudioOn);
                fragment.dismissAllowingStateLoss();
            });
            // The dialog is only shown from a FragmentActivity; with any other context nothing
            // happens and no meeting starts.
            if(getActivity() instanceof FragmentActivity){
                fragment.show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "MeetingStartDialogFragment");
            }
        }else{
            // With tips off, the camera and microphone switches stored in preferences are used
            // directly.
            startMeetingImmediate(accounts,AppPreferences.isNimMeetingStartCameraSwitch(), AppPreferences.isNimMeetingStartMicSwitch());
        }
    }

    public void startAVCall() {
        // A kit state other than 0 means a meeting is already active or being started, so the user
        // is told and nothing else runs.
        if (NimAVKit.getInstance().getCurrentState() != 0) {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.auto_gen_stringid257));
            return;
        }
        if (SipPluginHelper.isSipLineBusy()) {
            ToastUtil.showToast(context, AppCache.getString(R.string.sip_call_busy));
            return;
        }

        // The pre-check reports one integer to this consumer: 1 lets the start go on, and any
        // other value is passed to showErrorDialog.
        MeetingPreCheck meetingPreCheck = new MeetingPreCheck(
                new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        if (integer == 1) {
                            // On Wi-Fi the members are queried at once; on any other network a
                            // confirm dialog asks first, and Cancel ends the flow.
                            if (NetworkUtils2.isWifi(getActivity())) {
                                doAVCallAction();
                            } else {
                                DialogHelper.createConfirmDialog(getActivity(), AppCache.getString(R.string.login_kickout_title),
                                        AppCache.getString(R.string.auto_gen_stringid258), getActivity().getString(R.string.do_continue), getActivity().getString(R.string.cancel), false,
                                        new DialogHelper.DialogCallback() {
                                            @Override
                                            public void doCancelAction() {
                                                // do nothing
                                            }

                                            @Override
                                            public void doOkAction() {
                                                doAVCallAction();
                                            }
                                        }).show();
                            }
                        } else {
                            MeetingPreCheck.showErrorDialog(context, integer);
                        }
                    }
                }, null);
        // Starts the check; all further work happens in the consumer above.
        meetingPreCheck.checkMeetingIsLegal();
    }

    /**
     * Returns true only for the item whose contact id equals the logged-in account; the cast
     * requires every item passed in to be a ContactItem.
     */
    private static class ContactFilter implements ContactItemFilter {

        @Override
        public boolean filter(BaseContactItem item) {
            ContactItem contactItem = (ContactItem) item;
            if (contactItem.getContact().getContactId().equals(NimPluginHelper.getAccount())) {
                return true;
            }
            return false;
        }
    }
}
