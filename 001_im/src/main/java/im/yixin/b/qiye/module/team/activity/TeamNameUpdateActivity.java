/*
 * Renames a team for an admin and shows the name read-only to other members. The team id and admin
 * flag come from the intent, and the current name comes from TeamDataCache; the screen finishes at
 * once if the team is not cached. Input is capped at 20 characters, with a live counter that also
 * enables or disables the save button. Save sends the trimmed name through TeamNimHelper with code
 * 10009. The screen closes only when a remote with what 10000, action 10009 and a true body
 * arrives.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.R;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ToastUtil;

public class TeamNameUpdateActivity extends TActionBarActivity implements View.OnClickListener, TextWatcher {

    private boolean isAdmin;
    private Team team;
    private String tid;

    private EditText nameEdit;
    private TextView countTip;
    private TextView bottomTip;
    private TextView saveButton;

    /**
     * Removed from the handler in onDestroy, so a pending run cannot touch nameEdit after the
     * activity is gone.
     */
    Runnable focusRunnable = new Runnable() {
        @Override
        public void run() {
            nameEdit.requestFocus();
            showKeyboard(false);
        }
    };

    /**
     * Must run after initData and addSaveButton. Setting the text here fires onTextChanged, which
     * fills the counter and calls setEnable, so for admins the save button must already exist.
     */
    private void fillViews() {
        team = TeamDataCache.getInstance().getTeam(tid);
        if (team == null) {
            finish();
            return;
        }

        // Non-admins get a disabled field with no clear icon and no counter, plus the bottom tip.
        // The cast requires et_name in the layout to be a ClearableEditText.
        if (!isAdmin) {
            nameEdit.setEnabled(false);
            bottomTip.setVisibility(View.VISIBLE);
            ClearableEditText tv = (ClearableEditText)nameEdit;
            tv.hideClearIcon();
            countTip.setVisibility(View.GONE);
        } else {
            showKeyboardDelayed(nameEdit);
        }
        nameEdit.setText(team.getName());
        // Puts the cursor after the last character of the loaded name.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    private void initData() {
        isAdmin = getIntent().getBooleanExtra("EXTRA_IS_ADMIN", false);
        tid = getIntent().getStringExtra("EXTRA_ID");
    }

    private void initViews() {
        setTitle(R.string.team_info_name);
        nameEdit = (EditText) findView(R.id.et_name);
        countTip = (TextView) findView(R.id.tv_tip);
        bottomTip = (TextView) findView(R.id.tv_bottom_tip);
        nameEdit.addTextChangedListener(this);
    }

    private void addSaveButton() {
        // Only admins get a save button. For others saveButton stays null, which setEnable checks
        // before using it.
        if (isAdmin) {
            saveButton = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);
            saveButton.setOnClickListener(this);
            saveButton.setText(R.string.team_info_save);
        }
    }

    /**
     * Besides the enabled state, this switches the text colour between the primary and disabled
     * skin colours.
     */
    private void setEnable(boolean enable) {
        if (saveButton != null) {
            saveButton.setEnabled(enable);
            if (enable) {
                saveButton.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary));
            } else {
                saveButton.setTextColor(getResources().getColor(im.yixin.qiye.skinres.R.color.color_primary_disable));
            }
        }
    }

    public static void start(Context context, String tid, boolean isAdmin) {
        Intent intent = new Intent(context, TeamNameUpdateActivity.class);
        intent.putExtra("EXTRA_ID", tid);
        intent.putExtra("EXTRA_IS_ADMIN", isAdmin);

        context.startActivity(intent);
    }

    //////////////////////////////////////////////////////////////////////
    // View.OnClickListener
    //////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        // A name of only spaces counts as empty and is rejected with a toast before any request is
        // sent.
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, AppCache.getString(R.string.team_name_cannot_empty));
            return;
        }

        // onReceiveRemote matches action 10009, the same number passed here.
        TeamNimHelper.updateTeamFieldWithCheck(this, tid, nameEdit.getText().toString().trim(), TeamFieldEnum.Name, 10009);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_name);
        initViews();
        initData();
        addSaveButton();
        fillViews();
    }

    @Override
    protected void onDestroy() {
        getHandler().removeCallbacks(focusRunnable);
        super.onDestroy();
    }

    //////////////////////////////////////////////////////////////////////
    // TextWatcher
    //////////////////////////////////////////////////////////////////////

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Longer text is cut to 20 characters and set again, which re-enters this method with
        // length 20; that nested call updates the counter and the button. For example, pasting 25
        // characters keeps the first 20 and shows "20/20".
        if (s.length() > 20) {
            nameEdit.setText(s.subSequence(0, 20));
            nameEdit.setSelection(nameEdit.getText().length());
        } else {
            countTip.setText(s.length() + "/20");
            // Save is enabled whenever the field has any text, spaces included; a spaces-only name
            // is caught later in onClick.
            setEnable(!TextUtils.isEmpty(nameEdit.getText()));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getWhat()) {
            case 10000:
                switch (remote.getAction()) {
                    case 10009:
                        // The body is cast to Boolean, so the sender must put a non-null Boolean
                        // there. On false the screen stays open for another try.
                        boolean success = (Boolean) remote.getBody();
                        if (success) {
                            finish();
                        }
                        break;
                }
                break;
        }
    }
}
