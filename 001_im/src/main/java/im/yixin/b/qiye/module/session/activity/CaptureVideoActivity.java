/*
 * Hands a video recording to the device's camera app and relays its outcome. start() launches this
 * activity for a result, onCreate() passes the target file and time limit to the camera, and
 * onActivityResult() returns the camera's answer to the caller before finishing.
 */
package im.yixin.b.qiye.module.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import app.file.FileUtil;

/**
 * Records a video with the device camera into the given file, limited to maxDuration seconds, and
 * finishes with the camera's result code, which reaches the caller's onActivityResult under
 * REQUEST_CAPTURE (the caller reads the file it named).
 */
public class CaptureVideoActivity extends Activity {
    private static final String EXTRA_PATH = "EXTRA_PATH";
    private static final String EXTRA_DURATION = "EXTRA_DURATION";
    public static final int REQUEST_CAPTURE = 1;

    public static void start(Activity activity, String videoPath, int maxDuration) {
        Intent intent = new Intent(activity, CaptureVideoActivity.class);
        intent.putExtra(EXTRA_PATH, videoPath);
        intent.putExtra(EXTRA_DURATION, maxDuration);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation, the camera request started by the first instance is still pending and
        // will report here, so starting it again would open a second capture.
        if (savedInstanceState != null) {
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFileUri(new File(getIntent().getStringExtra(EXTRA_PATH))));
        // The limit is in seconds; a missing extra gives 0.
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, getIntent().getIntExtra(EXTRA_DURATION, 0));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code isn't checked: any result, including the camera's data intent, goes
        // back to the caller unchanged.
        setResult(resultCode, data);
        finish();
    }
}
