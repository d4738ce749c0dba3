/*
 * Edits a team nickname, starting from the one passed in the intent, with input capped at 20
 * characters and a live counter. Save first runs the text through AntiSpamHelper. Only when its
 * LiveData reports true is the trimmed nickname sent through TeamNimHelper. The screen finishes
 * when a remote with what 10000, action 10010 and a true body arrives.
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

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.dialog.DialogManager;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.AntiSpamHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.team.helper.TeamNimHelper;
import im.yixin.qiye.R;
import app.ui.toast.ActionBarHelper;
import app.ui.toast.ToastUtil;

public class TeamNickNameUpdateActivity extends TActionBarActivity implements View.OnClickListener, TextWatcher {

    private String teamId;
    private TextView saveButton, countView;
    private EditText nameEdit;
    private String nickName;

    /**
     * Runs before initViews, because initViews writes nickName into the field.
     */
    private void initData() {
        setTitle(R.string.team_info_nick);
        teamId = getIntent().getStringExtra("EXTRA_ID");
        nickName = getIntent().getStringExtra("EXTRA_NAME");
    }

    private void initViews() {
        countView = (TextView) findView(R.id.input_count);
        nameEdit = (EditText) findView(R.id.et_name);
        nameEdit.addTextChangedListener(this);
        // This setText fires afterTextChanged. countView is looked up above first, so the counter
        // starts at the initial length.
        nameEdit.setText(nickName);
        // Moves the cursor only when there is text; with an empty nickname it is already at the
        // start.
        if (!TextUtils.isEmpty(nickName)) {
            nameEdit.setSelection(nameEdit.getText().length());
        }
    }

    private void addSaveButton() {
        saveButton = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);
        saveButton.setOnClickListener(this);
        saveButton.setText(R.string.team_info_save);
    }

    public static void start(Context context, String teamId, String nickName) {
        Intent intent = new Intent(context, TeamNickNameUpdateActivity.class);
        intent.putExtra("EXTRA_ID", teamId);
        intent.putExtra("EXTRA_NAME", nickName);
        context.startActivity(intent);
    }

    private void updateCount(int count) {
        countView.setText(count + "/20");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Truncating with setText re-enters this method with 20 characters before the outer call
     * continues. For example, with 23 characters the nested call shows "20/20", then the outer
     * call clamps 23 to 20 and shows "20/20" again.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        int length = s.length();

        if (!TextUtils.isEmpty(s) && length > 20) {
            nameEdit.setText(s.subSequence(0, 20));
            nameEdit.setSelection(20);
        }
        updateCount(length > 20 ? 20 : length);
    }

    @Override
    public void onClick(View v) {
        // Checks the untrimmed length. Anything longer than 20 shows a toast and sends nothing.
        if (nameEdit.getText().toString().length() > 20) {
            ToastUtil.showToast(this, AppCache.getString(R.string.auto_gen_stringid794));
        } else {
            final LiveData<Boolean> liveData =
                    new AntiSpamHelper().bindLifecycle(this).checkAntiSpam(nameEdit.getText().toString());
            liveData.observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isSafe) {
                    // Unboxes isSafe, so the LiveData must emit a non-null value. On rejection any
                    // shown dialog is dismissed and a fixed message appears, leaving the text in
                    // place for editing.
                    if (isSafe) {
                        TeamNimHelper.updateMemberNick2(TeamNickNameUpdateActivity.this, teamId, nameEdit.getText().toString().trim());
                    } else {
                        DialogManager.dismissDialog();
                        ToastUtil.showToast("群昵称不符合要求，无法修改");
                    }
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_nick_name);
        initData();
        initViews();
        addSaveButton();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        switch (remote.getWhat()) {
            case 10000:
                switch (remote.getAction()) {
                    case 10010:
                        // Needs a Boolean body. A false result keeps the screen open.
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
