/*
 * Shows a preview of the sticker carried by one chat message and offers actions on it. start()
 * puts the message into the intent, and initView reads it back. initView then sizes the image view
 * from the sticker's reported width and height and hands the drawing to Loader. The action button
 * opens a sheet with two kinds of action. One forwards the message through the contact selector,
 * and onActivityResult finishes that under request code 1000. The other applies only to incoming
 * messages: it sends a request to add the sticker, and the reply to that request comes back
 * through onReceiveRemote.
 */
package im.yixin.b.qiye.module.sticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.NimPluginHelper;

import app.dialog.ActionSheetDialog;
import app.dialog.DialogManager;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.module.selector.newimpl.ContactSelectorFactory;
import im.yixin.b.qiye.module.sticker.helper.StickerHelper;
import im.yixin.b.qiye.module.sticker.helper.UiHelper;
import im.yixin.b.qiye.module.sticker.loader.Loader;
import im.yixin.b.qiye.module.sticker.view.StickerImageView;
import im.yixin.b.qiye.network.http.res.EmojiInfo;
import im.yixin.b.qiye.network.http.trans.AddCollectStickerTrans;
import im.yixin.b.qiye.network.http.trans.base.FNHttpsTrans;
import im.yixin.qiye.R;

import app.file.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class PreviewStickerActivity extends TActionBarActivity {

    public static final String EXTRA_DATA = "EXTRA_DATA";

    /**
     * Stays null until initView reads the intent extra. isMsgSendByMe and addSticker dereference
     * it, so they rely on onCreate having finished.
     */
    private IMMessage message;

    private StickerImageView sticker;

    private View btnAction;

    /**
     * Holds the most recent add request. onReceiveRemote compares each 2077 reply against it with
     * same(), so only the reply to this request is handled here.
     */
    private FNHttpsTrans fnHttpsTrans;

    private View.OnClickListener menuClickAction = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            List<String> items = new ArrayList<>(2);
            items.add(getString(R.string.tel_con_send_contact));
            // The add entry is offered only for messages that are not outgoing, so the sheet has
            // one or two items.
            if (!isMsgSendByMe()) {
                items.add(getString(R.string.add_to_emoji));
            }
            new ActionSheetDialog(PreviewStickerActivity.this, items,  new ActionSheetDialog.OnButtonClickListener() {

                @Override
                public void onButtonClick(int btnIndex, String btnText) {
                    // The choice is matched by its text, not by btnIndex, because the set of
                    // entries depends on the message direction.
                    if (TextUtils.equals(btnText, getString(R.string.tel_con_send_contact))) {
                        dispatchMsgToOther();
                    } else if (TextUtils.equals(btnText, getString(R.string.add_to_emoji))) {
                        // The direction is checked again before adding, so the add path never runs
                        // for an outgoing message.
                        if (!isMsgSendByMe()) {
                            addSticker();
                        }
                    }
                }
            }).show();
        }
    };

    private void addSticker() {
        // The progress message is shown before the request is built. The returned request is kept
        // so that its reply can be recognized later.
        DialogManager.showMessageDialog(this, getString(R.string.adding_hint), false);
        EmojiInfo emojiInfo = (EmojiInfo) NimPluginHelper.getEmojInfo(message.getAttachment());
        fnHttpsTrans = StickerHelper.addCustomStickerRequest(this, emojiInfo);
    }

    private void dispatchMsgToOther() {
        // Request code 1000 must match the check in onActivityResult, or the forward never
        // happens.
        ContactSelectorFactory.startSelector(this, ContactSelectorFactory.createAccountSelector(message),1000);
    }

    public static void start(Context context, IMMessage message){
        Intent intent = new Intent(context, PreviewStickerActivity.class);
        intent.putExtra(EXTRA_DATA, message);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forward happens only when the selector returns OK with data for this request code. A
        // cancel does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            NimPluginHelper.forwardMessageOnResult(this, data, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_sticker);

        findViews();
        installToolbar();
        // findViews must run before initView, because initView uses sticker and btnAction.
        initView();
    }

    private boolean isMsgSendByMe() {
        return message.getDirect() == MsgDirectionEnum.Out;
    }

    private void findViews() {
        sticker = (StickerImageView) findViewById(R.id.sticker);
        btnAction = findViewById(R.id.btn_action);
    }

    private void initView() {
        // set action
        btnAction.setOnClickListener(menuClickAction);

        // The sticker is fitted into a 110dp square target.
        int extectW = ScreenUtil.dpToPx(110);
        int extectH = ScreenUtil.dpToPx(110);
        message = (IMMessage) getIntent().getSerializableExtra(EXTRA_DATA);
        EmojiInfo info = (EmojiInfo) NimPluginHelper.getEmojInfo(message.getAttachment());
        int[] r = FileUtils.getScaledSize(info.getW(), info.getH(), extectW, extectH);
        ViewGroup.LayoutParams layoutParams = sticker.getLayoutParams();
        layoutParams.width = r[0];
        layoutParams.height = r[1];
        // If the scaled size comes back with a zero side, that side falls back to the full target.
        // For example, r = {0, 0} gives a view of 110dp by 110dp.
        if (layoutParams.width == 0) {
            layoutParams.width = extectW;
        }
        if (layoutParams.height == 0) {
            layoutParams.height = extectH;
        }
        sticker.setLayoutParams(layoutParams);
        Loader.getInstance().load(sticker, false, true, null, info.getCategory(), info.getName(), info.getUrl(), info.getSuffix(), true);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
        if (remote == null) {
            return;
        }

        // Only action 2077 is handled. The body is cast to AddCollectStickerTrans, so that action
        // must carry one.
        if (remote.getAction() == 2077) {
            AddCollectStickerTrans trans = (AddCollectStickerTrans) remote.getBody();

            // 前后请求的对比判断
            if (trans.same(fnHttpsTrans)) {
                UiHelper.processAddResult(this, trans);
            }
        }
    }
}
