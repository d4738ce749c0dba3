/*
 * Lets the user name a new discussion group and create it either from member ids or from
 * department ids supplied by the launcher. start and startForDepartment put the ids and a mode
 * flag in the Intent, and onCreate builds the views before initDatas reads the extras back and
 * subscribes to the blacklist ViewModel. Tapping the enter button shows a loading dialog and
 * starts a batch blacklist query, and its result drives creation. Department mode posts an HTTP
 * request, while member mode runs an anti-spam check on the name and then calls the NIM plugin.
 * Outcomes come back through onReceiveRemote, which closes the dialog and then either closes the
 * screen or opens the new team's session.
 */
package im.yixin.b.qiye.module.team.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.netease.nimlib.sdk.team.model.Team;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.ClearableEditText;
import im.yixin.qiye.common.util.AntiSpamHelper;
import im.yixin.qiye.common.util.ViewOutlineUtil;
import im.yixin.b.qiye.module.blacklist.BlackListViewModel;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.res.BlacklistStatus;
import im.yixin.b.qiye.network.http.util.UIResult;
import im.yixin.qiye.contact.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.dialog.DialogManager;

import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

/**
 * 创建讨论组界面
 *
 */
public class TeamCreateActivity extends TActionBarActivity implements View.OnClickListener, TextWatcher {

    /**
     * Intent extra keys: EXTRA_DATAS holds member ids or department ids, depending on the boolean
     * stored under EXTRA_CREATE_DEP_TEAM.
     */
    private static final String EXTRA_CREATE_DEP_TEAM = "EXTRA_CREATE_DEP_TEAM";
    private static final String EXTRA_DATAS = "EXTRA_DATAS";

    public static void start(Activity activity, ArrayList<String> members) {
        Intent intent = new Intent(activity, TeamCreateActivity.class);
        intent.putStringArrayListExtra(EXTRA_DATAS, members);
        activity.startActivity(intent);
    }

    /**
     * Setting the department flag makes initDatas store the list in departmentIds instead of
     * memberIds.
     */
    public static void startForDepartment(Activity activity, ArrayList<String> departmentIds) {
        Intent intent = new Intent(activity, TeamCreateActivity.class);
        intent.putExtra(EXTRA_CREATE_DEP_TEAM, true);
        intent.putStringArrayListExtra(EXTRA_DATAS, departmentIds);
        activity.startActivity(intent);
    }

    private ClearableEditText nameInput;
    private View enterButton;

    /**
     * Only one of these two lists is filled, chosen by isDepartmentTeam, and the other stays null.
     */
    private ArrayList<String> memberIds;
    private ArrayList<String> departmentIds;

    private boolean isDepartmentTeam = false;
    private BlackListViewModel blackListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_team);
        setTitle(null);
        // initViews must run before initDatas, because the blacklist observer reads nameInput.
        initViews();
        initDatas();
    }

    private void initDatas() {
        isDepartmentTeam = getIntent().getBooleanExtra(EXTRA_CREATE_DEP_TEAM, false);
        if (isDepartmentTeam) {
            departmentIds = getIntent().getStringArrayListExtra(EXTRA_DATAS);
        } else {
            memberIds = getIntent().getStringArrayListExtra(EXTRA_DATAS);
        }

        blackListViewModel = new ViewModelProvider(this).get(BlackListViewModel.class);
        // Any emitted blacklist result continues the creation flow started in onClick, and the
        // list inside the result is not read here.
        blackListViewModel.getBatchStatusResult().observe(this, new Observer<UIResult<List<BlacklistStatus>>>() {
            @Override
            public void onChanged(UIResult<List<BlacklistStatus>> listUIResult) {
                if (isDepartmentTeam) {
                    createDepartmentTeam(nameInput.getText().toString().trim());
                } else {
                    // The helper is bound to this Activity's lifecycle. The check runs on the
                    // untrimmed text, while creation uses the trimmed text.
                    AntiSpamHelper antiSpamHelper = new AntiSpamHelper().bindLifecycle(TeamCreateActivity.this);
                    antiSpamHelper.checkAntiSpam(nameInput.getText().toString()).observe(TeamCreateActivity.this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(Boolean aBoolean) {
                            if (aBoolean) {
                                // Wrapping memberIds in a HashSet drops duplicate ids, so [a, b,
                                // a] becomes two ids, in no fixed order.
                                NimPluginHelper.createTeam(getContext(), nameInput.getText().toString().trim(),
                                        new ArrayList<>(new HashSet<>(memberIds)));
                            } else {
                                // On rejection the loading dialog opened in onClick is closed
                                // before the toast is shown.
                                DialogManager.dismissDialog();
                                ToastUtil.showToast("群名称不符合要求，无法修改");
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (blackListViewModel != null) {
            blackListViewModel.getBatchStatusResult().removeObservers(this);
        }
        super.onDestroy();
    }

    private void initViews() {
        nameInput = findView(R.id.et_name);
        nameInput.addTextChangedListener(this);
        nameInput.hideClearIcon();

        enterButton = findView(R.id.btn_enter);
        enterButton.setOnClickListener(this);
        ViewOutlineUtil.setRoundRect(enterButton, ScreenUtil.dpToPx(8.0F));

        // Every global layout of the content view, such as the keyboard opening and resizing it,
        // schedules a scroll that keeps the bottom of the content in view.
        final View mainView = findViewById(R.id.scroll_content);
        final int minLineHeight[] = new int[1];
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> scrollToBottom(minLineHeight, mainView));
    }

    /**
     * Joins department ids with commas for the HTTP call, so [3, 7, 9] gives "3,7,9". A null or
     * empty list yields an empty string.
     */
    private String getDepartmentIdsString() {
        if (departmentIds == null || departmentIds.size() == 0) {
            return "";
        }

        StringBuffer strId = new StringBuffer();
        for (int i = 0; i < departmentIds.size(); i++) {
            strId.append(departmentIds.get(i));
            if (i != departmentIds.size() - 1) {
                strId.append(",");
            }

        }
        return strId.toString();
    }

    private void createDepartmentTeam(String name) {
        //讨论组信息检查
        if (departmentIds == null || departmentIds.size() == 0 || TextUtils.isEmpty(name)) {
            // Returns without sending a request when there are no department ids or the name is
            // empty.
            return;
        }
        ContactHttpClient.createDepartmentTeam(getDepartmentIdsString(), name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field disables the enter button, and any text enables it.
        if (TextUtils.isEmpty(s)) {
            enterButton.setEnabled(false);
        } else {
            // Names are capped at 20 UTF-16 chars. Pasting 25 chars replaces the text with its
            // first 20 and puts the cursor at the end. That setText fires this listener again with
            // length 20, which does not exceed the cap, so the truncation does not repeat.
            int tnUtf16Count = 20;

            // 超过最大群名称长度
            if (s.length() > tnUtf16Count) {
                nameInput.setText(s.subSequence(0, tnUtf16Count));
                nameInput.setSelection(tnUtf16Count);
            }
            enterButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // A blank or whitespace-only name is refused before any dialog or network work starts.
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.team_name_cannot_empty);
            return;
        }
        DialogManager.showLoadingMessage(this, getString(R.string.loading));
        // The query result reaches the observer registered in initDatas, which performs the actual
        // creation.
        blackListViewModel.batchQueryUserBlacklistStatus(memberIds);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Action 10012 carries a Team body. The dialog is always closed, and a non-null team
        // closes the screen unless the Activity is already finishing.
        if (remote.getAction() == 10012) {
            DialogManager.dismissDialog();
            Team team = (Team) remote.getBody();
            if (isFinishing()) {
                return;
            }
            if (team != null) {
                finish();
            }
        } else if (remote.getAction() == 2215) {
            // Action 2215 only closes the loading dialog.
            DialogManager.dismissDialog();
        } else if (remote.getAction() == 10011) {
            // For action 10011 the body must be a List, and only its first team is checked. The
            // session opens only when that team's name equals the trimmed input, so a list for
            // some other team is ignored.
            if (!(remote.getBody() instanceof List)) {
                return;
            }
            if (isFinishing()) {
                return;
            }
            List<Team> teams = (List<Team>) remote.getBody();
            if (teams != null && teams.size() > 0) {
                Team newTeam = teams.get(0);
                String inputName = nameInput.getText().toString().trim();
                if (TextUtils.equals(inputName, newTeam.getName())) {
                    NimPluginHelper.startTeamSession(this, newTeam.getId());
                    finish();
                }
            }
        }
    }

    /**
     * minLineHeight records the content height from the first layout. The scroll is posted so that
     * it runs after the current layout pass. finalView.findViewById looks up the same
     * scroll_content id, so it returns the view itself.
     */
    private void scrollToBottom(final int[] minLineHeight, final View mainView) {
        if (minLineHeight[0] == 0) {
            minLineHeight[0] = mainView.getHeight();
        }

        final View finalView = mainView;
        mainView.post(new Runnable() {
            @Override
            public void run() {
                ScrollView scrollView = finalView.findViewById(R.id.scroll_content);
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }
}
