/*
 * Full-screen preview of a captured photo. onCreate decodes the path from the intent into a
 * zoomable image view and lays a two-button bar over its bottom edge. Both buttons end in
 * finishWith, which always sets RESULT_OK, so the caller tells retake from send by which boolean
 * flag extra is true.
 */
package im.yixin.b.qiye.common.media.picker.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.MultiTouchZoomableImageView;
import im.yixin.qiye.R;
import image.BitmapDecoder;

/**
 * Shows a photo just taken ("ImageFilePath", original in "OrigImageFilePath") with two buttons:
 * retake (RESULT_RETAKE) and send (RESULT_SEND, with the photo as scaled_image_list /
 * orig_image_list). The send button's text can be given as "preview_image_btn_text".
 */
public class PreviewImageFromCameraActivity extends TActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String imagePath = getIntent().getStringExtra("ImageFilePath");
        final String origPath = getIntent().getStringExtra("OrigImageFilePath");

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        MultiTouchZoomableImageView imageView = new MultiTouchZoomableImageView(this);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        Button retake = new Button(this);
        retake.setText(R.string.op_take_photo);
        retake.setOnClickListener(v -> finishWith("RESULT_RETAKE", null, null));
        Button send = new Button(this);
        String sendText = getIntent().getStringExtra("preview_image_btn_text");
        // A missing or empty caller text falls back to the app's send string.
        send.setText(TextUtils.isEmpty(sendText) ? getString(R.string.send) : sendText);
        send.setOnClickListener(v -> finishWith("RESULT_SEND", imagePath, origPath));
        // Zero width with equal weights gives each button half of the bar.
        bar.addView(retake, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(send, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        if (!TextUtils.isEmpty(imagePath)) {
            // The bitmap is decoded with the screen's width and height in pixels as its bounds.
            imageView.setImageBitmap(BitmapDecoder.decodeFile(imagePath,
                    getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels));
        }
    }

    private void finishWith(String flag, String imagePath, String origPath) {
        Intent data = new Intent();
        // The flag name itself is the extra, set to true. Retake passes null paths, so it returns
        // only that flag.
        data.putExtra(flag, true);
        if (imagePath != null) {
            ArrayList<String> scaled = new ArrayList<>();
            scaled.add(imagePath);
            ArrayList<String> orig = new ArrayList<>();
            // Without an original path, orig_image_list repeats the scaled path, so both lists
            // hold one entry each.
            orig.add(origPath == null ? imagePath : origPath);
            data.putStringArrayListExtra("scaled_image_list", scaled);
            data.putStringArrayListExtra("orig_image_list", orig);
            // is_original is always false for a photo sent from this screen.
            data.putExtra("is_original", false);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }
}
