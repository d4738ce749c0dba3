/*
 * Renders a review card for a request to pull members into a group. It names the applicant and the
 * group, lists the invitees and the reason, and shows a consent button whose state follows the
 * request's apply state. Pressing consent checks that the current account manages the group and
 * then opens a confirm dialog. Confirming shows a loading dialog, hands the message to
 * TeamInviteHelper as pending, and sends the add-member check over HTTP. The card is drawn as a
 * notification with the left avatar hidden.
 */
package app.chat.item;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import app.dialog.DialogManager;
import app.log.LogHelper;
import toast.ToastUtils;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.app.qiye.module.session.extension.TeamInviteAttachment;
import im.yixin.qiye.module.session.helper.TeamInviteHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.nim.NimKit;
import im.yixin.qiye.R;

import java.util.List;

/**
 * 拉人进群——审核
 */
public class MsgViewHolderInvitationReview extends BaseMessageItem {

    private TextView inviteeView;
    private TextView tipView;
    private TextView reasonView;
    private HeadImageView avatarView;
    /**
     * On each bind the consent button's text, color and click listener are all reset, because the
     * button switches between an active look and a processed look.
     */
    private TextView consentView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_invitation_review;
    }

    @Override
    protected void findViews() {
        tipView = (TextView) view.findViewById(R.id.tv_invite_tip);
        inviteeView = (TextView) view.findViewById(R.id.tv_invitee);
        avatarView = (HeadImageView) view.findViewById(R.id.avatar);
        reasonView = (TextView)view.findViewById(R.id.tv_invite_reason);
        consentView = (TextView)view.findViewById(R.id.tv_consent);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }


    @Override
    protected void onContentClick() {
        if(this.message == null || this.message.getAttachment() == null)
            return;
        TeamInviteAttachment attachment = this.message.getAttachment() instanceof TeamInviteAttachment ?
                (TeamInviteAttachment)this.message.getAttachment() : null;

        if(attachment != null) {
        }
    }
    @Override
    protected void bindContent() {
        // Nothing is bound when there is no message, no attachment, or the attachment is not an
        // invite. In that case the views keep whatever they showed before.
        if(this.message == null || this.message.getAttachment() == null)
            return ;
        if(this.message.getAttachment() instanceof TeamInviteAttachment){
            leftAvatar.setVisibility(View.GONE);
            TeamInviteAttachment invitePayload = (TeamInviteAttachment)this.message.getAttachment();
            LogHelper.info("-->>", "bind "+ JSON.toJSONString(invitePayload));
            TeamInviteAttachment.TeamInviteData inviteData = invitePayload.getData();
            // The group name falls back in order: the locally cached team's name, then the name
            // carried in the payload if it is non-empty, then the raw team id.
            Team team = TeamDataCache.getInstance().getTeam(inviteData.getTeamId());
            String teamName = inviteData.getTeamId();
            if(team != null)
                teamName = team.getName();
            else if(!TextUtils.isEmpty(inviteData.getTeamName()))
                teamName = inviteData.getTeamName();

            // The raw applicant id is shown unless user info for that account is found locally.
            String contactName = inviteData.getApplicantId();

            UserInfo userInfo = NimKit.getUserInfo(inviteData.getApplicantId());
            if(userInfo != null)
                contactName = userInfo.getName();
            avatarView.loadContactAvatar(inviteData.getApplicantId());
            tipView.setText(AppCache.getString(R.string.invite_sb_join_group_tip , contactName,teamName));
            reasonView.setText(AppCache.getString(R.string.invite_reason, inviteData.getInviteReason()));
            String content = joinUserNames(inviteData.getInviteMembers());
            inviteeView.setText(content);
            // An apply state equal to TeamInviteHelper.applyState is shown as processed, with grey
            // text and the listener removed. Removing the listener means a recycled view cannot
            // keep an earlier active one.
            if(inviteData.getApplyState() == TeamInviteHelper.applyState) {
                consentView.setText(AppCache.getString(R.string.processed));
                consentView.setOnClickListener(null);
                consentView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_grey_cccccc));
            }else {
                consentView.setTextColor(AppCache.getContext().getResources().getColor(R.color.color_3275EE));
                consentView.setText(AppCache.getString(R.string.bind_mobile_dialog_audio_ok));
                consentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a manager of the group may approve; anyone else gets a toast and no
                        // dialog. The manager check runs at click time, not at bind time, so it
                        // reflects the role held when the button is pressed.
                        if(TeamDataCache.getInstance().isManager(inviteData.getTeamId(), NimKit.getAccount()))
                            showInviteDialog(message, inviteData.getTeamId(), inviteData.getInviteMembers());
                        else
                            ToastUtils.showToast(R.string.auto_gen_stringid814);
                    }
                });
            }
            this.bindLongClick();
        }



    }
    /**
     * Joins display names with "、", using each account's user-info name when found and the raw
     * account otherwise. For example, ["a","b"] with no user info gives "a、b", and an empty list
     * gives "".
     */
    private String joinUserNames( List<String> names){
        StringBuilder  builder = new StringBuilder ();
        for(String name : names) {
            UserInfo userInfo = NimKit.getUserInfo(name);
            if(userInfo != null)
                builder.append(userInfo.getName());
            else
                builder.append(name);

            builder.append("、");

        }
        // 去掉末尾的分隔符
        if(builder.length() > 0)
            builder.deleteCharAt(builder.length()-1);
        return builder.toString();
    }
    /**
     * An empty team id or an empty or null member list only logs a line and opens no dialog. The
     * dialog must be shown before its window attributes are changed; its width is the screen width
     * minus 60dp, over a transparent background.
     */
    private void showInviteDialog(final IMMessage message, final String teamId,  final List<String> members) {
        if(TextUtils.isEmpty(teamId) || members == null || members.size() < 1) {
            LogHelper.info("-->>", "邀请数据异常!");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v  = LayoutInflater.from(context).inflate(R.layout.allow_invite_dialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        v.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DialogManager.showMessageDialog(context, AppCache.getString(R.string.loading), false);
                // The pending message is set only on confirm, after the loading dialog appears.
                // The count sent is the number of invitees.
                TeamInviteHelper.getInstance().setPendingMessage(message);
                //同意邀请
                ContactHttpClient.checkAddMemberToGroup(teamId, members.size(), 2);
            }
        });
        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtil.screenWidth -  ScreenUtil.dpToPx(60);
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // Clears any pending message as the dialog opens, so within this card a confirm is the
        // only step that leaves one set.
        TeamInviteHelper.getInstance().clearPending();
    }

}
