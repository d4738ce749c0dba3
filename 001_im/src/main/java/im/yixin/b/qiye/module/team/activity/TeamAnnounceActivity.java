/*
 * Displays a team announcement and lets managers or the owner edit and publish it. The caller
 * passes the viewing TeamMember, and isEditable uses its type plus the AppCache forbidden flag to
 * decide whether the edit button and edit mode are offered. updateData reads the team's raw
 * announcement string from TeamDataCache, parses the first note with NoteJson, and shows its
 * content, creator and time, or an empty tip. setEditMode swaps between the show and edit panels
 * and records the mode in the static editing flag, which onClick uses to choose between publishing
 * through TeamNimHelper and entering edit mode. Publishing sends the previous raw announcement
 * along with the new text, and a remote action 10008 with a true body opens the team chat.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.R;

import team.model.TeamAnnouncement;
import app.team.NoteJson;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

public class TeamAnnounceActivity extends TActionBarActivity implements View.OnClickListener, TextWatcher {

    private TeamMember member;

    private TextView rightButton;

    private TextView announceText;

    private View announceContainer;

    private TextView timeText;

    private TextView creatorText;

    private TextView noneTip;

    private View editContent;

    private View showContent;

    private TextView tipText;

    private EditText editText;

    /**
     * Static, so the value is shared by all instances of this activity; setEditMode is the only
     * place that writes it.
     */
    private static boolean editing;

    /**
     * Raw announcement string as stored on the team, kept so that publishing can pass the old
     * value alongside the new text.
     */
    private String announcementContent;
    private TeamAnnouncement announcement;

    private void initData() {
        setTitle(R.string.team_info_show);

        member = (TeamMember) getIntent().getSerializableExtra("EXTRA_TEAM_MEMBER");
        // Without a member the activity finishes, and onCreate returns before touching any views.
        if (member == null) {
            finish();
        } else {
            announcement = NoteJson.firstNote(member.getTid(), announcementContent);
        }
    }

    private void initViews() {
        announceText = (TextView) findView(R.id.tv_announce);
        timeText = (TextView) findView(R.id.tv_time);
        creatorText = (TextView) findView(R.id.tv_name);
        announceContainer = findView(R.id.announce_container);
        noneTip = (TextView) findView(R.id.none_tip);
        tipText = (TextView) findView(R.id.tv_tip);
        editContent = findView(R.id.edit_content);
        showContent = findView(R.id.show_content);
        editText = (EditText) findView(R.id.et_announce);
        editText.addTextChangedListener(this);


        // The read-only tip is shown only to users who cannot edit.
        tipText.setVisibility(isEditable() ? View.GONE : View.VISIBLE);

        announceText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the parsed note content rather than the linkified text; returning false
                // leaves the long press unconsumed.
                ClipboardHelper.copyToClipboard(TeamAnnounceActivity.this, announcement.getContent());
                ToastUtil.showToast(TeamAnnounceActivity.this, getString(R.string.team_announce_copy));
                return false;
            }
        });
    }

    private boolean isEditable() {
        // Editable means the member is a Manager or the Owner and AppCache.isNimForbiden() is
        // false.
        return (member.getType() == TeamMemberType.Manager || member.getType() == TeamMemberType.Owner)
                && !AppCache.isNimForbiden();
    }

    private void setupRightButton() {
        rightButton =
                (TextView) ActionBarHelper.inflateActionBarView(TeamAnnounceActivity.this, R.layout.action_right_text_button);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(isEditable() ? View.VISIBLE : View.GONE);
    }

    public static void start(Context context, TeamMember member) {
        Intent intent = new Intent(context, TeamAnnounceActivity.class);
        intent.putExtra("EXTRA_TEAM_MEMBER", member);
        context.startActivity(intent);
    }

    private void updateData() {
        Team team = TeamDataCache.getInstance().getTeam(member.getTid());
        announcementContent = team.getAnnouncement();
        announcement = NoteJson.firstNote(member.getTid(), team.getAnnouncement());
        if (announcement != null) {
            // A parsed note with empty content is treated the same as no announcement at all.
            if (TextUtils.isEmpty(announcement.getContent())) {
                announceContainer.setVisibility(View.GONE);
                noneTip.setVisibility(View.VISIBLE);
            } else {
                announceContainer.setVisibility(View.VISIBLE);
                noneTip.setVisibility(View.GONE);
                announceText.setText(LinkSpanUtils.linkify(this, announcement.getContent()));
                creatorText.setText(TeamDataCache.getInstance()
                        .getNameOrSelf(member.getTid(), announcement.getCreator()));

                // announcement time is in seconds
                timeText.setText(DateUtil2.formatIsoDateTime(announcement.getTime() * 1000L));
            }
        } else {
            announceContainer.setVisibility(View.GONE);
            noneTip.setVisibility(View.VISIBLE);
        }
    }

    private void setEditMode(boolean edit) {
        editing = edit;
        editContent.setVisibility(edit ? View.VISIBLE : View.GONE);
        showContent.setVisibility(edit ? View.GONE : View.VISIBLE);
        // The same button reads "publish" while editing and "edit" otherwise, matching what
        // onClick will do.
        rightButton.setText(edit ? R.string.team_info_publish : R.string.team_info_edit);
        if (edit) {
            showKeyboardDelayed(editText);
            // Prefills the editor with the current content and puts the cursor after the last
            // character.
            if (announcement != null) {
                editText.setText(announcement.getContent());
                editText.setSelection(editText.getText().length());
            }
        } else {
            // Hiding the keyboard is delayed by 100 ms and runs through hideKeyboardRunnable.
            getHandler().postDelayed(hideKeyboardRunnable, 100);
        }
    }

    Runnable hideKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            // Focus goes to the editor before the keyboard is hidden, so showKeyboard(false) acts
            // on this field.
            editText.requestFocus();
            showKeyboard(false);
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        // limit the announcement to 300 characters
        if (!TextUtils.isEmpty(s) && s.length() > 300) {
            // For example, pasting 350 characters keeps the first 300 and puts the cursor at 300;
            // setText fires this callback again with length 300, which passes the check and stops
            // there.
            editText.setText(s.subSequence(0, 300));
            editText.setSelection(300);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View view) {
        // While in edit mode the click publishes the editor text; otherwise it only switches into
        // edit mode.
        if (editing) {
            TeamNimHelper.updateAnnouncement(this, member.getTid(), announcementContent, editText.getText().toString());
        } else {
            setEditMode(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_announce);
        initData();
        if (member == null) {
            return;
        }
        // Views are bound before updateData fills them, and rightButton must exist before
        // setEditMode sets its label. The page opens in edit mode only for editors when there is
        // no announcement or it is empty.
        initViews();
        updateData();
        setupRightButton();
        setEditMode(isEditable() && (announcement == null || TextUtils.isEmpty(announcement.getContent())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The keyboard is hidden on the home button before the base class handles
                // navigation.
                getHandler().post(hideKeyboardRunnable);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getAction()) {
            case 10008:
                // The remote body is expected to be a Boolean; a true value opens the team chat
                // without further options.
                if ((Boolean) remote.getBody()) {
                    SessionHelper.startTeamChatWithOptions(this, member.getTid(), null, false);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
