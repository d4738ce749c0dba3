/*
 * Loading dialog built through the nested Builder. Its setters record a message, whether to show
 * it, and two cancel flags. create() inflates dialog_loading, applies the easy_dialog_style theme
 * and those settings to a new dialog. The three constructors only pass their arguments to Dialog.
 */
package im.yixin.b.qiye.module.meeting.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.yixin.qiye.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Defaults: the message row is shown, back-press cancels, and touching outside does not
         * dismiss.
         */
        private boolean isShowMessage = true;
        private boolean isCancelable = true;
        private boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call builds a new dialog from the current settings, so one builder can produce
         * several.
         */
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, im.yixin.qiye.skinres.R.style.easy_dialog_style);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            if (isShowMessage) {
                // If setMessage was never called the text is null, which TextView shows as empty,
                // yet the view stays visible.
                tipTextView.setText(message);
                tipTextView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden label takes no layout space.
                tipTextView.setVisibility(View.GONE);
            }
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(isCancelable);
            // Only takes effect while the dialog is cancelable, because
            // Dialog.setCanceledOnTouchOutside(true) turns cancelable on as well.
            loadingDialog.setCanceledOnTouchOutside(isCancelOutside);
            return loadingDialog;
        }

        public Builder setCancelOutside(boolean cancel) {
            isCancelOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            isCancelable = cancel;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }
    }
}
