// Stand-in for the Tencent TBS document reader (com.tencent.smtt.sdk, not served): a plain view
// that shows text files; any other type is refused by preOpen, so the caller leaves it empty.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object args, Object result);
    }

    private final ReaderCallback callback;
    private final TextView textView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
        textView = new TextView(context);
        addView(textView);
    }

    /** Whether this reader can show files with the extension. */
    public boolean preOpen(String extension, boolean download) {
        return "txt".equalsIgnoreCase(extension);
    }

    /** Shows the file at "filePath"; a read error goes to the callback as action 5049 with "errmsg". */
    public void openFile(Bundle bundle) {
        try {
            byte[] bytes = Files.readAllBytes(new File(bundle.getString("filePath")).toPath());
            textView.setText(new String(bytes, StandardCharsets.UTF_8));
        } catch (Exception e) {
            Bundle error = new Bundle();
            error.putString("errmsg", String.valueOf(e.getMessage()));
            if (callback != null) {
                callback.onCallBackAction(5049, null, error);
            }
        }
    }

    public void onSizeChanged(int width, int height) {
        requestLayout();
    }

    public void onStop() {
        textView.setText(null);
    }
}
