package im.yixin.qiye.module.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.io.Serializable;
import java.util.ArrayList;

import im.yixin.app.qiye.module.session.actions.ActionItem;

/**
 * What a kind of chat screen adds to the default: extra input actions, toolbar buttons, stickers,
 * background and the result handling of screens it starts.
 */
public class SessionCustomization implements Serializable {
    /** Extra actions after the built-in ones in the input panel's "+" grid. */
    public ArrayList<ActionItem> actions;

    /** Toolbar buttons, in order. */
    public ArrayList<CustomButton> buttons;

    public boolean withSticker;

    public String backgroundUri;

    public int backgroundColor;

    /** Attachment a sticker is sent as; null sends none. */
    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static abstract class CustomButton implements Serializable {
        public int iconId;

        public String title;

        public abstract void onClick(Context context, View view, String sessionId);
    }
}
