/*
 * Hosts a recording view for a voice message in one chat session, and is started for a result by
 * the caller. It reads the session id and type, wires an AudioRecordHelper to the
 * DoubleClickRecordView, and asks for audio permission 50 ms later. Recording starts on grant and
 * the screen closes on denial. The recording is stopped on back and in onStop, and is completed
 * when the window loses focus.
 */
package im.yixin.b.qiye.module.session.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.service.meeting.MeetingPluginHelper;

import app.dialog.DialogHelper;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.module.session.helper.AudioRecordHelper;
import im.yixin.b.qiye.module.session.view.DoubleClickRecordView;
import im.yixin.qiye.R;

import permission.PermissionCallback;

public class AudioSendActivity extends TActionBarActivity {

    private String sessionId;
    private SessionTypeEnum sessionType;

    DoubleClickRecordView recordView;
    /**
     * Created in initView during onCreate; the later lifecycle methods rely on it already
     * existing.
     */
    AudioRecordHelper audioRecorder;

    private void initView() {
        recordView = findView(R.id.dc_record_view);
        audioRecorder = new AudioRecordHelper(this, recordView, sessionId, sessionType);
        recordView.setRecordCallback(audioRecorder);

        // The permission request is posted 50 ms after setup instead of run straight away in
        // onCreate.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionHelper.requestPermission(getContext(), AccountUtils.Permissions.getAudioPermissions(), 1010, result -> {
                    if(result.granted){
                        audioRecorder.startRecording();
                    } else if(result.isDataString()){
                        PermissionHelper.processPermissionResults(AudioSendActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED}, AppCache.getString(R.string.permission_dialog_title), new PermissionCallback() {
                            @Override
                            public void onPermissionAllowed() {

                            }

                            @Override
                            public void onPermissionDenied() {
                                AudioSendActivity.this.finish();
                            }
                        });
                    } else {
                        AudioSendActivity.this.finish();
                    }
                });
            }
        }, 50);
    }

    private void readIntentArgs() {
        sessionId = getIntent().getStringExtra("session");
        sessionType = (SessionTypeEnum) getIntent().getSerializableExtra("session_type");
    }

    /**
     * Does nothing while a meeting is busy, so the caller then gets no activity result at all.
     */
    public static void start(Activity activity, String sessionId, SessionTypeEnum sessionType, int requestCode) {
        if (MeetingPluginHelper.isBusy()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, AudioSendActivity.class);
        intent.putExtra("session", sessionId);
        intent.putExtra("session_type", sessionType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the recording is stopped with true, unlike the false passed in
        // onStop.
        super.onBackPressed();
        if (audioRecorder != null) {
            audioRecorder.stopRecording(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on so it does not turn off while recording.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.audio_record_activity);
        readIntentArgs();

        initView();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1010 matches the request in initView. A grant starts recording; a denial
        // shows a dialog whose button closes the screen.
        if (requestCode == 1010) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    audioRecorder.startRecording();
                } else {
                    DialogHelper.showSingleButtonDialog(this, R.string.permission_dialog_title, R.string.open_audio_permission, R.string.login_kickout_ok, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (audioRecorder != null) {
            audioRecorder.stopRecording(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus) {
            // Losing window focus, for example to a dialog or the notification shade, makes the
            // recorder complete any recording in progress.
            audioRecorder.completeIfRecording();
        }
    }
}
