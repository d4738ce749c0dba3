/*
 * Meeting settings screen. Camera and microphone defaults are kept in AppPreferences, while the
 * show-elapsed-time option lives in the meeting SDK's settings service. initData loads the three
 * switches and fetches the personal meeting number asynchronously. onStart attaches the fragment
 * as the switches' listener, and OnChanged writes each change back to its own store. OnChanged
 * depends on settingsService, which initData assigns.
 */
package im.yixin.b.qiye.module.meeting.view;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import com.netease.yunxin.kit.meeting.sdk.NEAccountService;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;

import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.common.util.StatusBarUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.base.BaseFragment;
import im.yixin.qiye.R;
import im.yixin.qiye.meeting.databinding.FragmentMeetingSettingsBinding;

import app.preferences.AppPreferences;

import toast.ToastUtils;

public class MeetingSettingsFragment extends BaseFragment<FragmentMeetingSettingsBinding> implements SwitchButton.OnCheckedChangeListener{

    private NESettingsService settingsService;


    @Override
    protected FragmentMeetingSettingsBinding getViewBinding() {
        return FragmentMeetingSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        // Kept in a field because OnChanged writes the elapsed-time switch through it.
        settingsService = NEMeetingKit.getInstance().getSettingsService();
        boolean hasMic = AppPreferences.isNimMeetingStartMicSwitch();
        binding.switchMicrophone.setChecked(hasMic);
        boolean hasCame = AppPreferences.isNimMeetingStartCameraSwitch();
        binding.switchCamera.setChecked(hasCame);
        boolean showTime = settingsService.isShowMyMeetingElapseTimeEnabled();
        binding.switchTime.setChecked(showTime);

        NEAccountService accountService = NEMeetingKit.getInstance().getAccountService();
        // With no account service the number can't be fetched, and this is shown the same way as a
        // failed request.
        if (accountService == null) {
            onGetPersonalMeetingIdError();
        } else {
            accountService.getAccountInfo((resultCode, resultMsg, data) -> {
                // The callback can arrive after the fragment is detached; in that case binding is
                // not touched.
                if (!isAdded()) {
                    return;
                }
                // Any non-zero code or missing data shows the --- placeholder and the failure
                // toast.
                if (resultCode != 0 || data == null) {
                    onGetPersonalMeetingIdError();
                } else {
                    binding.tvMeetingId.setText(data.meetingNum);
                }
            });
        }
    }

    private void onGetPersonalMeetingIdError() {
        binding.tvMeetingId.setText("---");
        ToastUtils.show(AppCache.getString(R.string.obtain_conference_id_fail));
    }


    @Override
    protected void initView() {
        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here rather than beside initData's setChecked calls, so loading
        // the saved values doesn't write them back, as long as initData runs first.
        binding.switchCamera.setOnChangedListener(this);
        binding.switchMicrophone.setOnChangedListener(this);
        binding.switchTime.setOnChangedListener(this);
    }

    private void initToolbar() {
        setHasOptionsMenu(true);
        StatusBarUtils.setStatusBarLightMode(getActivity(), true);
        TActionBarActivity activity = (TActionBarActivity) getActivity();
        activity.setDisplayHomeAsUpEnabled(false);
        Toolbar bar = binding.getRoot().findViewById(R.id.toolbar);
        activity.setSupportActionBar(bar);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        TextView titleView = (TextView) bar.findViewById(R.id.toolbar_title);
        titleView.setText(R.string.setting);
        ActionMenuView menuView = (ActionMenuView) bar.findViewById(R.id.action_menu_view);
        activity.getMenuInflater().inflate(R.menu.toolbar_left_arrow, menuView.getMenu());
        MenuItem item = menuView.getMenu().findItem(R.id.menu_back);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

    }

    @Override
    public void OnChanged(View v, boolean checkState) {

        // The switch is identified by its view id; any other id is ignored.
        int id = v.getId();
        if (id == R.id.switch_camera) {
            AppPreferences.setNimMeetingStartCameraSwitch(checkState);
        } else if (id == R.id.switch_microphone) {
            AppPreferences.setNimMeetingStartMicSwitch(checkState);
        } else if (id == R.id.switch_time) {
            settingsService.enableShowMyMeetingElapseTime(checkState);
        }
    }
}
