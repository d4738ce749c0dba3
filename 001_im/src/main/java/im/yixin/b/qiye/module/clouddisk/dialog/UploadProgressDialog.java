/*
 * Horizontal progress dialog for a batch upload whose message reads "index/total". Each of the two
 * setters stores its own value and rebuilds the message from both fields, so they can be called in
 * either order.
 */
package im.yixin.b.qiye.module.clouddisk.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Progress of a batch upload: the file being sent (n of total) and its percent. */
public class UploadProgressDialog extends ProgressDialog {
    private int uploadingItemIndex;
    private int total;

    public UploadProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
    }

    public void resetProgress() {
        setProgress(0);
    }

    public void setCancelBtnClickListener(final View.OnClickListener listener) {
        // Wraps the caller's listener and hands it the Cancel button view that was clicked.
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel),
                (dialog, which) -> listener.onClick(getButton(which)));
    }

    public int getUploadingItemIndex() {
        return uploadingItemIndex;
    }

    public void setUploadingItemIndex(int index) {
        uploadingItemIndex = index;
        // Before setProgressTotalText has been called the total is still 0, e.g. index 2 shows
        // "2/0".
        setMessage(index + "/" + total);
    }

    public void setProgressTotalText(int total) {
        this.total = total;
        setMessage(uploadingItemIndex + "/" + total);
    }
}
