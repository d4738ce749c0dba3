package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

import app.preferences.AppPreferences;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.qiye.R;
import im.yixin.qiye.module.session.SessionCustomization;
import session.SessionNameHelper;

/**
 * Chat screen base: reads the session from the intent ("account", "customization", "msg_entity"),
 * shows the layout of getLayoutId() and puts the fragment of createMessageFragment() into it.
 */
public abstract class BaseMessageActivity extends TActionBarActivity {
    protected String account;
    protected SessionCustomization customization;
    /** Message the list opens at and highlights once; null opens at the latest. */
    public IMMessage msgEntity;
    public boolean highlighted;
    public boolean bossMode;
    /** Keeps the screen on while a voice message plays through the earpiece. */
    public PowerManager.WakeLock wakeLock;
    protected int unreadCount;
    private MessageFragment messageFragment;

    protected abstract MessageFragment createMessageFragment();

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        installToolbar((Toolbar) findViewById(R.id.my_toolbar));
        bossMode = AppPreferences.isBossMode();
        parseIntent(getIntent());
        addButtons(findViewById(R.id.my_toolbar));
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "app:message");
        messageFragment = createMessageFragment();
        if (messageFragment != null) {
            switchContent(messageFragment);
        }
        updateTitleInfo();
        updateForbidOverlay();
    }

    /** The customization's buttons (e.g. the chat settings) at the end of the toolbar. */
    private void addButtons(Toolbar toolbar) {
        if (toolbar == null || customization == null || customization.buttons == null) {
            return;
        }
        for (final SessionCustomization.CustomButton button : customization.buttons) {
            ImageView view = new ImageView(this);
            view.setImageResource(button.iconId);
            view.setContentDescription(button.title);
            view.setOnClickListener(v -> button.onClick(this, v, account));
            toolbar.addView(view, new Toolbar.LayoutParams(Gravity.END));
        }
    }

    private void parseIntent(Intent intent) {
        account = intent.getStringExtra("account");
        customization = (SessionCustomization) intent.getSerializableExtra("customization");
        msgEntity = (IMMessage) intent.getSerializableExtra("msg_entity");
        highlighted = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /** Back first closes the fragment's open panel or leaves its multi-select; then the chat closes. */
    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public MessageFragment getMessageFragment() {
        return messageFragment;
    }

    /** Called by the fragment with each batch of incoming messages of this session. */
    public void onMessagesReceived(List<IMMessage> messages) {
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    /** Refreshes the title area from the session: its name; subclasses with more to show override it. */
    protected void updateTitleInfo() {
        setTitle(SessionNameHelper.getSessionName(account, SessionTypeEnum.P2P));
    }

    /** Covers the input when the session can't be written to; subclasses decide. */
    protected void updateForbidOverlay() {
    }

    /** Second title line in the toolbar, or null when the layout has none. */
    protected TextView getSubtitleView() {
        return findViewById(R.id.sub_title);
    }

    /** Shows that the peer is online on the desktop client. */
    protected void setDesktopOnlineIndicator(boolean online) {
        View indicator = findViewById(R.id.desktop_online_indicator);
        if (indicator != null) {
            indicator.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    }
}
