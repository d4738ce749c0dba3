/*
 * Binds the twelve keys of a dial pad inside a given root view and turns each press into a
 * character, a short vibration and a DTMF tone. Keys 0 to 9 yield their digits, key 10 yields '*'
 * and key 11 '#', and each character goes to the DigitListener when one is set. The delete, call
 * and exit buttons get their behaviour only through setClickListeners and
 * setDeleteLongClickListener, which expect a controller built with a non-null root. hideButton and
 * showButton scale any view down to nothing or back to full size with short animations.
 */
package app.dialpad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;

import im.yixin.qiye.conversation.R;

import audio.DtmfPlayer;

/**
 * 描述：拨号盘控制器
 */
public class DialPadController implements View.OnClickListener {
    private ImageButton deleteButton;
    private ImageButton callButton;
    private ImageButton exitButton;

    /**
     * Slot i holds the view with id dial_number_btn<i>; slots 10 and 11 are the '*' and '#' keys.
     */
    private View[] numberButtons = new View[12];
    private View rootView;
    private Vibrator vibrator;

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener callClickListener;
    private View.OnClickListener exitClickListener;
    private View.OnLongClickListener deleteLongClickListener;
    private DigitListener digitListener;

    public DialPadController(View root) {
        this.rootView = root;
        bindButtons();
        // Fetched after binding; it stays null for a null root, which vibrate() allows for.
        vibrator = root == null ? null : (Vibrator) root.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    private void vibrate() {
        if (vibrator != null) {
            // A 15 ms pulse as key-press feedback.
            vibrator.vibrate(15);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindButtons() {
        // A null root skips all binding, leaving the button fields and every slot of numberButtons
        // null.
        if (rootView == null) {
            return;
        }

        numberButtons[0] = rootView.findViewById(R.id.dial_number_btn0);
        numberButtons[1] = rootView.findViewById(R.id.dial_number_btn1);
        numberButtons[2] = rootView.findViewById(R.id.dial_number_btn2);
        numberButtons[3] = rootView.findViewById(R.id.dial_number_btn3);
        numberButtons[4] = rootView.findViewById(R.id.dial_number_btn4);
        numberButtons[5] = rootView.findViewById(R.id.dial_number_btn5);
        numberButtons[6] = rootView.findViewById(R.id.dial_number_btn6);
        numberButtons[7] = rootView.findViewById(R.id.dial_number_btn7);
        numberButtons[8] = rootView.findViewById(R.id.dial_number_btn8);
        numberButtons[9] = rootView.findViewById(R.id.dial_number_btn9);
        numberButtons[10] = rootView.findViewById(R.id.dial_number_btn10);
        numberButtons[11] = rootView.findViewById(R.id.dial_number_btn11);
        // Each key gets this controller as its click listener plus a touch listener for vibration;
        // all twelve ids must exist in the root for this loop to run.
        for (int index = 0; index < numberButtons.length; index++) {
            numberButtons[index].setOnClickListener(this);
            numberButtons[index].setOnTouchListener((view, motionEvent) -> onDialButtonTouch(view, motionEvent));
        }

        callButton = rootView.findViewById(R.id.make_call_btn);
        exitButton = rootView.findViewById(R.id.dial_exit_btn);
        deleteButton = rootView.findViewById(R.id.dial_delete_btn);

        // Prepared once here at bind time, and again before every tone in onClick.
        DtmfPlayer.prepare();
    }

    private boolean onDialButtonTouch(View view, MotionEvent motionEvent) {
        // Vibrates on ACTION_DOWN so feedback comes at touch rather than on release; returning
        // false leaves the event unconsumed, so the view still produces the click that onClick
        // handles.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            vibrate();
        }
        return false;
    }

    private void onDigitPressed(char digit) {
        if (digitListener != null) {
            digitListener.onDigit(digit);
        }
    }

    /**
     * 隐藏按键
     */
    public void hideButton(View button) {
        if (button == null) {
            return;
        }
        // Shrinks to scale 0 over 150 ms; only scale changes, so the view keeps its place in the
        // layout and its visibility.
        button.animate().scaleY(0).scaleX(0).setDuration(150).start();
    }

    /**
     * 显示按键
     */
    public void showButton(View button) {
        if (button == null) {
            return;
        }
        // Restores scale 1 over 200 ms with an ease-in-out curve, undoing hideButton.
        button.animate().scaleY(1).scaleX(1).setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }


    public View getDeleteButton() {
        return deleteButton;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Stores the listeners and attaches them straight to the three buttons; a null argument clears
     * that button's listener.
     */
    public void setClickListeners(View.OnClickListener deleteClickListener, View.OnClickListener callClickListener, View.OnClickListener exitClickListener) {
        this.deleteClickListener = deleteClickListener;
        this.callClickListener = callClickListener;
        this.exitClickListener = exitClickListener;
        deleteButton.setOnClickListener(this.deleteClickListener);
        callButton.setOnClickListener(this.callClickListener);
        exitButton.setOnClickListener(this.exitClickListener);
    }

    public void setDeleteLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.deleteLongClickListener = onLongClickListener;
        // Replaces any earlier long-click listener on the delete button.
        deleteButton.setOnLongClickListener(this.deleteLongClickListener);
    }

    public void setDigitListener(DigitListener digitListener) {
        this.digitListener = digitListener;
    }

    /**
     * Maps the clicked id to a character and a tone resource; the listener is told first, then the
     * player is prepared and the tone played. Example: a click on dial_number_btn10 sends '*' and
     * plays dtmf_dot. Ids outside the twelve keys do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.dial_number_btn0) {
            onDigitPressed('0');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_0);
        } else if (id == R.id.dial_number_btn1) {
            onDigitPressed('1');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_1);
        } else if (id == R.id.dial_number_btn2) {
            onDigitPressed('2');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_2);
        } else if (id == R.id.dial_number_btn3) {
            onDigitPressed('3');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_3);
        } else if (id == R.id.dial_number_btn4) {
            onDigitPressed('4');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_4);
        } else if (id == R.id.dial_number_btn5) {
            onDigitPressed('5');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_5);
        } else if (id == R.id.dial_number_btn6) {
            onDigitPressed('6');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_6);
        } else if (id == R.id.dial_number_btn7) {
            onDigitPressed('7');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_7);
        } else if (id == R.id.dial_number_btn8) {
            onDigitPressed('8');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_8);
        } else if (id == R.id.dial_number_btn9) {
            onDigitPressed('9');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_9);
        } else if (id == R.id.dial_number_btn10) {
            onDigitPressed('*');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_dot);
        } else if (id == R.id.dial_number_btn11) {
            onDigitPressed('#');
            DtmfPlayer.prepare();
            DtmfPlayer.play(R.raw.dtmf_sharp);
        }
    }

    /**
     * Receives one character per key press: a digit from '0' to '9', '*' or '#'.
     */
    public interface DigitListener {
        void onDigit(char digit);
    }
}
