/*
 * An overlay for a voice-recording flow with send and cancel circle buttons, a wave animation and
 * a countdown. It turns the user's decisions into calls on an AudioRecordHelper set through
 * setRecordCallback, and every one of those calls checks that the helper is not null. The
 * ScrollListener callbacks drive it: onSelected feeds the wave, onReset shows a first-use dialog
 * whose button starts recording, onScrolled asks whether to send or cancel, onSettled shows the
 * seconds left, and onEnabledChanged switches between wave and countdown.
 */
package im.yixin.b.qiye.module.session.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import im.yixin.qiye.module.session.helper.AudioRecordHelper;
import im.yixin.b.qiye.module.session.widget.CircleView;
import im.yixin.b.qiye.module.session.widget.RecordAnimationWaveView;
import im.yixin.qiye.R;

import app.dialog.CommonDialog;

import app.callback.ScrollListener;

public class DoubleClickRecordView extends FrameLayout implements ScrollListener {
    private RecordAnimationWaveView waveView;
    private TextView timeText, countDownText;
    private AudioRecordHelper recordCallback;
    private CommonDialog firstEnterDialog;
    private CommonDialog sendDialog;

    public DoubleClickRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleClickRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setBackgroundColor(0xF2111111);
        // Being clickable makes the overlay consume touches so they do not fall through to the
        // views beneath it.
        this.setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.recordview_doubleclick_layout, this);
        CircleView send = findViewById(R.id.send);
        send.setText(context.getString(R.string.recordview_send));

        CircleView cancel = findViewById(R.id.cancel);
        cancel.setText(context.getString(R.string.cancel));
        // Releasing inside the send button reports onPendingSendResult(false); a touch outside its
        // area restores the overlay background.
        send.setTouchListener((event, inViewArea) -> {
            if (inViewArea) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (recordCallback != null) {
                        recordCallback.onPendingSendResult(false);
                    }
                }
            } else {
                DoubleClickRecordView.this.setBackgroundColor(0xF2111111);
            }
        });
        // Releasing inside the cancel button stops recording with true; a touch outside restores
        // the background, as for send.
        cancel.setTouchListener((event, inViewArea) -> {
            if (inViewArea) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (recordCallback != null) {
                        recordCallback.stopRecording(true);
                    }
                }
            } else {
                DoubleClickRecordView.this.setBackgroundColor(0xF2111111);
            }
        });
        waveView = findViewById(R.id.wave);
        timeText = findViewById(R.id.time);
        countDownText = findViewById(R.id.count_down_time);
        // Starts in wave mode with the countdown hidden.
        onEnabledChanged(false);
    }

    @Override
    public void onSelected(int curX) {
        // The incoming position value is passed straight to the wave as an amplitude sample.
        waveView.setAmplitude(curX);
    }

    @Override
    public void onReset() {
        // A new dialog is built on every reset. Its onCreate runs during show(), after the field
        // has been assigned, so it can safely widen the positive button to weight 1.
        firstEnterDialog = new CommonDialog(getContext()) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) firstEnterDialog.getPositiveButton().getLayoutParams();
                params.weight = 1;
                firstEnterDialog.getPositiveButton().setLayoutParams(params);
            }
        };
        // The dialog cannot be cancelled, so the only way out is the button, which dismisses it
        // and starts recording.
        firstEnterDialog.setCancelable(false);
        firstEnterDialog.setPositiveButton(getContext().getResources().getString(R.string.double_click_first_enter_btn_text), v -> {
            if (firstEnterDialog != null) {
                firstEnterDialog.dismiss();
            }
            if (recordCallback != null) {
                recordCallback.startRecording();
            }
        });
        firstEnterDialog.setMessage(getContext().getResources().getString(R.string.double_click_first_enter_tips));
        firstEnterDialog.setBackgroundColor(getContext().getResources().getColor(R.color.color_242424));
        firstEnterDialog.setDividerColor(getContext().getResources().getColor(R.color.color_20ffffff));
        firstEnterDialog.show();
    }

    /**
     * While true, every touch event is taken by this view instead of reaching the send and cancel
     * buttons.
     */
    private boolean intercepting;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (intercepting) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        // Enabled shows the time label and the countdown and hides the wave; disabled shows the
        // wave, leaves the time label INVISIBLE so it keeps its space, and removes the countdown
        // from layout.
        if (enabled) {
            waveView.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
            countDownText.setVisibility(View.VISIBLE);
        } else {
            waveView.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            countDownText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrolled(int velocityX) {
        // velocityX is not used. Each call builds a fresh non-cancellable dialog in which cancel
        // stops recording and send reports onPendingSendResult(true); both buttons also remove the
        // pending auto-dismiss runnable.
        sendDialog = new CommonDialog(getContext());
        sendDialog.setCancelable(false);
        Handler handler = new Handler();
        Runnable r = () -> {
            if (sendDialog.isShowing()) {
                sendDialog.dismiss();
            }
        };
        sendDialog.setNegativeButton(getContext().getResources().getString(R.string.cancel), (View.OnClickListener) v1 -> {
            sendDialog.dismiss();
            handler.removeCallbacks(r);
            if (recordCallback != null) {
                recordCallback.stopRecording(true);
            }
        });
        sendDialog.setPositiveButton(getContext().getResources().getString(R.string.send), (View.OnClickListener) v12 -> {
            sendDialog.dismiss();
            handler.removeCallbacks(r);
            if (recordCallback != null) {
                recordCallback.onPendingSendResult(true);
            }
        });
        // The tip string is formatted with the fixed argument 59.
        sendDialog.setMessage(getContext().getResources().getString(R.string.recordview_dialog_tip, 59));
        sendDialog.show();

    }

    @Override
    public void onSettled(int timeLeftSec) {
        // Sets the label text and shows the remaining seconds as a plain number.
        timeText.setText(R.string.recordview_count_down);
        countDownText.setText(String.valueOf(timeLeftSec));
    }

    public void setRecordCallback(AudioRecordHelper recordCallback) {
        this.recordCallback = recordCallback;
    }
}
