/*
 * Shows a dialog for entering a meeting number and joining it with camera and microphone choices
 * taken from AppPreferences. newInstance(String) fills in a known meeting id, hides the input and
 * shows the tips switch panel; the no-argument factory leaves the input visible. A text watcher
 * clears errors and enables the join button only while the input has text. Joining first creates a
 * channel through NimAVKit, then passes the trimmed number and switch states to
 * JoinMeetingViewModel, whose result code decides whether the dialog closes, the SDK logs out, or
 * an error is shown.
 */
package im.yixin.b.qiye.module.meeting.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingKit;
import com.netease.yunxin.kit.meeting.sdk.NESettingsService;

import audio.KeyboardUtils;

import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.meeting.NimAVKit;
import im.yixin.b.qiye.module.meeting.SdkAuthenticator;
import im.yixin.b.qiye.module.meeting.view.MeetingInputEditText;
import im.yixin.b.qiye.module.meeting.viewmodel.JoinMeetingViewModel;
import im.yixin.b.qiye.support.AllowStateLossDialogFragment;
import im.yixin.qiye.R;

import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;

import app.preferences.AppPreferences;

/**
 * 加入会议dialog
 */
public class MeetingJoinDialogFragment extends AllowStateLossDialogFragment {
    private View mCloseBtn;
    private MeetingInputEditText mMeetingNumberEd;
    private SwitchButton mOpenCameraSwitch;
    private SwitchButton mOpenMicrophoneSwitch;
    private TextView mJoinMeetingBtn;
    private TextView mErrorTipsText;
    private SwitchButton mLastTipsShowSwitch;
    private View mBottomCloseBtn;
    private View mLastTipShowPanel;

    private JoinMeetingViewModel mJoinMeetingViewModel;
    /**
     * Only newInstance(String) sets this flag, even for a null id. The prefill branch also needs a
     * non-empty id, but failure handling checks the flag alone: after newInstance(null) the input
     * is visible, yet a failed join toasts and dismisses instead of showing inline tips.
     */
    private boolean haveExternMeetingId = false;
    private String externMeetingId = null;

    private NESettingsService settingsService;


    public static MeetingJoinDialogFragment newInstance() {
        return new MeetingJoinDialogFragment();
    }

    public static MeetingJoinDialogFragment newInstance(String extraMeetingId) {
        MeetingJoinDialogFragment dialog = new MeetingJoinDialogFragment();
        dialog.externMeetingId = extraMeetingId;
        dialog.haveExternMeetingId = true;
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_nim_meeting_join_layout, container);
        mCloseBtn = root.findViewById(R.id.close_dialog_btn);
        mMeetingNumberEd = (MeetingInputEditText) root.findViewById(R.id.meeting_number_ed);
        // Only the input gets a null check here; the other views are used without one in
        // onViewCreated.
        if (mMeetingNumberEd != null) {
            mMeetingNumberEd.setHint(R.string.enter_conference_id);
        }
        mOpenCameraSwitch = (SwitchButton) root.findViewById(R.id.open_camera_switch);
        mOpenMicrophoneSwitch = (SwitchButton) root.findViewById(R.id.open_microphone_switch);
        mJoinMeetingBtn = (TextView) root.findViewById(R.id.join_meeting_btn);
        mErrorTipsText = (TextView) root.findViewById(R.id.error_tips_text);
        mLastTipsShowSwitch = (SwitchButton) root.findViewById(R.id.next_tips_show_switch);
        mBottomCloseBtn = root.findViewById(R.id.bottom_close_btn);
        mLastTipShowPanel = root.findViewById(R.id.show_next_tips_panel);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        int width = ScreenUtil.dpToPx(360.0F);
        getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        settingsService = NEMeetingKit.getInstance().getSettingsService();
        // ViewModelProviders.of(this) scopes the model to this fragment rather than to the host
        // activity.
        mJoinMeetingViewModel = ViewModelProviders.of(this).get(JoinMeetingViewModel.class);
        mCloseBtn.setOnClickListener(v -> dismissAllowingStateLoss());
        mBottomCloseBtn.setOnClickListener(v -> dismissAllowingStateLoss());

        boolean openCam = AppPreferences.isNimMeetingStartCameraSwitch();
        mOpenCameraSwitch.setChecked(openCam);
        boolean openMic = AppPreferences.isNimMeetingStartMicSwitch();
        mOpenMicrophoneSwitch.setChecked(openMic);

        mJoinMeetingBtn.setOnClickListener(v -> joinMeeting());

        mMeetingNumberEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // reset error tips
                mErrorTipsText.setText(null);
                // 重置输入框背景
                mMeetingNumberEd.setNormal();

                // update join button
                boolean joinEnable = !TextUtils.isEmpty(s);
                // The button is enabled for any non-empty text, including whitespace, so "  "
                // enables it even though joinMeeting trims that to an empty number. The colors
                // read from getActivity(), so this watcher requires the fragment to be attached.
                mJoinMeetingBtn.setEnabled(joinEnable);
                mJoinMeetingBtn.setTextColor(joinEnable ? getActivity().getResources().getColor(R.color.fn_green) : getActivity().getResources().getColor(R.color.page_unchecked));
            }
        });

        // The preference stores the opposite of the switch: a stored false shows the switch
        // checked, and the listener writes back !on so the two stay inverted.
        boolean showTips = !AppPreferences.isNimMeetingStartTipsShow();
        mLastTipsShowSwitch.setChecked(showTips);
        mLastTipsShowSwitch.setOnChangedListener((v, on) -> {
            AppPreferences.setNimMeetingStartTipsShow(!on);
        });
        // 存在externalMeetingId
        if (haveExternMeetingId && !TextUtils.isEmpty(externMeetingId)) {
            mLastTipShowPanel.setVisibility(View.VISIBLE);
            // setText fires afterTextChanged, which enables the join button even though the input
            // is hidden, so an external id can be joined without typing.
            mMeetingNumberEd.setText(externMeetingId);
            mMeetingNumberEd.setVisibility(View.GONE);
        } else {
            mLastTipShowPanel.setVisibility(View.GONE);
            mMeetingNumberEd.setVisibility(View.VISIBLE);
        }
        // Focus and a forced keyboard are requested 200 ms after view creation, only when the
        // input is visible.
        new Handler().postDelayed(() -> {
            if (mMeetingNumberEd.getVisibility() != View.VISIBLE) {
                return;
            }
            mMeetingNumberEd.requestFocus();
            KeyboardUtils.showKeyboardForced(mMeetingNumberEd);
        }, 200L);
    }

    /**
     * A channel is created first and the meeting is joined only in onSuccess. The trimmed number
     * is read at that moment, not when the button was tapped. Failure and exception callbacks show
     * the error tips, and the dialog stays open.
     */
    private void joinMeeting() {
        // The meeting is joined only after the channel has been created; the boolean argument is
        // passed through to NimAVKit unchanged.
        NimAVKit.getInstance().createChannelForApp(false, new RequestCallback<ChannelFullInfo>() {
            @Override
            public void onSuccess(ChannelFullInfo param) {
                String meetingNum = mMeetingNumberEd.getText().toString().trim();
                mJoinMeetingViewModel.joinMeeting(
                        meetingNum,
                        mOpenCameraSwitch.isChecked(),
                        mOpenMicrophoneSwitch.isChecked(),
                        (code, errorMsg, msg) -> {
                            // Only code 0 adds the meeting listener and closes the dialog; every
                            // other handled code resets the NimAVKit state to 0.
                            if (code == 0) {
                                NimAVKit.getInstance().addMeetingListener(false, null);
                                ToastUtil.showToast(AppCache.getString(R.string.joining_conference_success));
                                dismissAllowingStateLoss();
                            } else if (code == -7) {
                                SdkAuthenticator.getInstance().logout(false);
                                NimAVKit.getInstance().updateState(0);
                            } else if (code == -1) {
                                // The input is marked as an error even in the external-id case,
                                // where it is hidden and the dialog then closes.
                                mMeetingNumberEd.setError();
                                if (haveExternMeetingId) {
                                    ToastUtil.showToast(getActivity(), R.string.nim_meeting_join_failed_has_end);
                                    MeetingJoinDialogFragment.this.dismissAllowingStateLoss();
                                } else {
                                    mErrorTipsText.setText(R.string.nim_meeting_join_failed_tips);
                                }
                                NimAVKit.getInstance().updateState(0);
                            } else {
                                // Any other non-zero code shows a non-empty errorMsg as a toast;
                                // an empty one is handled the same way as code -1.
                                mMeetingNumberEd.setError();
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    ToastUtil.showToast(getActivity(), errorMsg);
                                    NimAVKit.getInstance().updateState(0);
                                } else {
                                    if (haveExternMeetingId) {
                                        ToastUtil.showToast(getActivity(), R.string.nim_meeting_join_failed_has_end);
                                        MeetingJoinDialogFragment.this.dismissAllowingStateLoss();
                                    } else {
                                        if (TextUtils.isEmpty(errorMsg)) {
                                            mErrorTipsText.setText(R.string.nim_meeting_join_failed_tips);
                                        } else {
                                            mErrorTipsText.setText(errorMsg);
                                        }
                                    }
                                    NimAVKit.getInstance().updateState(0);
                                }
                            }
                        });
            }

            @Override
            public void onFailed(int code) {
                // The failure code is ignored, the input is not marked as an error, and the
                // NimAVKit state is not reset here.
                mErrorTipsText.setText(R.string.nim_meeting_join_failed_tips);
            }

            @Override
            public void onException(Throwable exception) {
                mErrorTipsText.setText(R.string.nim_meeting_join_failed_tips);
            }
        });

    }
}
