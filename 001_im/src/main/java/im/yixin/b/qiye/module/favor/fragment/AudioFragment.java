/*
 * Plays back a saved voice favorite: the attachment is read from the fragment arguments, its
 * length is shown in seconds, and a checkable button drives playback. Checking the button resolves
 * a local file, downloading it first when needed, then starts a VoicePlayer that also moves the
 * progress bar; unchecking pauses it. The button's checked state doubles as the play state, so the
 * failure paths toggle it back. The player is paused in onPause and released when the view is
 * destroyed.
 */
package im.yixin.b.qiye.module.favor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import download.DownloadCallback;
import download.DownloadItem;
import download.DownloadManager;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.service.audiovideo.AVPluginHelper;

import app.voice.VoicePlayer;
import app.voice.VoicePlayerListener;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.qiye.R;

import java.io.File;

import storage.StorageType;
import storage.StorageHelper;

import app.util.Md5Utils;

import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

/**
 * 收藏功能相关——语音类型的收藏详情
 */
public class AudioFragment extends TFragment {
    private ProgressBar pbAudio;
    private TextView tvAudioTime;
    private AudioAttachment audioAttachment;
    /**
     * Created lazily by startPlay and set back to null in onDestroyView, so a recreated view
     * builds a fresh player.
     */
    private VoicePlayer audioControl;
    private CheckedTextView btnAudioControl;

    public static AudioFragment newInstance(FavorModel favor) {
        Bundle args = new Bundle();
        // The same argument key is read back in onActivityCreated.
        args.putSerializable("EXTRA_FAVOR", favor);
        AudioFragment fragment = new AudioFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_favor, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnAudioControl = findView(R.id.audio_control);
        pbAudio = findView(R.id.progress);
        tvAudioTime = findView(R.id.audio_time);
        FavorModel favor = (FavorModel) getArguments().getSerializable("EXTRA_FAVOR");

        final AudioAttachment attachment = (AudioAttachment) FavorHelper.getAttach(favor);

        audioAttachment = attachment;
        setVoiceTime(attachment.getDuration());
        btnAudioControl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 此处判断用户权限
                if (!AVPluginHelper.allowChat(false)) {
                    return;
                }
                // The button is toggled first and its new state decides the action: checked starts
                // or resumes playback, unchecked pauses.
                btnAudioControl.toggle();
                if (btnAudioControl.isChecked()) {
                    checkAndDownloadAttach(attachment);
                } else {
                    audioControl.pause();
                }
            }
        });
    }

    /**
     * The player is built on the first call for each view. Later calls resume it and ignore filePath.
     */
    private void startPlay(String filePath) {
        if (audioControl == null) {
            audioControl = new VoicePlayer(filePath);
            audioControl.setListener(new VoicePlayerListener() {
                @Override
                public void onPlayStart() {
                }

                @Override
                public void onPlayStop(int stopPosition, int duration) {
                    // A stop within 80 ms of the end counts as finished and resets the bar; with a
                    // 5000 ms clip, stopping at 4950 gives 5030 >= 5000 so the bar goes to 0,
                    // while stopping at 3000 leaves it at 3000.
                    pbAudio.setProgress(stopPosition + 80 >= duration ? 0 : stopPosition);
                    btnAudioControl.setChecked(false);
                }

                @Override
                public void onPlayError() {
                    ToastUtil.showToast(getActivity(), getString(R.string.audio_play_error));
                    // Reverts the checked state set by the click, so the button shows stopped
                    // again.
                    btnAudioControl.toggle();
                }

                @Override
                public void onPlayerInit(int durationMSecond) {
                    // The bar is scaled in milliseconds: its max is the reported duration and
                    // onPlaying sets the current position in the same unit.
                    pbAudio.setMax(durationMSecond);
                }

                @Override
                public void onPlaying(int ms, int durationMSecond) {
                    pbAudio.setProgress(ms);
                }

                @Override
                public void onComplete(int stopPosition) {
                    pbAudio.setProgress(0);
                    btnAudioControl.setChecked(false);
                }
            });
        }
        audioControl.play();
    }

    private void setVoiceTime(long duration) {
        long second = DateUtil2.toSeconds(duration);//将毫秒转为秒
        // A negative result clears the label instead of showing a negative count; otherwise the
        // seconds are followed by a double-quote sign.
        if (second >= 0) {
            tvAudioTime.setText("" + second + "\"");//duration
        } else {
            tvAudioTime.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (audioControl != null) {
            audioControl.release();
            audioControl = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases, so the player and its position are kept until the view is
        // destroyed.
        if (audioControl != null) {
            audioControl.pause();
        }
    }

    // ////////////////////Audio部分控制逻辑/////////////////////////////////

    private static class AudioDownload implements DownloadItem {
        private AudioAttachment audio;
        private String localUrl;

        public AudioDownload(AudioAttachment audio, String loc) {
            this.audio = audio;
            this.localUrl = loc;
        }

        @Override
        public String getLocalUrl() {
            return localUrl;
        }

        @Override
        public String getRemoteUrl() {
            return audio.getUrl();
        }

        @Override
        public long getSize() {
            return audio.getSize();
        }
    }

    /**
     * 检查并下载音频文件
     */
    private void checkAndDownloadAttach(final AudioAttachment attach) {
        if (TextUtils.isEmpty(attach.getPath())) { // 没有path表示没有下载
            // The local path is derived from the MD5 of the attachment's save path under audio
            // storage, so the same attachment maps to the same file and an earlier download is
            // reused.
            final String localUrl = StorageHelper.getReadyFilePath(
                    Md5Utils.md5OfString(attach.getPathForSave()),
                    StorageType.TYPE_AUDIO);
            // A null path means no storage location was available; the user is told and the button
            // is unchecked again.
            if (null == localUrl) {
                ToastUtil.showToast(getActivity(), R.string.audio_download_error); // hint
                btnAudioControl.toggle();

            } else {
                File loc = new File(localUrl);
                if (loc.exists()) {
                    startPlay(localUrl);
                } else {
                    AudioDownload audioDownload = new AudioDownload(attach, localUrl);
                    DownloadManager.getInstance().download(audioDownload, new DownloadCallback<AudioDownload>() {
                        @Override
                        public void onStart(AudioDownload item) {
                            // The button is disabled while downloading so further clicks cannot
                            // start a second download.
                            btnAudioControl.setEnabled(false);
                        }

                        @Override
                        public void onSuccess(AudioDownload item) {
                            // The UI is touched only while isDestroyed reports false, since the
                            // download can finish after the fragment is gone.
                            if (!isDestroyed()) {
                                btnAudioControl.setEnabled(true);
                                startPlay(item.getLocalUrl());
                            }
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onFailed(String error) {
                            // A failed download re-enables the button and reverts its checked
                            // state so the user can try again.
                            if (!isDestroyed()) {
                                ToastUtil.showToast(getActivity(), R.string.audio_download_error);
                                btnAudioControl.setEnabled(true);
                                btnAudioControl.toggle();
                            }
                        }
                    });
                }
            }
        } else {
            // A non-empty path is played directly with no download step.
            startPlay(attach.getPath());
        }
    }
}
