/*
 * Opens a P2P chat with a special contact: sets the screen title from SpecialContactEnum and
 * chooses the message fragment by checking whether the account is the app aide. The extras written
 * by start reach that fragment as its arguments.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.qiye.module.session.SessionCustomization;
import im.yixin.b.qiye.module.session.fragment.AppAideFragment;
import im.yixin.b.qiye.module.session.fragment.DisallowInputFragment;
import im.yixin.b.qiye.module.session.fragment.MessageFragment;
import im.yixin.qiye.module.session.helper.AppAideHelper;
import im.yixin.qiye.module.session.helper.TeamInviteHelper;
import im.yixin.qiye.R;

public class SpecailContactMessageActivity extends BaseMessageActivity {

    /**
     * The anchor extra is added only when one is given. FLAG_ACTIVITY_SINGLE_TOP reuses an
     * instance already at the top of the task instead of stacking a new one.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor,boolean toNotifyListener) {
        Intent intent = new Intent();
        intent.putExtra("extra_back_path_history", toNotifyListener);
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("msg_entity", anchor);
        }
        intent.setClass(context,SpecailContactMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    /**
     * The base implementation is not called, so this screen never shows the forbid overlay.
     */
    @Override
    protected void updateForbidOverlay() {
// 屏蔽原来的updateForbidOverlay
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title changes only when the account matches a special contact; otherwise the title
        // is left unchanged.
        if(SpecialContactEnum.getSpecialContactByUid(account)!=null){
            setTitle(SpecialContactEnum.getSpecialContactByUid(account).getName());
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        // Every remote event is handed to TeamInviteHelper, whatever its action.
        TeamInviteHelper.getInstance().onCheckAddMemberResult(this,remote);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected MessageFragment createMessageFragment() {
        Bundle extras = getIntent().getExtras();
        // Without intent extras, a new Bundle lets the session type still be set.
        if (extras == null) {
            extras = new Bundle();
        }

        // The session type is always P2P, whatever the caller passed.
        extras.putSerializable("type", SessionTypeEnum.P2P);

        MessageFragment fragment;

        // The app aide gets AppAideFragment; every other special contact gets
        // DisallowInputFragment.
        if(AppAideHelper.isAppAide(account))
            fragment = new AppAideFragment();
        else
            fragment = new DisallowInputFragment();

        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);

        return fragment;
    }
}
