/*
 * Second step of mail binding: it shows the target address, takes a verification code of up to six
 * characters, and submits it for binding. Arguments carry the mail address in from newInstance.
 * When the host is BindMailActivity, the fragment takes over the activity's right action button,
 * enables it only while the code is non-empty, and uses it to send the bind request. A resend link
 * asks for confirmation and then requests a new code for the same address. Replies arrive through
 * onReceiveRemote and are dispatched by action number, and each handler dismisses the loading
 * dialog shown when its request was sent.
 */
package im.yixin.b.qiye.module.login.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.dialog.DialogHelper;
import app.dialog.DialogManager;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.login.activity.BindMailActivity;
import im.yixin.b.qiye.module.login.view.MyInput;
import im.yixin.b.qiye.network.http.ContactHttpClient;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.BindMailAccountTrans;
import im.yixin.b.qiye.network.http.trans.SendCodeTrans;
import im.yixin.qiye.R;

public class InputCodeForBindFragment extends TFragment {

    private TextView titleView;
    private TextView resendView;
    private MyInput codeInput;

    /**
     * Read from the arguments in onActivityCreated and reused by both the resend request and the
     * bind request.
     */
    private String mail;

    /**
     * Mail travels in the arguments bundle under the key "mail", which onActivityCreated reads
     * back.
     */
    public static InputCodeForBindFragment newInstance(String mail) {
        Bundle bundle = new Bundle();
        bundle.putString("mail", mail);
        InputCodeForBindFragment fragment = new InputCodeForBindFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_code_for_bind, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleView = (TextView) getView().findViewById(R.id.title);
        resendView = (TextView) getView().findViewById(R.id.resend);
        codeInput = (MyInput) getView().findViewById(R.id.input_code);

        Bundle arguments = getArguments();
        mail = arguments.getString("mail");
        // Appends the address to whatever title text the layout already holds.
        titleView.append(mail);

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showConfirmDialog(getActivity(),
                        getString(R.string.login_bind_resend_title),
                        getString(R.string.login_ck_resend_msg),
                        getString(R.string.login_ck_resend_ok),
                        getString(R.string.login_ck_resend_cancel),
                        true,
                        new DialogHelper.DialogCallback() {
                            @Override
                            public void doOkAction() {
                                DialogManager.showLoading(getActivity());
                                // These are the same arguments InputMailForBindFragment uses for
                                // its Next button, and both fragments treat action 2005 as the
                                // reply.
                                LoginHttpClient.sendCode(mail, 2, true);
                            }

                            @Override
                            public void doCancelAction() {

                            }
                        }).show();
            }
        });
        codeInput.setMaxLength(6);
        codeInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clears any earlier error tip as soon as the user edits the code.
                codeInput.setTipText("");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on every edit because the fragment may be hosted by some other activity,
                // in which case it leaves the button alone.
                if (getActivity() instanceof BindMailActivity) {
                    ((BindMailActivity) getActivity()).setRightEnabled(s.length() > 0);
                }
            }
        });
        if (getActivity() instanceof BindMailActivity) {
            BindMailActivity activity = (BindMailActivity) getActivity();
            // Replaces the right-button action with the bind request for this step, then disables
            // the button until a code is typed.
            activity.setRightButton(AppCache.getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogManager.showLoading(getContext());
                    // The address is the one from the arguments, not anything the user can change
                    // on this screen.
                    LoginHttpClient.bindMailAccount(mail, codeInput.getText());
                }
            });
            activity.setRightEnabled(false);
        }

        codeInput.setFocused(true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        int wht = remote.getAction();
        // Action 2005 is the send-code reply from the resend link and 2125 is the bind reply; any
        // other action is ignored.
        switch (wht) {
            case 2005:
                handleSendCodeResult(remote);
                break;
            case 2125:
                handleBindMailResult(remote);
                break;
        }
    }

    private void handleSendCodeResult(Remote remote) {
        DialogManager.dismissDialog();
        SendCodeTrans transaction = (SendCodeTrans) remote.getBody();
        if (transaction.isSuccess()) {
            ToastUtil.showToast(getActivity(), AppCache.getString(R.string.auto_gen_stringid748));
        } else {
            // The action number and result code select the message, with the server message and a
            // string resource as fallbacks; it is shown under the input, not as a toast.
            String hint = FNHttpResCodeUtil.getHint(
                    remote.getAction(),
                    transaction.getResCode(),
                    transaction.getResMsg(),
                    AppCache.getString(R.string.auto_gen_stringid191));
            codeInput.setTipText(hint);
        }
    }

    private void handleBindMailResult(Remote remote) {
        DialogManager.dismissDialog();
        BindMailAccountTrans transaction = (BindMailAccountTrans) remote.getBody();
        if (transaction.isSuccess()) {
            // On success the current account's user info is requested again before the host
            // activity closes.
            ContactHttpClient.getUserInfo(AppCache.getAccount(), null);
            getActivity().finish();
        } else {
            String hint = FNHttpResCodeUtil.getHint(
                    remote.getAction(),
                    transaction.getResCode(),
                    transaction.getResMsg(),
                    AppCache.getString(R.string.auto_gen_stringid191));
            codeInput.setTipText(hint);
        }
    }
}
