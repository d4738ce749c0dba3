/*
 * Collects an email address and asks the server to export the user's own info to it. When the view
 * is created, the field is prefilled from the user's contact if an email is bound, with the
 * in-memory cache tried before the database. The submit button is enabled only while the field has
 * text. If the field is still empty after prefilling, it takes focus and the keyboard opens 200 ms
 * later. Submitting checks the trimmed address, sends the request and disables the button. Remote
 * action 2259 then passes the request's email to the hosting InfoExportActivity on success, or
 * shows a toast and re-enables the button on failure.
 */
package im.yixin.b.qiye.module.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.preferences.AppPreferences;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.qiye.common.util.StringValidator;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.me.activity.InfoExportActivity;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.req.ExportSelfInfoReq;
import im.yixin.b.qiye.network.http.trans.base.HttpTrans;
import im.yixin.qiye.R;

public class ExportInfoInputEmailFragment extends TFragment {

    private EditText emailInput;

    private Button submitButton;

    private void prefillEmail() {

        String email = getContactEmail();

        if (TextUtils.isEmpty(email)) {
            return;
        }
        emailInput.setText(email);
    }

    private void sendEmailExport(String email) {
        ContactHttpClient.exportSelfInfoToEmail(email);
        // The button stays disabled while the request is in flight, so repeated taps cannot send
        // it twice. Only onSubmitFailed turns it back on.
        submitButton.setEnabled(false);
    }

    private void requestEmailFocus() {
        showKeyboard(emailInput);
    }


    public static ExportInfoInputEmailFragment newInstance() {
        return new ExportInfoInputEmailFragment();
    }

    private void onSubmitFailed() {
        ToastUtil.showToast("提交失败");
        submitButton.setEnabled(true);
    }

    /**
     * Does nothing when the email is empty or the host is not an InfoExportActivity. Otherwise the
     * activity is handed the address the export went to.
     */
    private void onExportResult(String email) {
        if (TextUtils.isEmpty(email)) {
            return;
        }
        if (getActivity() instanceof InfoExportActivity) {
            ((InfoExportActivity) getActivity()).showResult(email);
        }
    }

    /**
     * Hides the keyboard before checking, so it is also closed when the toast reports a bad
     * address. Returns true only when a request was sent.
     */
    private boolean submitEmail(String email) {

        hideKeyboard(emailInput);

        if (TextUtils.isEmpty(email) || !StringValidator.isEmail(email)) {
            ToastUtil.showToast("邮箱格式错误");
            return false;
        }
        sendEmailExport(email);

        return true;

    }

    /**
     * Returns null when no email is bound to the account, or when the contact is found neither in
     * the cache nor in the database.
     */
    private String getContactEmail() {
        if (!AppPreferences.isEmailBind()) {
            return null;
        }
        Contact contact = ContactsDataCache.getInstance().getContact(AppCache.getAccount());
        if (contact == null) {
            contact = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount());
        }

        if (contact != null) {
            return contact.getEmail();
        }
        return null;
    }

    /**
     * Does nothing for a null view, such as onDestroy called before onViewCreated has run.
     * Otherwise it needs an attached activity to reach the input method service.
     */
    public void hideKeyboard(View v) {
        if (v == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((v).getWindowToken(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_export_input, container, false);

        return view;

    }

    @Override
    public void onDestroy() {
        // Closes the keyboard before the fragment goes away, so it is not left open over the next
        // screen.
        hideKeyboard(emailInput);
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

        if (remote == null) {
            return;
        }

        // 2259: result of the export-to-email request
        if (remote.getAction() == 2259) {
            // The request data gives the email to show, so the result does not depend on the
            // field's current text.
            if (remote.getBody() instanceof HttpTrans) {
                HttpTrans trans = (HttpTrans) remote.getBody();
                if (trans != null) {
                    if (trans.isSuccess()) {
                        String email = null;
                        if (trans.getReqData() instanceof ExportSelfInfoReq) {
                            email = ((ExportSelfInfoReq) trans.getReqData()).getEmail();
                        }
                        onExportResult(email);
                    } else {
                        onSubmitFailed();
                    }
                }
            }
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emailInput = getView().findViewById(R.id.export_email_input_text);

        submitButton = getView().findViewById(R.id.export_submit_btn);
        // Starts disabled. The watcher below is added before prefillEmail, so the setText there
        // fires afterTextChanged and enables the button whenever an email is prefilled.
        submitButton.setEnabled(false);

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                submitButton.setEnabled(!TextUtils.isEmpty(text));
            }
        });
        submitButton.setOnClickListener(v -> submitEmail(emailInput.getText().toString().trim()));

        prefillEmail();

        // Focus and keyboard are only offered when nothing was prefilled. The 200 ms delay lets
        // the view settle before the keyboard is requested.
        if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // The delayed callback can run after the fragment has left its activity, so it
                // checks that both the activity and the view still exist.
                if (getActivity() != null && getView() != null) {
                    requestEmailFocus();
                }
            }, 200);
        }
    }


    /**
     * Makes the view focusable and focuses it before toggling the soft keyboard. toggleSoftInput
     * flips the keyboard's state rather than forcing it open.
     */
    public void showKeyboard(final EditText v) {
        if (v == null) {
            return;
        }
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
