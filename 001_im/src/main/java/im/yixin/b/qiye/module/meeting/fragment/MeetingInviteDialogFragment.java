/*
 * Shows a dialog that invites people into the meeting whose id and user list are held by the host
 * MeetingInviteMemberActivity. One button copies an invite text built from the meeting id to the
 * clipboard. Another button opens the contact selector, preselecting the current meeting users and
 * the own account. onActivityResult turns the chosen items into account ids, expanding a chosen
 * team into its members through TeamService, and sendInviteIMMsg sends one invite command per
 * account other than the own. Closing, copying and a completed selection all dismiss the dialog
 * and finish the host activity.
 */
package im.yixin.b.qiye.module.meeting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.TeamMember;

import contactselect.ContactSelector;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.meeting.MeetingInviteMemberActivity;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.b.qiye.module.meeting.viewmodel.MeetingCustomMenuAction;
import im.yixin.qiye.module.selector.ContactSelectorUtils;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.support.AllowStateLossDialogFragment;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.toast.ClipboardHelper;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

/**
 * 邀请参会成员dialog
 */
public class MeetingInviteDialogFragment extends AllowStateLossDialogFragment {

    /**
     * These views are found in onCreateView and given listeners in onViewCreated, so they stay
     * null until onCreateView has run.
     */
    private View mCopyMeetingIdBtn;
    private View mSelectMembersBtn;
    private View mCloseBtn;
    private View mBottomCloseBtn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_nim_meeting_invite_layout, container);
        mCloseBtn = root.findViewById(R.id.close_dialog_btn);
        mCopyMeetingIdBtn = root.findViewById(R.id.invite_by_id_btn);
        mSelectMembersBtn = root.findViewById(R.id.invite_by_contacts_btn);
        mBottomCloseBtn = root.findViewById(R.id.bottom_close_btn);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The color value has zero alpha, so the window background is transparent and only the
        // layout's own background shows; the width is fixed at 360dp converted to pixels, and the
        // height wraps the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        int width = ScreenUtil.dpToPx(360.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCloseBtn.setOnClickListener(v -> exitDialog());
        mBottomCloseBtn.setOnClickListener(v -> exitDialog());
        mCopyMeetingIdBtn.setOnClickListener(v -> copyMeetingId());
        mSelectMembersBtn.setOnClickListener(v -> selectMemberForInvite());
    }

    private void copyMeetingId() {
        // If the host is some other activity, nothing is copied and no toast appears, but the
        // dialog is still dismissed and the host finished below.
        if (getActivity() instanceof MeetingInviteMemberActivity) {
            MeetingInviteMemberActivity activity = (MeetingInviteMemberActivity) getActivity();
            String meetingId = activity.meetingId;
            ClipboardHelper.copyToClipboard(getActivity(), buildInviteTextContent(meetingId));
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.conference_info_copied));
        }

        // Closing the host activity with the dialog means that after a copy the user leaves the
        // invite screen entirely.
        dismissAllowingStateLoss();
        getActivity().finish();
    }

    private void exitDialog() {
        dismissAllowingStateLoss();
        getActivity().finish();
    }

    public static MeetingInviteDialogFragment newInstance() {
        return new MeetingInviteDialogFragment();
    }

    /**
     * Rebuilt on every tap of the contact button and handed to the selector as the already chosen
     * contacts.
     */
    private ArrayList<String> alreadyMemberList = new ArrayList<>();


    /**
     * 创建者在创建会议是，需要将自己加入已选者名单中
     */
    private void checkSelfWhenCreate() {
        // A linear scan keeps the own account from being added twice: with users [a, b] and own
        // account c the list becomes [a, b, c], while [a, c] stays unchanged.
        boolean hasSelf = false;
        for (String member : alreadyMemberList) {
            if (TextUtils.equals(member, NimKit.getAccount())) {
                hasSelf = true;
                break;
            }
        }
        if (!hasSelf) {
            alreadyMemberList.add(NimKit.getAccount());
        }
    }


    private void selectMemberForInvite() {
        if (getActivity() instanceof MeetingInviteMemberActivity) {
            MeetingInviteMemberActivity activity = (MeetingInviteMemberActivity) getActivity();
            String meetingId = activity.meetingId;
            // Clearing first stops repeated taps from piling up duplicates; when the host's
            // mUserList is null, only the own account ends up preselected. The selector is started
            // with request code 124, which onActivityResult matches.
            alreadyMemberList.clear();
            ArrayList<MeetingCustomMenuAction.NEMeetingUser> mUserList = activity.mUserList;
            if (mUserList != null) {
                for (MeetingCustomMenuAction.NEMeetingUser u : mUserList) {
                    alreadyMemberList.add(u.userId);
                }
            }
            // 添加时需要把自己也加进去
            checkSelfWhenCreate();

            //初始化相同结果模型
            ContactSelectorFactory.startForResult(this,
                    ContactSelectorFactory.createMeetingInviteSelector(ContactSelector.resolveContactItems(alreadyMemberList), true),
                    124);
        }
    }

    /**
     * Nothing is sent when the list is null, the host is not MeetingInviteMemberActivity, or the
     * own contact is missing from ContactsDataCache; in that last case no toast is shown either.
     */
    private void sendInviteIMMsg(ArrayList<String> memberIds) {
        if (memberIds == null) {
            return;
        }
        if (!(getActivity() instanceof MeetingInviteMemberActivity)) {
            return;
        }
        MeetingInviteMemberActivity activity = (MeetingInviteMemberActivity) getActivity();
        String meetingId = activity.meetingId;
        Contact contact = ContactsDataCache.getInstance().getContact(NimKit.getAccount());
        if (contact != null) {
            buildInviteContent(contact.getDisplayName(), meetingId);
            for (String member : memberIds) {
                // The own account can arrive here from a team's member list or from the selector
                // result, and it is skipped so no invite goes to oneself. The sent toast appears
                // even when every entry was skipped.
                if (member.equals(NimKit.getAccount())) {
                    // 不给自己发送邀请
                } else {
                    sendInviteSignal(member);
                }
            }
            ToastUtil.showToast(getContext(), AppCache.getString(R.string.invitation_sent));
        }
    }

    private void sendInviteSignal(String userId) {
        // Empty ids are dropped here, so a blank account in the selection causes no command.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        NimAVKit.getInstance().sendInviteCmd(userId, 2);
    }


    /**
     * The result is the tips format string filled with the meeting id as its only argument.
     */
    public String buildInviteContent(String nick, String meetingId) {
        String customAppName = getString(R.string.app_name);
        return String.format(getString(R.string.invite_meeting_immediately_tips), meetingId);
    }

    /**
     * Arguments fill the format string in the order meeting id, app name, app name, link, so the
     * string resource's placeholders must expect exactly that order.
     */
    public String buildInviteTextContent(String meetingId) {
        String customAppName = getString(R.string.app_name);
        final String appLink = "https://www.example/product.html";
        return String.format(getString(R.string.invite_meeting_immediately_text), meetingId, customAppName, customAppName, appLink);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 124, the one used by selectMemberForInvite, is handled; other codes
        // fall through to the empty default.
        switch (requestCode) {
            case 124: {
                if (resultCode == Activity.RESULT_OK) {
                    // The selection is read from ContactSelectorUtils rather than from the data
                    // Intent.
                    List<Integer> resultTypes = ContactSelectorUtils.getResultTypes();
                    ArrayList<String> list = ContactSelectorUtils.getResultIds();
                    ArrayList<String> accounts = new ArrayList<>(8);
                    // When ids and types are missing, empty, or of unequal length (say 3 ids but 2
                    // types), both lists are rebuilt in step from the serialized items stored
                    // under RESULT_DATA_ITEMS; with no items it returns and the dialog stays open.
                    if (list == null || list.size() == 0 || resultTypes == null || resultTypes.size() == 0
                            || resultTypes.size() != list.size()) {
                        List<BaseContactItem> resultItems = ContactSelectorUtils.getSerializableItems("RESULT_DATA_ITEMS");
                        if (resultItems == null || resultItems.size() == 0) {
                            return;
                        }
                        if (resultTypes == null) {
                            resultTypes = new ArrayList<>();
                        }
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        resultTypes.clear();
                        list.clear();
                        for (BaseContactItem item : resultItems) {
                            resultTypes.add(item.getItemType());
                            list.add(item.getId());
                        }
                    }

                    // This repeats the check after the fallback, because an item list may still
                    // yield lists that fail it.
                    if (list == null || list.size() == 0 || resultTypes == null || resultTypes.size() == 0
                            || resultTypes.size() != list.size()) {
                        return;
                    }
                    // Only the first entry's type decides the path; for a team, only the first id
                    // is queried and any later selections are ignored.
                    int type = resultTypes.get(0);
                    if (type == 2) {
                        // 选择的是群，邀请群内所有成员
                        String teamId = list.get(0);
                        NIMClient.getService(TeamService.class).queryMemberList(teamId)
                                .setCallback(new RequestCallbackWrapper<List<TeamMember>>() {

                                    @Override
                                    public void onResult(int code, List<TeamMember> result, Throwable exception) {
                                        // The dialog and host close before the result is examined,
                                        // so they close even when the query fails; accounts are
                                        // filled and invites sent only for code 200 with a
                                        // non-empty member list.
                                        exitDialog();
                                        if (code == 200 && result != null && result.size() > 0) {
                                            for (TeamMember teamMember : result) {
                                                accounts.add(teamMember.getAccount());
                                            }
                                            sendInviteIMMsg(accounts);
                                        }
                                    }
                                });
                    } else {
                        //非群，批量发消息
                        accounts.addAll(list);
                        // The selected ids are used as accounts directly, and invites go out
                        // before the dialog and host are closed.
                        sendInviteIMMsg(accounts);
                        exitDialog();
                    }
                }
                // Every result for code 124, including a cancelled selection, ends here without
                // dismissing the dialog.
                return;
            }
            default:
        }
    }
}
