/*
 * First step of mail binding: the user enters or confirms an address, and Next requests a
 * verification code for it. The address is pre-filled from the "mail" argument. When the host is
 * BindMailActivity, the fragment sets the activity's right button to send the code and keeps it
 * enabled only while the input is non-empty. On a successful action-2005 reply it asks the
 * activity to move to the code step with the typed address; on failure it shows an error tip under
 * the input.
 */
package im.yixin.b.qiye.module.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.dialog.DialogManager;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.activity.BindMailActivity;
import im.yixin.b.qiye.module.login.view.MyInput;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.SendCodeTrans;
import im.yixin.qiye.R;

public class InputMailForBindFragment extends TFragment {

    private MyInput mailInput;

    public static InputMailForBindFragment newInstance(String mail) {
        Bundle bundle = new Bundle();
        bundle.putString("mail", mail);
        InputMailForBindFragment fragment = new InputMailForBindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_mail_for_bind, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mailInput = (MyInput) getView().findViewById(R.id.input_mail);
        if (getActivity() instanceof BindMailActivity) {
            BindMailActivity activity = (BindMailActivity) getActivity();
            activity.setRightButton(getString(R.string.login_btn_next), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.showLoading(getContext());
                    // Sends whatever is currently typed, without checking its format; a bad
                    // address only surfaces through the failure branch in onReceiveRemote.
                    LoginHttpClient.sendCode(mailInput.getText(), 2, true);
                }
            });
        }
        // Limits the address to 140 characters.
        mailInput.setMaxLength(140);
        mailInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing clears the previous error tip.
                mailInput.setTipText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (getActivity() instanceof BindMailActivity) {
                    ((BindMailActivity) getActivity()).setRightEnabled(s.length() > 0);
                }
            }
        });

        Bundle arguments = getArguments();
        String mail = arguments.getString("mail");
        mailInput.setTextAndHint(mail, AppCache.getString(R.string.auto_gen_stringid749));
        // Set explicitly after the prefill so the button state matches the argument even if
        // setTextAndHint does not notify the watcher; a null or empty mail leaves it disabled.
        if (getActivity() instanceof BindMailActivity) {
            ((BindMailActivity) getActivity()).setRightEnabled(!TextUtils.isEmpty(mail));
        }

        mailInput.setFocused(true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        int wht = remote.getAction();
        // Only action 2005 is handled, and the loading dialog shown by the Next click is dismissed
        // before the result is inspected.
        if (wht == 2005) {
            DialogManager.dismissDialog();
            SendCodeTrans body = (SendCodeTrans) remote.getBody();
            if (body.isSuccess()) {
                if (getActivity() instanceof BindMailActivity) {
                    ((BindMailActivity) getActivity()).showCodeStep(mailInput.getText());
                    mailInput.setFocused(false);
                }
            } else {
                String hint = FNHttpResCodeUtil.getHint(
                        remote.getAction(),
                        body.getResCode(),
                        body.getResMsg(),
                        AppCache.getString(R.string.auto_gen_stringid191));
                mailInput.setTipText(hint);
            }
        }
    }
}
