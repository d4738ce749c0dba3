/*
 * Keeps the typed number in a NumberInputBuffer and rewrites the number TextView after each edit.
 * A digit appends and the delete click backspaces. A long press on delete clears everything. The
 * call click dials and closes, and the third click listener closes without calling.
 */
package im.yixin.b.qiye.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.service.PluginCenter;

import app.dialpad.DialPadController;
import app.dialpad.NumberInputBuffer;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.conversation.R;

/**
 * The dial pad of the calls tab: digits build the number, the call button places a SIP call to it.
 */
public class SipDialActivity extends TActionBarActivity {
    private final NumberInputBuffer numberInput = new NumberInputBuffer();
    private TextView numberText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SipDialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sip_dial);
        numberText = findViewById(R.id.dial_number_text);
        DialPadController dialPad = new DialPadController(findViewById(R.id.dial_root_panel));
        dialPad.setDigitListener(digit -> {
            numberInput.append(digit);
            refreshNumber();
        });
        dialPad.setClickListeners(view -> {
            numberInput.backspace();
            refreshNumber();
        }, view -> onCallClick(), view -> finish());
        dialPad.setDeleteLongClickListener(view -> {
            numberInput.clear();
            refreshNumber();
            // Returning true consumes the long press, so the delete click does not also fire after
            // it.
            return true;
        });
    }

    private void refreshNumber() {
        // Shows the formatted form, while onCallClick dials the unformatted getText().
        numberText.setText(numberInput.getFormattedText());
    }

    private void onCallClick() {
        String number = numberInput.getText();
        // With nothing typed, the call button does nothing and the screen stays open.
        if (number.isEmpty()) {
            return;
        }
        PluginCenter.getConversationPlugin().makeSipCall(number, null, null, 0, false);
        finish();
    }

    /**
     * This screen ignores remote events.
     */
    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
