/*
 * Shows one saved favorite passed in the launch intent under "EXTRA_FAVOR": a header with the
 * sender's name, avatar and the day it was saved, and a body fragment chosen by the favorite's
 * type. onCreate inflates the layout and binds the header views, then initView fills them and
 * stores the favorite in a field that the menu and result callbacks read later. The overflow menu
 * opens an action sheet whose choices are matched by label. Sharing opens a contact selector with
 * request code 1000, and the picked targets come back through onActivityResult, which builds a new
 * message from the favorite's attachment and forwards it.
 */
package im.yixin.b.qiye.module.favor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.Team;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.contact.ContactsDataCache;
import im.yixin.b.qiye.module.contact.card.SpecialContactEnum;
import im.yixin.b.qiye.module.favor.fragment.AudioFragment;
import im.yixin.b.qiye.module.favor.fragment.ImageFragment;
import im.yixin.b.qiye.module.favor.fragment.OaFragment;
import im.yixin.b.qiye.module.favor.fragment.TextFragment;
import im.yixin.b.qiye.module.favor.fragment.ThirdFragment;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.b.qiye.module.favor.model.TextAttach;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.qiye.module.session.helper.ForwardHelper;
import im.yixin.qiye.module.session.helper.MessageHelper;
import im.yixin.qiye.module.team.cache.TeamDataCache;
import im.yixin.b.qiye.module.webview.TransferProxy;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ActionSheetDialog;

import app.ui.toast.DateUtil2;

/**
 * 收藏功能——详情页
 */
public class FavorDetailActivity extends TActionBarActivity {

    private HeadImageView ivAvatar;
    private TextView tvUserName, tvFavorTime;
    /**
     * Assigned in initView from the intent extra; the menu click handler, the action sheet and
     * onActivityResult all rely on it having been set there.
     */
    private FavorModel favor;

    @Override
    public void onReceiveRemote(Remote remote) {
        // Only action 3021 is handled, by closing the screen; any other action is ignored.
        switch (remote.getAction()) {
            case 3021:
                finish();
                return;
        }
    }

    private void findViews() {
        ivAvatar = findView(R.id.avatar);
        tvUserName = findView(R.id.user_name);
        tvFavorTime = findView(R.id.favor_time);
    }

    private void initView() {
        // Same key that start writes, so the screen expects an intent built the way start builds
        // it.
        favor = (FavorModel) getIntent().getSerializableExtra("EXTRA_FAVOR");

        String userName;
        // The sender label is picked in order: a special account uses its fixed name; a favorite
        // from a group the user belongs to, with a non-empty name, shows the member's group nick
        // or contact name joined to the group name (nick "X" in group "Dev" gives "X-Dev"); every
        // other case falls back to the plain contact name.
        boolean isSpecialAccount = SpecialContactEnum.isSpecialAccount(favor.getFromUid());
        if (isSpecialAccount) {
            userName = SpecialContactEnum.getSpecialContactByUid(favor.getFromUid()).getName();
        } else if (!TextUtils.isEmpty(favor.getFromGid())) {
            Team team = TeamDataCache.getInstance().getTeam(favor.getFromGid());
            if (team != null && team.isMyTeam() && !TextUtils.isEmpty(team.getName())) {
                userName = TeamDataCache.getInstance().getTeamNickOrContactName(favor.getFromGid(), favor.getFromUid()) + "-" + team.getName();
            } else {
                userName = ContactsDataCache.getInstance().getContactName(favor.getFromUid());
            }
        } else {
            userName = ContactsDataCache.getInstance().getContactName(favor.getFromUid());
        }
        tvUserName.setText(userName);

        String day = DateUtil2.formatRelativeDay(favor.getCreateTime());
        tvFavorTime.setText(getString(R.string.favor_start_from, day));

        // Special accounts get the icon resource from their enum entry after the current drawable
        // is cleared; all others load the contact avatar at the avatar_size_in_favor pixel size.
        if (isSpecialAccount) {
            ivAvatar.setImageDrawable(null);
            ivAvatar.setImageResource(SpecialContactEnum.getSpecialContactByUid(favor.getFromUid()).getIcon());
        } else {
            int resId = getResources().getDimensionPixelSize(R.dimen.avatar_size_in_favor);
            ivAvatar.loadContactAvatarSized(favor.getFromUid(), resId);
        }

        TFragment content = null;
        int type = favor.getType();

        // Types 1, 2, 3, 5 and 6 each get their own fragment built from the same favorite; any
        // other type leaves content null, so nothing is placed in the container.
        switch (type) {
            case 2: // 语音
                content = AudioFragment.newInstance(favor);
                break;
            case 3: // 图片
                content = ImageFragment.newInstance(favor);
                break;
            case 5: // OA
                content = OaFragment.newInstance(favor);
                break;
            case 1: // 文本
                content = TextFragment.newInstance(favor);
                break;
            case 6:
                content = ThirdFragment.newInstance(favor);
                break;
        }

        if (content != null) {
            // The target container is set on the fragment before it is handed to
            // switchFragmentContent.
            content.setContainerId(R.id.container);
            switchFragmentContent(content);
        }
    }

    private void showMenu(List<String> buttons) {
        ActionSheetDialog dialog = new ActionSheetDialog(this, buttons, new ActionSheetDialog.OnButtonClickListener() {

            @Override
            public void onButtonClick(int position, String button) {
                // Choices are identified by comparing the clicked label with the same string
                // resources used to build the list in onCreateOptionsMenu, so the two must stay in
                // step; request code 1000 here is the one onActivityResult checks.
                if (TextUtils.equals(button, getString(R.string.menu_share_to_contact))) {
                    // 分享给好友
                    ContactSelectorFactory.startSelector(FavorDetailActivity.this, ContactSelectorFactory.createAccountSelector(null), 1000);
                } else if (TextUtils.equals(button, getString(R.string.delete))) {
                    // 删除
                    FavorHelper.hintForDeleteFavor(FavorDetailActivity.this, favor.getMsgUUID());
                }
            }
        });

        dialog.show();
    }

    // ////////////////////START ACTIVITY/////////////////////////////////

    public static void start(Context context, FavorModel favor) {
        Intent intent = new Intent(context, FavorDetailActivity.class);
        intent.putExtra("EXTRA_FAVOR", favor);
        context.startActivity(intent);
    }

    // ////////////////////ACTIVITY STUFF/////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for a confirmed selection from the share selector that returned data; a
        // cancel or any other request is dropped.
        if (resultCode != Activity.RESULT_OK || requestCode != 1000 || data == null)
            return;
        IMMessage message = null;

        int type = favor.getType();

        // Only text (1) and image (3) favorites are turned into a message, the same types for
        // which the menu offers sharing; for any other type message stays null and nothing is
        // forwarded.
        switch (type) {
            case 1: // 文本类型
                TextAttach attach = (TextAttach) FavorHelper.getAttach(favor);
                // The first two arguments are left null; the recipients come from the selector
                // result handed to forwardToSelected.
                message = MessageBuilder.createTextMessage(null, null, attach.getMsg());
                break;
            case 3: // 图片类型
                ImageAttachment img = (ImageAttachment) FavorHelper.getAttach(favor);
                // The image message is built from the locally cached file for the favorite's URL,
                // and the new attachment then takes over the original extension.
                message = MessageHelper.createImageMessageWithExt(null, null, ImageLoaderKit.getDiskCache(img.getUrl()));
                FileAttachment newImg = (FileAttachment) message.getAttachment();
                newImg.setExtension(img.getExtension());
                break;
        }
        if (message != null) {
            ForwardHelper.forwardToSelected(this, data, message, new TransferProxy());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before findViews binds the header views, and
        // initView writes into those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favor_detail);
        findViews();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        MenuItem item = menu.findItem(R.id.item);
        View action = item.getActionView();

        // Without an action view no click listener is attached and the action sheet cannot be
        // opened; the menu is still shown because true is returned.
        if (action != null) {
            action.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<String> buttons = new ArrayList<String>(2);

                    int type = favor.getType();

                    switch (type) {
                        case 1: // 文本类型
                            buttons.add(getString(R.string.menu_share_to_contact));
                            break;
                        case 3: // 图片类型
                            // Image favorites offer sharing only when the image is already in the
                            // disk cache, since onActivityResult builds the message from that
                            // cached file.
                            ImageAttachment img = (ImageAttachment) FavorHelper.getAttach(favor);
                            if (ImageLoaderKit.getDiskCache(img.getUrl()) != null) {
                                buttons.add(getString(R.string.menu_share_to_contact));
                            }
                            break;
                    }

                    buttons.add(getString(R.string.delete));
                    showMenu(buttons);
                }
            });

        }

        return true;
    }
}
