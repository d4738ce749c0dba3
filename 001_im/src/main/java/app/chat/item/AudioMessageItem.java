/*
 * Renders an audio chat message as a bubble whose width follows the clip length, with a frame
 * animation, a duration label, an unread dot and progress and alert states. bindContent lays the
 * bubble out for its direction, refreshes the status views, then syncs with the shared AppState
 * player: if this message is the player's current item it attaches playListener and animates,
 * otherwise it shows the duration. A tap either stops whatever is playing or starts this message,
 * and playListener then drives the label, the animation and the activity wake lock. reclaim
 * detaches playListener, but only if the player still holds it.
 */
package app.chat.item;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.sip.SipPluginHelper;

import app.audio.AppState;
import app.ui.toast.DateUtil2;
import app.ui.toast.ScreenUtil;
import app.ui.toast.ToastUtil;
import app.voice.BaseVoicePlayer;
import app.voice.PlayItem;
import app.preferences.EarphoneModePrefs;
import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.session.activity.BaseMessageActivity;
import im.yixin.b.qiye.module.session.module.list.AudioModeTip;
import im.yixin.qiye.R;

public class AudioMessageItem extends BaseMessageItem {

    /**
     * Used by calcBubbleWidth as a duration threshold in seconds, not as a pixel width: clips
     * longer than 120 seconds get the maximum width.
     */
    public static int maxBubbleWidth = 120;

    /**
     * One AppState instance is shared by all items, so its single callback slot is compared with
     * playListener before it is cleared.
     */
    private AppState audioPlayer;

    private TextView durationText;

    private View audioContainer;

    private View unreadIndicator;

    private ImageView playingAnimation;

    @Override
    protected void findViews() {
        durationText = (TextView) findChildView(R.id.message_item_audio_duration);
        audioContainer = findChildView(R.id.message_item_audio_container);
        unreadIndicator = findChildView(R.id.message_item_audio_unread_indicator);
        playingAnimation = (ImageView) findChildView(R.id.message_item_audio_playing_animation);

        audioPlayer = AppState.getInstance(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_audio;
    }

    @Override
    protected void bindContent() {
        // layoutBubble must run before initPlayback because it installs the animation-list
        // background, and startAnimation does nothing unless that background is an
        // AnimationDrawable.
        layoutBubble();
        updateStatusViews();
        initPlayback();

        // A file that is already transferring counts as available, so a second download is not
        // requested for it.
        if (!isAudioAvailable(message)) {
            downloadFile(false);
        }
    }

    @Override
    protected void onContentClick() {
        // Playback is refused while AVPluginHelper disallows chat or a SIP line is busy; only the
        // busy case shows a toast.
        if (!AVPluginHelper.allowChat(false)) return;
        if (SipPluginHelper.isSipLineBusy()) {
            ToastUtil.showToast(context, AppCache.getString(R.string.sip_call_busy));
            return;
        }
        BaseVoicePlayer player = this.audioPlayer;
        // A tap while any clip is playing only stops it, even if it belongs to another bubble; a
        // second tap is needed to start this one.
        if (player != null && player.isPlaying()) {
            audioPlayer.stopCurrent();
            return;
        }
        if (audioPlayer != null) {
            // Incoming audio can be played only once its attachment is fully transferred.
            if (message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() != AttachStatusEnum.transferred)
                return;

            // Only the unread dot is hidden here; the message status itself is not changed by this
            // method.
            if (message.getStatus() != MsgStatusEnum.read)
                unreadIndicator.setVisibility(View.GONE);

            boolean useEarphone = EarphoneModePrefs.isEarphoneMode();
            if (useEarphone) {
                AudioModeTip tip = AudioModeTip.instance;
                if (tip != null) tip.show();
            }

            audioPlayer.playAt(useEarphone ? 500L : 100L, message, playListener);
            audioPlayer.playWithAdapter(true, adapter, message);
        }

    }

    /**
     * Duration arrives in milliseconds and is converted to seconds, the unit calcBubbleWidth and
     * maxBubbleWidth use.
     */
    private void setBubbleWidth(long durationMs) {
        long second = DateUtil2.toSeconds(durationMs);
        int width = calcBubbleWidth(second, maxBubbleWidth);

        ViewGroup.LayoutParams params = audioContainer.getLayoutParams();
        params.width = width;
        audioContainer.setLayoutParams(params);
    }

    private void layoutBubble() {
        // Incoming bubbles put the animation on the left with 15 dp left padding; outgoing ones
        // mirror this and never show the unread dot.
        if (isIncoming()) {
            setGravity(playingAnimation, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            setGravity(durationText, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            audioContainer.setBackgroundResource(R.drawable.nim_message_item_left_selector);
            audioContainer.setPadding(ScreenUtil.dpToPx(15), ScreenUtil.dpToPx(8), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(8));
            playingAnimation.setBackgroundResource(R.drawable.nim_audio_animation_list_left);
        } else {
            setGravity(playingAnimation, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            setGravity(durationText, Gravity.CENTER_VERTICAL | Gravity.LEFT);
            unreadIndicator.setVisibility(View.GONE);
            audioContainer.setBackgroundResource(R.drawable.nim_message_item_right_selector);
            audioContainer.setPadding(ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(8), ScreenUtil.dpToPx(15), ScreenUtil.dpToPx(8));
            playingAnimation.setBackgroundResource(R.drawable.nim_audio_animation_list_right);
        }
        // Stopping here resets a reused view to the idle first frame; initPlayback restarts it if
        // this message is playing.
        stopAnimation();
    }

    private boolean isAudioAvailable(IMMessage message) {
        if (message.getAttachStatus() == AttachStatusEnum.transferring) {
            return true;
        } else {
            return message.getAttachStatus() == AttachStatusEnum.transferred &&
                    !TextUtils.isEmpty(((AudioAttachment) message.getAttachment()).getPath());
        }
    }

    private void updateStatusViews() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        MsgStatusEnum status = message.getStatus();
        AttachStatusEnum attachStatus = message.getAttachStatus();

        // The alert view is updated only when there is no local file; with a path it keeps
        // whatever visibility it had.
        if (TextUtils.isEmpty(attachment.getPath())) {
            if (attachStatus == AttachStatusEnum.fail || status == MsgStatusEnum.fail) {
                alertView.setVisibility(View.VISIBLE);
            } else {
                alertView.setVisibility(View.GONE);
            }
        }

        if (status == MsgStatusEnum.sending || attachStatus == AttachStatusEnum.transferring) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // The unread dot shows only for incoming audio that is fully downloaded and not yet marked
        // read.
        if (isIncoming() &&
                attachStatus == AttachStatusEnum.transferred &&
                status != MsgStatusEnum.read) {
            unreadIndicator.setVisibility(View.VISIBLE);
        } else {
            unreadIndicator.setVisibility(View.GONE);
        }
    }

    private void initPlayback() {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();

        long duration = attachment.getDuration();

        setBubbleWidth(duration);

        if (!isPlaying(audioPlayer, message)) {
            // The callback is cleared only if it is this item's listener, so another bubble's
            // playing listener is left attached.
            if (audioPlayer.getCallback() != null && audioPlayer.getCallback().equals(playListener)) {
                audioPlayer.setCallback(null);
            }

            showDuration(duration);
            stopAnimation();
        } else {
            audioPlayer.setCallback(playListener);
            startAnimation();
        }
    }

    /**
     * Receives events from the shared player; the label stays empty from start until finish, when
     * the duration is shown again.
     */
    private BaseVoicePlayer.PlaybackCallback playListener = new BaseVoicePlayer.PlaybackCallback() {

        @Override
        public void onStart(PlayItem item) {
            durationText.setText("");
            if (context instanceof BaseMessageActivity) {
                BaseMessageActivity activity = (BaseMessageActivity) context;
                DeviceUtil.acquireWakeLock(activity, activity.wakeLock);
            }
            startAnimation();
        }

        @Override
        public void onProgress(PlayItem item, long currentPosition) {
            // Positions past the clip's duration are ignored; otherwise the label is kept empty.
            if (currentPosition > item.getDuration()) {
                return;
            }
            durationText.setText("");
        }

        @Override
        public void onFinish(PlayItem item) {
            showDuration(item.getDuration());
            stopAnimation();

            if (context instanceof BaseMessageActivity) {
                BaseMessageActivity activity = (BaseMessageActivity) context;
                DeviceUtil.releaseWakeLock(activity.wakeLock);
                // The wake lock and the global audioPlaying flag are reset only when the context
                // is a BaseMessageActivity.
                AppState.audioPlaying = false;
            }
        }
    };

    /**
     * True when the player's current item matches this message by isTheSame, whether or not that
     * item is still sounding.
     */
    protected boolean isPlaying(AppState player, IMMessage message) {
        return player.getCurrentItem() != null && player.getCurrentItem().isTheSame(message);
    }

    private void startAnimation() {
        if (playingAnimation.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) playingAnimation.getBackground();
            animation.start();
        }
    }

    private void stopAnimation() {
        if (playingAnimation.getBackground() instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) playingAnimation.getBackground();
            animation.stop();
            // Selecting frame 0 makes the stopped icon show its resting frame rather than wherever
            // the animation halted.
            animation.selectDrawable(0);
        }
    }

    private void showDuration(long milliseconds) {
        long sec = DateUtil2.toSeconds(milliseconds);
        // Zero seconds still shows a label; only a negative value leaves it empty.
        if(sec >= 0)
            durationText.setText(sec + "\"");
        else
            durationText.setText("");
    }

    @Override
    public void reclaim() {
        super.reclaim();

        if (audioPlayer.getCallback() != null && audioPlayer.getCallback().equals(playListener)) {
            audioPlayer.setCallback(null);
        }
    }

    // Width grows along an arctangent curve up to the duration threshold, then stays at the maximum.
    private int calcBubbleWidth(long duration, int maxBubbleWidth) {
        // Worked example with shortSide 1080: min is 202 and max 648; 10 s gives atan(1)·2/π =
        // 0.5, so 446·0.5+202 = 425; 0 s gives 202; 120 s gives about 624, and 121 s jumps to 648.
        int minWidth = getMinWidth();
        int maxWidth = getMaxWidth();
        int minBubbleWidth = minWidth;

        int width;
        if (duration <= 0) {
            width = minBubbleWidth;
        } else if (duration <= maxBubbleWidth) {
            width = (int) ((maxWidth - minWidth) * (2 / Math.PI) * Math.atan(duration / 10.0) + minBubbleWidth);
        } else {
            width = maxWidth;
        }

        // Clamps the result to the range between the two derived widths.
        if (width < minBubbleWidth) {
            width = minBubbleWidth;
        } else if (width > maxWidth) {
            width = maxWidth;
        }
        return width;
    }

    public static int getMaxWidth() {
        // 60 percent of ScreenUtil.shortSide.
        return (int) (ScreenUtil.shortSide * 0.6);
    }

    public static int getMinWidth() {
        // 18.75 percent of ScreenUtil.shortSide, the width used for clips of zero seconds or less.
        return (int) (ScreenUtil.shortSide * 0.1875);
    }
}
