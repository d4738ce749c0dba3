/*
 * This is the last step of a company login: the user confirms or edits the suggested display name.
 * Submit sends netCreateUser with the session account, the trimmed name and extraAccount. The
 * reply comes back as remote action 2003. On success LoginManager records the created user and the
 * NIM login starts from this screen; on failure a toast shows a hint chosen from the result code
 * and message.
 */
package im.yixin.b.qiye.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.DialogManager;
import app.login.LoginHelper;
import app.login.LoginManager;
import app.login.LoginSession;
import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.network.http.LoginHttpClient;
import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.res.CreateUserResInfo;
import im.yixin.b.qiye.network.http.trans.CreateUserTrans;
import im.yixin.qiye.R;

/**
 * After a company (biz) login: confirms the display name that the server gave (LoginSession.userName)
 * and creates the user with the password entered on the login screen (LoginSession.extraAccount);
 * then the IM login runs.
 */
public class SetCorpUserInfoActivity extends TActionBarActivity {

    private EditText nameInput;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetCorpUserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_corp_user_info);
        nameInput = findViewById(R.id.name);
        // The field is prefilled with the server's name, so submitting it unchanged keeps that
        // name.
        nameInput.setText(LoginSession.getInstance().userName);
        TextView submit = findViewById(R.id.submit);
        submit.setText(R.string.finish);
        submit.setOnClickListener(v -> {
            // The name is trimmed, so one made only of spaces counts as empty and the tap does
            // nothing: no dialog and no request.
            String name = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            DialogManager.showLoadingMessage(getContext(), getString(R.string.more_loading));
            // All three values are read from LoginSession at tap time, so the session must still
            // hold the login data when the user submits.
            LoginHttpClient.netCreateUser(LoginSession.getInstance().account, name,
                    LoginSession.getInstance().extraAccount);
        });
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote.getAction() == 2003) {
            DialogManager.dismissDialog();
            CreateUserTrans body = (CreateUserTrans) remote.getBody();
            if (body.isSuccess()) {
                // The created user goes to LoginManager first, and only then does the IM login
                // start with this activity as its context.
                LoginManager.getInstance().onUserCreated((CreateUserResInfo) body.getResData());
                LoginHelper.loginWithNim(this);
            } else {
                // The hint is chosen from action 2003, the result code and the server message,
                // with auto_gen_stringid206 as the fallback text.
                ToastUtil.showToast(getContext(), FNHttpResCodeUtil.getHint(2003, body.getResCode(),
                        body.getResMsg(), AppCache.getString(R.string.auto_gen_stringid206)));
            }
        }
    }
}
