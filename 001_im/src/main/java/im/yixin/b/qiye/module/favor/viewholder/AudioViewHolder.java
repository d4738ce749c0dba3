/*
 * Renders a favorited voice message. After the shared header is filled, the attachment's duration
 * is shown in seconds and the voice icon's frame animation is reset. playVoice and stopVoice act
 * only when the icon background is an AnimationDrawable, and otherwise do nothing.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;

import im.yixin.qiye.R;

import app.ui.toast.DateUtil2;

/**
 * 类描述： 音频 item holder
 */
public class AudioViewHolder extends BaseViewHolder {

    private TextView tvVoiceTime;
    private ImageView ivVoice;

    @Override
    protected int getResId() {
        return R.layout.item_audio_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        ivVoice = (ImageView) findView(R.id.icon_voice);
        tvVoiceTime = (TextView) findView(R.id.voice_time);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        AudioAttachment attachment = getAttach(item);
        setVoiceTime(attachment.getDuration());
        // Stopping here puts the icon back on its resting frame, so a holder reused for another
        // row does not show an animation left running.
        stopVoice();
    }

    /**
     * 播放语音
     */
    private void playVoice() {
        if (ivVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) ivVoice.getBackground();
            animation.start();
        }
    }

    /**
     * 设置多媒体时长
     */
    private void setVoiceTime(long milliSeconds) {
        // A negative seconds value leaves the label empty. Otherwise the number is followed by a
        // double quote; for example, 12 seconds is shown as 12".
        long duration = DateUtil2.toSeconds(milliSeconds);
        if (duration >= 0) {
            tvVoiceTime.setText(String.valueOf(duration) + "\"");
        } else {
            tvVoiceTime.setText("");
        }
    }

    /**
     * 停止播放语音
     */
    private void stopVoice() {
        if (ivVoice.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) ivVoice.getBackground();
            animation.stop();
            // Selecting frame 0 after stopping leaves the icon on its first frame rather than
            // wherever the animation halted.
            animation.selectDrawable(0);
        }
    }
}
