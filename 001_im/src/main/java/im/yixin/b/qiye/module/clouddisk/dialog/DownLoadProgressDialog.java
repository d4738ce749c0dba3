package im.yixin.b.qiye.module.clouddisk.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** Progress of one download in percent, with the file's total size as its message. */
public class DownLoadProgressDialog extends ProgressDialog {
    public DownLoadProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
    }

    public void resetProgress() {
        setProgress(0);
    }

    public void setProgressTotalText(String total) {
        setMessage(total);
    }
}
