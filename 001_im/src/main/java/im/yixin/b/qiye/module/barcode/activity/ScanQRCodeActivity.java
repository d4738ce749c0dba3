package im.yixin.b.qiye.module.barcode.activity;

import android.content.Intent;

/** Scans one code for a web page's scanQRCode call and returns its text in the extra "result". */
public class ScanQRCodeActivity extends BaseCaptureActivity {

    @Override
    protected void handleScanResult(String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
