/*
 * Reports the result of an add-to-collection request: success replaces the open dialog's content
 * with a success icon and text, and failure closes the dialog and shows a toast. For failures,
 * result code -106 always gets the check-network hint; other codes are looked up from the action
 * and server message, falling back to the same hint when the lookup gives nothing.
 */
package im.yixin.b.qiye.module.sticker.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import im.yixin.b.qiye.network.http.code.FNHttpResCodeUtil;
import im.yixin.b.qiye.network.http.trans.AddCollectStickerTrans;
import im.yixin.qiye.R;

import app.dialog.DialogManager;

import app.ui.toast.ToastUtil;

public class UiHelper {
    public static final void processAddResult(Context ctx, AddCollectStickerTrans trans) {
        if (trans.isSuccess()) {
            Drawable drawable = ctx.getResources()
                    .getDrawable(R.drawable.hint_add_success);
            String success = ctx.getString(R.string.add_success);
            // Updates the dialog already shown for the request instead of opening a new one.
            DialogManager.updateDialog(false, success, drawable, true);

        } else {
            DialogManager.dismissDialog();

            String hint = "";
            if (trans.getResCode() == -106) {
                hint = ctx.getString(R.string.add_failed_and_check_network);
            } else {
                hint = FNHttpResCodeUtil.getHint(trans.getAction(), trans.getResCode(),
                        trans.getResMsg());
                if (TextUtils.isEmpty(hint)) {
                    hint = ctx.getString(R.string.add_failed_and_check_network);
                }
            }

            ToastUtil.showToast(ctx, hint);

        }
    }
}
