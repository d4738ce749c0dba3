// Stand-in for BGAQRCode-Android (not served): the scan frame over the camera preview, with its
// tip text (getTipText -> k, setTipText -> t, the shrunk names the app calls).
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.widget.TextView;

public class ScanBoxView extends TextView {
    public ScanBoxView(Context context) {
        super(context);
    }

    public String k() {
        return getText().toString();
    }

    public void t(String tipText) {
        setText(tipText);
    }
}
