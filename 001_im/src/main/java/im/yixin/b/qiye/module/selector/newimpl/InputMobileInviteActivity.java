/*
 * Collects one typed phone number and returns it to the caller as an activity result. start()
 * passes the numbers already chosen under "selected" and launches with request code 115, and
 * onCreate reads them back. A text watcher enables the invite button only while the trimmed input
 * is non-empty. submitNumber checks the number against those rules and, on success, returns it
 * under "number" with RESULT_OK and finishes. The keyboard is forced open shortly after setup and
 * hidden again in onDestroy.
 */
package im.yixin.b.qiye.module.selector.newimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import audio.KeyboardUtils;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.qiye.R;

import app.ui.toast.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class InputMobileInviteActivity extends TActionBarActivity {

    private List<String> selectedNumbers;
    private EditText inputEditText;
    private View inviteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mobile_invite);
        initToolbar();
        initView();
        // The list given to start(); isAlreadySelected checks new input against it.
        selectedNumbers = (List<String>) getIntent().getSerializableExtra("selected");
    }

    private void initToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        setTitle(null);
    }

    private void initView() {
        inputEditText = findViewById(R.id.input_mobile_edit);
        inviteButton = findViewById(R.id.invite_btn);

        inviteButton.setOnClickListener(v -> submitNumber());

        inputEditText.requestFocus();
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = inputEditText.getText().toString().trim();
                // Text is trimmed first, so input of only spaces, such as "  ", leaves the button
                // disabled.
                inviteButton.setEnabled(!TextUtils.isEmpty(number));
            }
        });
        // Forces the keyboard open 600 ms after setup, by which time the edit text has already
        // requested focus.
        new Handler().postDelayed(this::showInputKeyboard, 600);
    }

    @Override
    protected void onDestroy() {
        KeyboardUtils.hideKeyboard(this, inputEditText);
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }

    public void submitNumber() {
        String number = inputEditText.getText().toString().trim();
        if (validateNumber(number)) {
            Intent data = new Intent();
            data.putExtra("number", number);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            // A failed check does not finish, so the user stays on the screen; the canceled result
            // only reaches the caller if they then leave.
            setResult(Activity.RESULT_CANCELED);
        }
    }

    /**
     * Only the duplicate case shows a toast; empty or non-digit input fails silently. The number
     * is trimmed but not otherwise cleaned, so "138 0000" fails isDigitsOnly because of the inner
     * space.
     */
    private boolean validateNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (!TextUtils.isDigitsOnly(number)) {
            return false;
        }
        if (isAlreadySelected(number)) {
            ToastUtil.showToast(this, R.string.multi_numbers);
            return false;
        }
        return true;
    }

    private boolean isAlreadySelected(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        return selectedNumbers.contains(number);
    }

    private void showInputKeyboard() {
        KeyboardUtils.showKeyboardForced(inputEditText);
    }

    public static void start(Activity activity, List<String> selected) {
        Intent intent = new Intent(activity, InputMobileInviteActivity.class);
        intent.putExtra("selected", (Serializable) selected);
        // 115 is the request code NewContactSelectActivity handles as
        // REQ_CODE_CONTACT_PHONE_NUMBER.
        activity.startActivityForResult(intent, 115);
    }
}
