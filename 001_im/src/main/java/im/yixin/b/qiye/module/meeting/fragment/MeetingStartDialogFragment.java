/*
 * Shows a fixed-width dialog where the user picks camera and microphone state and whether to see
 * the prompt again, then starts a meeting. The switches are seeded from AppPreferences in
 * onViewCreated, and the tips switch writes its inverted value back on every toggle. Pressing
 * start does one of two things. If an IActionCallback was set through setActionCallback, the
 * dialog passes it the two switch values. Otherwise it saves them when the tips switch is on and
 * runs startMeeting, which creates a channel through NimAVKit and, only after that succeeds, asks
 * StartMeetingViewModel to start the meeting.
 */
package im.yixin.b.qiye.module.meeting.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;

import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.viewmodel.StartMeetingViewModel;
import im.yixin.b.qiye.support.AllowStateLossDialogFragment;
import im.yixin.qiye.R;

import app.preferences.AppPreferences;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

public class MeetingStartDialogFragment extends AllowStateLossDialogFragment {

    private View mCloseBtn;
    private SwitchButton mOpenCameraSwitch;
    private SwitchButton mOpenMicrophoneSwitch;
    private SwitchButton mLastTipsShowSwitch;
    private View mStartMeetingBtn;
    private View mBottomCloseBtn;
    private StartMeetingViewModel mViewModel;
    /**
     * Fetched in onViewCreated; when it is null the camera and microphone switches keep their
     * layout defaults instead of the saved preferences.
     */
    private NESettingsService settingsService;
    /**
     * Stays null unless setActionCallback is called; when set, the start button skips both
     * preference saving and startMeeting.
     */
    private IActionCallback mActionCallback;

    public static MeetingStartDialogFragment newInstance(){
        return new MeetingStartDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_nim_meeting_start_settings_layout, container);
        mCloseBtn = view.findViewById(R.id.close_dialog_btn);
        mOpenCameraSwitch = (SwitchButton)view.findViewById(R.id.open_camera_switch);
        mOpenMicrophoneSwitch = (SwitchButton)view.findViewById(R.id.open_microphone_switch);
        mLastTipsShowSwitch = (SwitchButton)view.findViewById(R.id.next_tips_show_switch);
        mStartMeetingBtn = view.findViewById(R.id.start_meeting_btn);
        mBottomCloseBtn = view.findViewById(R.id.bottom_close_btn);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A zero ColorDrawable is fully transparent, so only the inflated layout is drawn, not the
        // default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Width is fixed at 360 dp converted to pixels, and height wraps the content.
        int width = ScreenUtil.dpToPx(360.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        settingsService = NEMeetingKit.getInstance().getSettingsService();
        // Scoped to this fragment, so the model lives as long as the dialog does.
        mViewModel = ViewModelProviders.of(this).get(StartMeetingViewModel.class);
        mCloseBtn.setOnClickListener(__ ->{
            dismissAllowingStateLoss();
        });
        mBottomCloseBtn.setOnClickListener(__ ->{
            dismissAllowingStateLoss();
        });

        if(settingsService != null){
            boolean cameraOpen = AppPreferences.isNimMeetingStartCameraSwitch();
            mOpenCameraSwitch.setChecked(cameraOpen);
            boolean micphoneOpen= AppPreferences.isNimMeetingStartMicSwitch();
            mOpenMicrophoneSwitch.setChecked(micphoneOpen);
        }
        // The switch is stored inverted: checked means the tips-show preference is false, and the
        // listener below keeps that inversion on each toggle.
        mLastTipsShowSwitch.setChecked(!AppPreferences.isNimMeetingStartTipsShow());
        mLastTipsShowSwitch.setOnChangedListener((view1, isChecked) -> {
            AppPreferences.setNimMeetingStartTipsShow(!isChecked);
        });
        mStartMeetingBtn.setOnClickListener(__ ->{

            if (mActionCallback != null) {
                mActionCallback.onClickStartMeeting(mOpenCameraSwitch.isChecked(), mOpenMicrophoneSwitch.isChecked());
            } else {
                // Camera and microphone choices are saved only when the tips switch is checked;
                // otherwise the stored values stay unchanged.
                if(mLastTipsShowSwitch.isChecked()){
                    AppPreferences.setNimMeetingStartCameraSwitch(mOpenCameraSwitch.isChecked());
                    AppPreferences.setNimMeetingStartMicSwitch(mOpenMicrophoneSwitch.isChecked());
                }
                startMeeting();
            }
        });
    }

    public void setActionCallback(IActionCallback actionCallback) {
        this.mActionCallback = actionCallback;
    }

    private void startMeeting() {
        // The meeting is started only after channel creation succeeds; on failure or exception a
        // toast is shown and the dialog stays open.
        NimAVKit.getInstance().createChannelForApp(true, new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onSuccess(ChannelFullInfo param) {
                // Switch states are read when the channel callback fires, not at click time, so a
                // toggle made while the request is pending is what gets used.
                mViewModel.startMeeting(mOpenCameraSwitch.isChecked(), mOpenMicrophoneSwitch.isChecked(), (code, msg, data) -> {
                    // Code 0 dismisses the dialog, and every other code resets the kit state with
                    // updateState(0). Only -7 also logs out and dismisses, and -1 shows its
                    // message through the fragment context while attached, else through ToastUtil.
                    if(code == 0){
                        NimAVKit.getInstance().addMeetingListener(false, null);
                        dismissAllowingStateLoss();
                    }else if(code == -7){
                        SdkAuthenticator.getInstance().logout(false);
                        dismissAllowingStateLoss();
                        ToastUtil.showToast(msg);
                        NimAVKit.getInstance().updateState(0);
                    }else if(code == -1){
                        if (getContext() != null) {
                            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtil.showToast(msg);
                        }
                        NimAVKit.getInstance().updateState(0);
                    }else{
                        ToastUtil.showToast(msg);
                        NimAVKit.getInstance().updateState(0);
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                ToastUtil.showToast(AppCache.getString(R.string.create_conference_fail));
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtil.showToast(AppCache.getString(R.string.create_conference_fail));
            }
        });
    }

    /**
     * Receives the switch states at the moment start is pressed; with it set, the dialog neither
     * saves preferences nor starts the meeting itself.
     */
    public interface IActionCallback{
        void onClickStartMeeting(boolean cameraOpen, boolean micphoneOpen);
    }
}
