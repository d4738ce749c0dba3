package im.yixin.b.qiye.module.clouddisk.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Progress of a storage file download into the local folder, with a cancel button. */
public class CloudDiskDownLoadProgressDialog extends ProgressDialog {
    private int customResId;

    public CloudDiskDownLoadProgressDialog(Context context, String localDir, final View.OnClickListener onCancel) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
        setMessage(localDir);
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> onCancel.onClick(getButton(which)));
    }

    /** A layout the caller wants instead of the default look; kept for callers that ask for it. */
    public void setCustomResId(int resId) {
        customResId = resId;
    }
}
