package im.yixin.app.qiye.module.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.NimBaseAction;
import com.netease.service.nim.RemoteInterface;

import java.io.Serializable;
import java.util.ArrayList;

import chat.MessageInputController;

/**
 * One entry of the input panel's "+" grid. The panel gives it its index and the session's
 * controller; request codes carry the index so that results come back to the right action.
 */
public abstract class ActionItem implements Serializable, NimBaseAction {
    private final int iconResId;
    private int titleId;
    private transient int index;
    private transient MessageInputController container;
    private transient View actionView;
    private boolean showIndicator;

    protected ActionItem(int iconResId, int titleId) {
        this.iconResId = iconResId;
        this.titleId = titleId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setContainer(MessageInputController container) {
        this.container = container;
    }

    public MessageInputController getContainer() {
        return container;
    }

    public Activity getActivity() {
        return container.activity;
    }

    public String getAccount() {
        return container.sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return container.sessionType;
    }

    /** The grid cell that shows this action, once the grid has made it. */
    public View getActionView() {
        return actionView;
    }

    public void setActionView(View actionView) {
        this.actionView = actionView;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * Bits 8..15 hold index + 1 and the low 8 bits the action's own code, as
     * MessageInputLayout.onActivityResult decodes them.
     */
    protected int makeRequestCode(int requestCode) {
        if ((requestCode & 0xffffff00) != 0) {
            throw new IllegalArgumentException("Can only use lower 8 bits for requestCode");
        }
        return ((index + 1) << 8) + (requestCode & 0xff);
    }

    protected void sendMessage(IMMessage message) {
        container.listener.sendMessage(message);
    }

    public void onClick() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    /** True when every one of the permissions is granted to the app now. */
    protected boolean checkPermissionResult(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onReceived(RemoteInterface remote) {
    }

    @Override
    public void onReceiveRemote(RemoteInterface remote) {
    }

    @Override
    public void onSelectedAccountsResult(ArrayList<String> accounts) {
    }

    @Override
    public void onSelectedAccountFail() {
    }

    @Override
    public void onGetPermission(int requestCode) {
    }
}
