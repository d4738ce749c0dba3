/*
 * Shows the settings screen for a one-to-one session whose account may be a special kind, such as
 * a system, app-aide or news account. The account id comes from the launching intent, and
 * findViews uses it to decide which of four panels to show: stick-to-top, message notify, search
 * and clear history. Listeners are wired only for the visible panels. The notify switch writes the
 * new setting to FriendService and flips itself back if the device is offline or the request
 * fails. Search and clear are handled in onClick, and clearing first asks for confirmation.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.work.WorkPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.NetworkUtils2;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.biz.qiye.module.recent.RecentFileAssist;
import im.yixin.biz.qiye.module.recent.RecentSessionManager;
import im.yixin.qiye.module.session.SessionHelper;
import im.yixin.qiye.module.session.helper.AppTypeUtil;
import im.yixin.qiye.module.session.helper.SpecialContactMessageFetcher;
import im.yixin.qiye.module.session.helper.SystemNoticeHelper;
import im.yixin.qiye.R;

import app.dialog.DialogHelper;

import app.ui.toast.ToastUtil;

public class SpecialSessionSettingActivity extends TActionBarActivity implements View.OnClickListener {

    //----------view define
    private View stickPanel;
    private View msgNotifyPanel;

    private SwitchButton userProfileToggle;
    private SwitchButton stickSessionToggle;
    private View searchMessageContent;
    private View clearMessageRecord;

    /**
     * Read from the "EXTRA_ACCOUNT" extra in onCreate before findViews runs, because every panel
     * decision and every service call below depends on it.
     */
    private String account;

    /**
     * Stores accountId under "EXTRA_ACCOUNT", which is the same key onCreate reads back.
     */
    public static void start(Context context, String accountId) {
        Intent intent = new Intent();
        intent.setClass(context, SpecialSessionSettingActivity.class);
        intent.putExtra("EXTRA_ACCOUNT", accountId);
        context.startActivity(intent);
    }

    /**
     * All four flags start true, and findViews clears only the flags for the first account kind
     * that matches. An account matching none of the checks therefore shows every panel.
     */
    class PanelVisibility {
        boolean stickVisible = true;
        boolean notifyVisible = true;
        boolean searchVisible = true;
        boolean clearVisible = true;
    }

    private void findViews() {
        stickPanel = findViewById(R.id.stick_panel);
        msgNotifyPanel = findViewById(R.id.msg_notify_panel);
        userProfileToggle = (SwitchButton) findViewById(R.id.user_profile_toggle);
        stickSessionToggle = (SwitchButton) findViewById(R.id.stick_session_top);
        searchMessageContent = findViewById(R.id.search_message_content);
        clearMessageRecord = findViewById(R.id.clear_message_record);

        PanelVisibility panelVisibility = new PanelVisibility();
        // The checks are tried in order and the first match wins. An account that is both the
        // current account and a system account only loses the notify panel, because the system
        // branch is never reached.
        if (RecentFileAssist.isCurrentAccount(account)) {
            panelVisibility.notifyVisible = false;
        } else if (SystemNoticeHelper.isSystemAccount(account)) {
            panelVisibility.stickVisible = false;
            panelVisibility.notifyVisible = false;
            panelVisibility.searchVisible = false;
        } else if (WorkPluginHelper.isAppAide(account)) {
            panelVisibility.clearVisible = false;
        } else if (WorkPluginHelper.isBizNews(account)
                || SpecialContactMessageFetcher.isSpecialId(account)
                || AppTypeUtil.isTenType(account)) {
            panelVisibility.clearVisible = false;
            panelVisibility.searchVisible = false;
        }
        applyPanelVisibility(panelVisibility);
    }

    /**
     * Besides setting visibility, this attaches listeners and bindings only for panels that are
     * shown. A hidden notify panel never reads the notify setting, and a hidden stick panel is
     * never bound to the top switch.
     */
    private void applyPanelVisibility(PanelVisibility panelVisibility) {
        int searchVisibility = panelVisibility.searchVisible ? View.VISIBLE : View.GONE;
        stickPanel.setVisibility(panelVisibility.stickVisible ? View.VISIBLE : View.GONE);
        msgNotifyPanel.setVisibility(panelVisibility.notifyVisible ? View.VISIBLE : View.GONE);
        searchMessageContent.setVisibility(searchVisibility);
        clearMessageRecord.setVisibility(panelVisibility.clearVisible ? View.VISIBLE : View.GONE);

        if (panelVisibility.notifyVisible) {
            // The switch gets its initial checked state before notifyListener is attached, so
            // setting that starting value cannot reach the listener and send a write to the
            // server.
            final boolean notify = NIMClient.getService(FriendService.class).isNeedMessageNotify(account);
            userProfileToggle.setChecked(notify);
            userProfileToggle.setOnChangedListener(notifyListener);
        }
        if (panelVisibility.searchVisible)
            searchMessageContent.setOnClickListener(this);
        if (panelVisibility.clearVisible)
            clearMessageRecord.setOnClickListener(this);
        if (panelVisibility.stickVisible) {
            // The stick switch is bound as a P2P session, which matches the session type used by
            // search and clear below.
            RecentSessionManager.getInstance().bindTopSwitch(account, SessionTypeEnum.P2P, stickSessionToggle);
        }
    }

    /**
     * When this runs, the switch already shows checkState. Every failure path sets it back to
     * !checkState, so the switch matches the stored setting again.
     */
    private SwitchButton.OnCheckedChangeListener notifyListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void OnChanged(View v, final boolean checkState) {
            // The offline check happens before any request, so no server call is made while the
            // network is unavailable.
            if (!NetworkUtils2.isNetworkAvailable(SpecialSessionSettingActivity.this)) {
                ToastUtil.showToast(SpecialSessionSettingActivity.this, getString(R.string.network_is_not_available));
                userProfileToggle.setChecked(!checkState);
                return;
            }

            NIMClient.getService(FriendService.class).setMessageNotify(account, checkState)
                    .setCallback(new RequestCallback<Void>() {
                        // Nothing to do on success, because the switch already shows the new
                        // value.
                        @Override
                        public void onSuccess(Void param) {
                        }

                        @Override
                        public void onFailed(int code) {
                            // Code 408 gets the same network-unavailable toast as the offline
                            // check. Any other code is shown raw, for example "on failed:500".
                            if (code == 408) {
                                ToastUtil.showToast(SpecialSessionSettingActivity.this, R.string.network_is_not_available);
                            } else {
                                ToastUtil.showToast(SpecialSessionSettingActivity.this, "on failed:" + code);
                            }

                            // revert the toggle when the server call fails
                            userProfileToggle.setChecked(!checkState);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            ToastUtil.showToast(SpecialSessionSettingActivity.this, "on exception:" + exception);

                            // revert the toggle when the server call throws
                            userProfileToggle.setChecked(!checkState);
                        }
                    });
        }
    };

    //------------setting

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_message_content) {
            // The search panel stays visible for app-aide accounts, but a tap on it calls
            // notifyUI(3000, 3003, null) instead of opening SearchMessageActivity.
            if (WorkPluginHelper.isAppAide(account)) {
                notifyUI(3000, 3003, null);
                return;
            }
            SearchMessageActivity.start(this, account, SessionTypeEnum.P2P);
        } else if (id == R.id.clear_message_record) {
            // Chat history is cleared only from doOkAction, after the user confirms. Cancelling
            // closes the dialog and leaves the history unchanged.
            DialogHelper.createOkCancelDialog(this, null, AppCache.getString(R.string.auto_gen_stringid262), true, new DialogHelper.DialogCallback() {
                @Override
                public void doOkAction() {
                    SessionHelper.clearChatHistory(account, SessionTypeEnum.P2P);
                    ToastUtil.showToast(getContext(), AppCache.getString(R.string.clear_session_history_success));
                }

                @Override
                public void doCancelAction() {
                }
            }).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must provide every id that findViews looks up, or the casts and setVisibility
        // calls there fail.
        setContentView(R.layout.message_appaide_info_activity);
        installToolbar();
        setTitle(R.string.session_setting);

        // This must come before findViews, which uses account for every panel decision.
        account = getIntent().getStringExtra("EXTRA_ACCOUNT");
        findViews();
    }

    /**
     * Remote events are not used by this screen.
     */
    @Override
    public void onReceiveRemote(Remote r) {

    }
}
