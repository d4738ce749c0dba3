package im.yixin.b.qiye.module.clouddisk.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning wait dialog with a message. */
public class StaticProgressDialog extends ProgressDialog {
    public StaticProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}
