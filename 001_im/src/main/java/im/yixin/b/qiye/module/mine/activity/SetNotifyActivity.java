/*
 * Notification settings screen with rows for message push, vibrate and ring, plus an optional row
 * from the calling-show plugin. initView builds a SettingItem2 wrapper per row, seeds vibrate and
 * ring from the status bar config, and shows or hides them from the stored push toggle. Switch
 * changes flow from SettingItem2 to onSettingToggled, which stores ring and vibrate at once but
 * sends push changes through MixPushService and updates the rows in its callback. The plugin row
 * is added when its preference is loaded, refreshed on remote action 2306, and told about destroy
 * and permission results.
 */
package im.yixin.b.qiye.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.netease.service.PluginCenter;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;
import app.dialog.DialogManager;
import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;

/**
 * 通知设置
 */
public class SetNotifyActivity extends TActionBarActivity {
    /**
     * Row wrappers created in initView, which must run before refreshToggles or onSettingToggled
     * use them.
     */
    SettingItem2 msgPushItem;
    SettingItem2 vibrateItem;
    SettingItem2 ringItem;
    /**
     * Set only when the calling-show plugin adds its row and null otherwise, so every use checks
     * for null.
     */
    private View callingShowView;

    private void initView() {
        setTitle(R.string.settings_notify);
        // The vibrate and ring switches start from the current status bar config; the push row
        // shows only a status text.
        StatusBarNotificationConfig sbConfig = NimPluginHelper.getStatusConfig();
        msgPushItem = new SettingItem2(findViewById(im.yixin.qiye.mine.R.id.item_setting_msg_push));
        msgPushItem.setTitle(this, R.string.settings_push_msg);
        vibrateItem = new SettingItem2(findViewById(im.yixin.qiye.mine.R.id.item_setting_vibrate));
        vibrateItem.setTitle(this, R.string.settings_vibrate);
        vibrateItem.setChecked(sbConfig.vibrate);
        ringItem = new SettingItem2(findViewById(im.yixin.qiye.mine.R.id.item_setting_ring));
        ringItem.setTitle(this, R.string.settings_ring);
        ringItem.setChecked(sbConfig.ring);

        // The stored push toggle decides whether the vibrate and ring rows are shown at start.
        boolean toggleEnabled = NimPluginHelper.getNotificationToggle();
        refreshToggles(toggleEnabled);
        initCallingShowSetting();
    }

    @Override
    public void onReceiveRemote(final Remote r) {
        if (r == null) {
            return;
        }
        // Only action 2306 is handled: if the calling-show preference is now loaded the plugin row
        // is added and shown, otherwise any existing row is hidden.
        if (r.getAction() == 2306) {
            if (AppPreferences.isCallShowLoad()) {
                initCallingShowSetting();
                if (callingShowView != null) {
                    callingShowView.setVisibility(View.VISIBLE);
                }
            } else {
                if (callingShowView != null) {
                    callingShowView.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SetNotifyActivity.class);
        context.startActivity(intent);
    }

    private void initCallingShowSetting() {
        if (AppPreferences.isCallShowLoad() && PluginCenter.getCallingShowPlugin() != null) {
            callingShowView = PluginCenter.getCallingShowPlugin()
                    .addCallingShowSettingView(this, (ViewGroup) findViewById(im.yixin.qiye.mine.R.id.container));
        }
    }

    /**
     * Routes by the row's view id, because SettingItem2 passes its item view rather than the
     * switch; synchronized on the activity so these dispatches run one at a time.
     */
    public synchronized void onSettingToggled(final View v, boolean state) {
        if (v.getId() == im.yixin.qiye.mine.R.id.item_setting_msg_push) {
            setMsgPushEnabled(state);
        } else if (v.getId() == im.yixin.qiye.mine.R.id.item_setting_vibrate) {
            setVibrateEnabled(state);
        } else if (v.getId() == im.yixin.qiye.mine.R.id.item_setting_ring) {
            setRingEnabled(state);
        }
    }

    private void setMsgPushEnabled(final boolean state) {

        // A loading dialog covers the asynchronous push call, and every callback branch dismisses
        // it.
        DialogManager.showLoading(getContext());
        NIMClient.getService(MixPushService.class).enable(state).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                DialogManager.dismissDialog();
                // The stored toggle and notification state change only after success, so a plain
                // failure leaves them as they were.
                NimPluginHelper.setNotificationToggle(state);
                NimPluginHelper.toggleNotification(state);
                refreshToggles(state);
            }

            @Override
            public void onFailed(int code) {
                DialogManager.dismissDialog();
                // The rows first revert to the previous state, undoing the switch change.
                refreshToggles(!state);

                // Code 2 is handled like success, so the new state is stored, applied and shown
                // after the revert above; code 416 and any other code only show different toasts.
                if (code == 2) {
                    NimPluginHelper.setNotificationToggle(state);
                    NimPluginHelper.toggleNotification(state);
                    refreshToggles(state);
                } else if (code == 416) {
                    ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid791));
                } else {
                    ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid792));
                }
            }

            @Override
            public void onException(Throwable throwable) {
                // An exception shows the generic failure toast without refreshing the rows.
                DialogManager.dismissDialog();
                ToastUtil.showToast(getContext(), AppCache.getString(R.string.auto_gen_stringid792));
            }
        });
    }

    private void setRingEnabled(boolean state) {
        // Ring and vibrate are stored at once, with no remote call or loading dialog.
        NimPluginHelper.setRing(state);
    }

    private void setVibrateEnabled(boolean state) {
        NimPluginHelper.setVibrate(state);
    }

    /**
     * enable false shows the push status as off and hides the vibrate and ring rows with their
     * switches; enable true shows them.
     */
    private void refreshToggles(boolean enable) {
        msgPushItem.setStatusText(enable);

        vibrateItem.setItemVisible(enable);
        ringItem.setItemVisible(enable);
    }

    /**
     * Wraps one included setting row; as an inner class it uses the activity for resources and for
     * forwarding switch changes.
     */
    public class SettingItem2 {
        public View itemView;
        public TextView title;
        public TextView desc;
        public SwitchButton toggle;
        public ImageView arrow;

        public SettingItem2(View view) {
            itemView = view;
            initViews();
        }

        private void initViews() {
            title = itemView.findViewById(R.id.item_title);
            desc = itemView.findViewById(R.id.item_right_desc);
            title.setTextColor(getResources().getColor(R.color.color_black_111111));
            arrow = itemView.findViewById(R.id.iv_right);
            // The arrow and switch start hidden; in this class only setItemVisible shows a switch
            // again, so the push row keeps only its status text.
            arrow.setVisibility(View.GONE);
            toggle = itemView.findViewById(R.id.setting_item_toggle);
            toggle.setVisibility(View.GONE);
            toggle.setOnChangedListener(this::onToggleChanged);
        }

        /**
         * Passes itemView, not the switch view, so onSettingToggled can match the row id.
         */
        private void onToggleChanged(View view, boolean state) {
            SetNotifyActivity.this.onSettingToggled(itemView, state);
        }

        public void setChecked(boolean checked) {
            toggle.setChecked(checked);
        }

        public void setStatusText(boolean enable) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(enable ? "已开启" : "已关闭");
        }

        public void setTitle(Context ctx, int titleId) {
            title.setText(ctx.getResources().getString(titleId));
        }

        public void setItemVisible(boolean visible) {
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The switch copies the row's visibility, so a hidden row also has a hidden switch.
            toggle.setVisibility(itemView.getVisibility());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(im.yixin.qiye.mine.R.layout.activity_set_notify);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Lets the calling-show plugin leave its setting view before the activity is destroyed.
        if (PluginCenter.getCallingShowPlugin() != null) {
            PluginCenter.getCallingShowPlugin().quitSettingView(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PluginCenter.getCallingShowPlugin() != null) {
            // Activity results and permission results both go to the plugin with the request code.
            PluginCenter.getCallingShowPlugin().onPermissionGrantBack(this, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PluginCenter.getCallingShowPlugin() != null) {
            PluginCenter.getCallingShowPlugin().onPermissionGrantBack(this, requestCode);
        }
    }
}
