/*
 * Runs a two-step email binding flow inside one container, swapping a mail-entry fragment and a
 * code-entry fragment into R.id.container. The inMailStep flag and the remembered address are the
 * shared state. showCodeStep stores the address it is given, so a later return to the mail step
 * pre-fills it. Back from the code step goes to the mail step instead of closing the activity. The
 * fragments drive the action-bar text button through setRightButton and setRightEnabled.
 */
package im.yixin.b.qiye.module.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.toast.ActionBarHelper;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.model.Contact;
import im.yixin.b.qiye.module.login.fragment.InputCodeForBindFragment;
import im.yixin.b.qiye.module.login.fragment.InputMailForBindFragment;
import im.yixin.qiye.R;

public class BindMailActivity extends TActionBarActivity {
    private TextView rightButton;
    /**
     * True while the mail-entry fragment is shown; onBackPressed reads it, and it is saved under
     * "key_mode".
     */
    private boolean inMailStep = false;

    /**
     * Starts as the cached contact's email, which may be null, and is then replaced by each
     * address passed to showCodeStep.
     */
    private String email;

    @Override
    public void onBackPressed() {
        // From the code step, back reopens the mail step with the remembered address; only from
        // the mail step does it leave the activity.
        if (!inMailStep) {
            showMailStep();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mail);
        setTitle(AppCache.getString(R.string.email_bind));

        // Inflated before the first fragment is switched in, because fragments set its text,
        // listener and enabled state through this activity.
        rightButton = (TextView) ActionBarHelper.inflateActionBarView(this, R.layout.action_right_text_button);

        // On recreation the step flag and the address are read back, and no fragment is switched in
        // here.
        if (savedInstanceState != null) {
            inMailStep = savedInstanceState.getBoolean("key_mode");
            email = savedInstanceState.getString("key_email");
        } else {
            Contact contact = ContactsDataCache.getInstance().getContactFromDB(AppCache.getAccount());
            // A missing contact leaves email null, so the mail step opens with nothing pre-filled.
            email = contact != null ? contact.getEmail() : null;
            showMailStep();
        }
    }

    @Override
    public void onReceiveRemote(Remote rr) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("key_mode", inMailStep);
        outState.putString("key_email", email);
        super.onSaveInstanceState(outState);
    }


    public void setRightEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
    }

    public void showCodeStep(String email) {
        inMailStep = false;
        TFragment fragment = InputCodeForBindFragment.newInstance(email);
        fragment.setContainerId(R.id.container);
        switchContent(fragment);
        // Recorded so that going back through showMailStep pre-fills the address just entered.
        this.email = email;
    }

    public void showMailStep() {
        inMailStep = true;
        TFragment fragment = InputMailForBindFragment.newInstance(this.email);
        fragment.setContainerId(R.id.container);
        switchContent(fragment);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
    }


}
