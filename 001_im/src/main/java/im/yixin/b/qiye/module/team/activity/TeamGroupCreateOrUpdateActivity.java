/*
 * Single screen for creating a new team group or renaming an existing one, with the mode decided
 * by whether a positive group id arrives in the Intent. readIntentParams must run before initView,
 * since the title, the header text, the clear icon and the prefilled name all depend on the mode
 * it sets. Submitting validates the trimmed name and then sends a create or update HTTP request.
 * Replies arrive as Remote actions in onReceiveRemote, which either closes the screen with a
 * success toast or shows an error, and any later edit clears the inline error.
 */
package im.yixin.b.qiye.module.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.StringRes;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.TeamGroupInputEditText;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.res.TeamGroupCreateResp;
import im.yixin.b.qiye.network.http.trans.TeamGroupCreateTrans;
import im.yixin.b.qiye.network.http.trans.TeamGroupUpdateTrans;
import im.yixin.qiye.R;

import app.log.LogHelper;

import app.ui.toast.ToastUtil;

/**
 * 创建，修改分组界面
 *
 */
public class TeamGroupCreateOrUpdateActivity extends TActionBarActivity {

    /**
     * 组id
     */
    private long groupId = -1;

    /**
     * 分组名称
     */
    private String groupName = null;

    private TeamGroupInputEditText nameInput;
    private Button submitButton;
    private TextView errorTipsText;
    private TextView titleText;

    /**
     * 是否是创建操作，false是更新操作
     */
    private boolean isCreateMode = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team_group_create);
        readIntentParams();
        initView();
    }

    /**
     * Remote bodies are cast straight to a transaction type per action, so the handler relies on
     * action 2207 carrying a TeamGroupCreateTrans and action 2211 a TeamGroupUpdateTrans.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        if (remote.getAction() == 2207) {

            TeamGroupCreateTrans response = (TeamGroupCreateTrans) remote.getBody();

            if (response.isSuccess()) {
                TeamGroupCreateResp result = (TeamGroupCreateResp) response.getResData();
                // The screen closes only when the server returned a positive new id. A success
                // with an id of 0 or less leaves the screen open with no message.
                if (result.getId() > 0) {
                    // 创建成功
                    ToastUtil.showToast(this, R.string.team_group_create_success);
                    finish();
                }
            } else {
                // A 405 code is shown inline under the input rather than as a toast, so the user
                // can edit the name and resubmit.
                if (response.getResCode() == 405) {
                    // 名称重复
                    showNameError(R.string.team_group_update_failed_multiply_name);
                } else {
                    ToastUtil.showToast(this, R.string.team_group_create_failed);
                }
            }
        } else if (remote.getAction() == 2211) {

            TeamGroupUpdateTrans response = (TeamGroupUpdateTrans) remote.getBody();

            if (response.isSuccess()) {
                // 更新成功
                ToastUtil.showToast(this, R.string.team_group_update_success);
                finish();
            } else {
                // Same 405 handling as for create, reusing the same inline message.
                if (response.getResCode() == 405) {
                    // 名称重复
                    showNameError(R.string.team_group_update_failed_multiply_name);
                } else {
                    ToastUtil.showToast(this, R.string.team_group_update_failed);
                }
            }
        }
    }

    /**
     * view初始化
     */
    private void initView() {
        installToolbar();
        setTitle(isCreateMode ? R.string.team_group_create_new : R.string.team_group_edit);
        titleText = findViewById(R.id.title_text);
        nameInput = findViewById(R.id.team_group_name_input);
        nameInput.setHint(R.string.team_group_create_input_hint);
        errorTipsText = findViewById(R.id.error_tips_text);
        submitButton = findViewById(R.id.submit_btn);

        // The header text is shown only in create mode.
        titleText.setVisibility(isCreateMode ? View.VISIBLE : View.GONE);

        nameInput.setClearIconEnabled(!isCreateMode);//创建模式不显示清除按钮

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the inline error set by showNameError and returns the field to
                // its normal look.
                errorTipsText.setText(null);
                nameInput.setNormal();
            }
        });

        submitButton.setOnClickListener(v -> {
            submit();
        });

        if (!TextUtils.isEmpty(groupName)) {// 更新模式下需要显示原名称。
            nameInput.setText(groupName);
            nameInput.setSelection(groupName.length());// 光标移动到最后
        }

        // Focus and the keyboard are requested 200 ms after setup, through a Handler on the
        // current thread's looper.
        new Handler().postDelayed(() -> {
            focusNameInput();
        }, 200);
    }

    private void focusNameInput() {
        focusAndShowKeyboard(nameInput);
    }

    private void submit() {
        if (!validateInput()) {
            return;
        }
        // The trimmed text is what gets sent, so " Work " is submitted as "Work".
        String groupName = nameInput.getText().toString().trim();
        if (isCreateMode) {
            ContactHttpClient.createTeamGroup(groupName);
        } else {
            ContactHttpClient.updateTeamGroup(groupId, groupName);
        }
    }

    /**
     * 获取意图参数
     */
    private void readIntentParams() {
        groupId = getIntent().getLongExtra("params_group_id", -1);
        groupName = getIntent().getStringExtra("params_group_name");

        // start() puts no id, so the default of -1 gives create mode. startForUpdate with an id of
        // 1 or more gives update mode, and an id of 0 is also treated as create.
        isCreateMode = groupId <= 0;
    }

    /**
     * Rejects an empty trimmed name and the localized no-group label, each with its own inline
     * error. Returns true only when the name may be sent.
     */
    private boolean validateInput() {
        // 校验
        String groupName = nameInput.getText().toString().trim();
        LogHelper.logBaseInfo("input groupName : " + groupName);
        if (TextUtils.isEmpty(groupName)) {
            showNameError(R.string.team_group_empty_input);
            return false;
        } else if (getString(R.string.no_group).equals(groupName)) {// 无分组不能用其用作组名
            showNameError(R.string.team_group_error_name);
            return false;
        }
        return true;
    }

    /**
     * Makes the field focusable, focuses it and toggles the soft keyboard, which hides it if it
     * was already showing. A null field is ignored.
     */
    public void focusAndShowKeyboard(EditText et) {
        if (et == null) {
            return;
        }
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Marks the field in its error style and puts the message in the tip view below it. The next
     * edit clears both.
     */
    private void showNameError(@StringRes int errorText) {
        nameInput.setError();
        errorTipsText.setText(errorText);
    }


    public static final void start(Context from) {
        Intent intent = new Intent();
        intent.setClass(from, TeamGroupCreateOrUpdateActivity.class);
        from.startActivity(intent);
    }

    /**
     * Passes the id and the current name. A positive id switches the screen to update mode, and
     * the name is prefilled with the cursor at its end.
     */
    public static final void startForUpdate(Context from, long groupId, String groupName) {
        Intent intent = new Intent();
        intent.setClass(from, TeamGroupCreateOrUpdateActivity.class);

        intent.putExtra("params_group_id", groupId);
        intent.putExtra("params_group_name", groupName);

        from.startActivity(intent);
    }

}
