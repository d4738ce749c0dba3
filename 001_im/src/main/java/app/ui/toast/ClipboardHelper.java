/*
 * Reads and writes plain text through the legacy android.text ClipboardManager, calling
 * UserCollectUtils.collectType100 around each access.
 */
package app.ui.toast;

import android.content.Context;
import android.text.ClipboardManager;

import im.yixin.qiye.common.util.UserCollectUtils;

/**
 * 剪贴板帮助类
 */

public class ClipboardHelper {
    /**
     * 获取ClipboardManager中的文字
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null both when the service is missing and when the clipboard holds no text.
        if (clipboardManager == null || clipboardManager.getText() == null) {
            return null;
        } else {
            // collectType100 is reached only when text is actually read.
            UserCollectUtils.collectType100();
            return clipboardManager.getText().toString();
        }
    }

    /**
     * 将指定字符串拷贝到ClipboardManager
     */
    @SuppressWarnings("deprecation")
    public static final void copyToClipboard(Context context, CharSequence text) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
        // Runs even when the clipboard service is missing and nothing was copied.
        UserCollectUtils.collectType100();
    }
}
