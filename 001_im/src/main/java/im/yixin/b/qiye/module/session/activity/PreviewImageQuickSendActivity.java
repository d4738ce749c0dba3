/*
 * Shows a single picked image before a quick send, lets the user mark it as original, and returns
 * that choice to the caller. start opens it for a result with request code 1002 and the MediaItem
 * under "photo_info". onCreate must call initToolbar before setSendListener, because the toolbar
 * step creates originalLayout and originalButton, and must call getIntentData before
 * loadPreviewBitmap, because that step sets imageFile. Send returns the item and the original flag
 * with RESULT_OK; without an item it closes and sets no result.
 */
package im.yixin.b.qiye.module.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.toast.ActionBarHelper;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;
import im.yixin.qiye.R;

import java.io.File;

import image.BitmapDecoder;
import app.file.FileUtil;
import im.yixin.qiye.module.session.helper.MessageHelper;

/**
 * 快速发送前预览图片
 */
public class PreviewImageQuickSendActivity extends TActionBarActivity implements View.OnClickListener {
    // data
    private MediaItem photoInfo;
    /**
     * Stays null when no item was passed, which makes loadPreviewBitmap do nothing.
     */
    private File imageFile;
    /**
     * Becomes true only through toggleOriginal, and only when the item's size is positive.
     */
    private boolean isOriginal = false;

    // view
    private BaseZoomableImageView previewImage;
    private Button sendButton;
    private ImageButton originalButton;
    private TextView originalTip;
    private View originalLayout;

    private void findViews() {
        sendButton = (Button) findViewById(R.id.buttonSend);
        previewImage = (BaseZoomableImageView) findViewById(R.id.imageViewPreview);
    }

    private void getIntentData() {
        photoInfo = (MediaItem) getIntent().getSerializableExtra("photo_info");
        if (photoInfo != null) {
            String imagePath = photoInfo.getFilePath();
            imageFile = new File(imagePath);
            // A size of 0 is filled from the file length, which is still 0 for a missing file, so
            // original mode cannot be turned on for it.
            if (photoInfo.getSize()==0)
                photoInfo.setSize(imageFile.length());
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The original-image toggle sits in a custom action bar view, not in the content layout.
        originalLayout = ActionBarHelper.inflateActionBarView(this, R.layout.action_right_send_origin_image);
        originalButton = originalLayout.findViewById(R.id.picker_image_preview_orignal_image);
        originalTip = originalLayout.findViewById(R.id.picker_image_preview_orignal_image_tip);
    }

    private void setSendListener() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("photo_info", photoInfo);
                    intent.putExtra("photo_is_origin", isOriginal);
                    // The result carries the same "photo_info" key the screen was started with,
                    // plus "photo_is_origin".
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }
        });
        // Both the row and its button go to onClick, so a tap on either toggles the same state.
        originalLayout.setOnClickListener(this);
        originalButton.setOnClickListener(this);
    }

    private void loadPreviewBitmap() {
        if (imageFile == null) {
            return;
        }

        if (!imageFile.exists()) {
            return;
        }

        // 显示原图
        try {
            // A decode that yields null or runs out of memory shows a toast, and the preview stays
            // empty.
            Bitmap showBit = BitmapDecoder.decodeFile(imageFile.getAbsolutePath());
            Bitmap retBit = processBitmap(imageFile, showBit);
            if (retBit != null) {
                previewImage.setImageBitmap(retBit);
            } else {
                ToastUtil.showToast(this, R.string.image_show_error);
            }
        } catch (OutOfMemoryError e) {
            ToastUtil.showToast(this, R.string.memory_out);
        }
    }

    /** The decoded photo turned upright as its EXIF orientation says; null when it could not be decoded. */
    private static Bitmap processBitmap(File file, Bitmap bitmap) {
        // With no rotation or a null bitmap the input is returned as is; 90 degrees gives a new
        // bitmap with width and height swapped, filtered while it is rotated.
        int degrees = MessageHelper.readExifRotation(file);
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static void start(Activity activity, MediaItem item) {
        Intent intent = new Intent(activity, PreviewImageQuickSendActivity.class);
        intent.putExtra("photo_info", item);
        // Callers match 1002 in onActivityResult to read the chosen item back.
        activity.startActivityForResult(intent, 1002);
    }
    private void toggleOriginal() {
        // The flag is flipped first and then checked: size 2048 shows the formatted size with the
        // checked icon, while size 0 sets it back to false and shows the plain label.
        isOriginal = !isOriginal;
        if (isOriginal) {
            if (photoInfo == null) {
                return;
            }

            if (photoInfo.getSize() > 0) {
                originalTip.setText(String.format(getResources().getString(R.string.picker_image_preview_original_select), FileUtil.formatSize(photoInfo.getSize())));
                originalButton.setImageResource(im.yixin.qiye.skinres.R.drawable.image_picker_hdimage_checked);
            } else {
                // 获取图片大小失败
                isOriginal = false;
                originalTip.setText(R.string.picker_image_preview_original);
                originalButton.setImageResource(im.yixin.qiye.R.drawable.nim_picker_orignal_normal);
            }
        } else {
            originalTip.setText(R.string.picker_image_preview_original);
            originalButton.setImageResource(im.yixin.qiye.R.drawable.nim_picker_orignal_normal);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == originalLayout || v == originalButton) {
            toggleOriginal();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_image_for_quicksend_activity);
        initToolbar();
        getIntentData();
        findViews();
        setSendListener();
        loadPreviewBitmap();
    }

    @Override
    public void onDestroy() {
        // Clearing the image before super.onDestroy removes the view's reference to the decoded
        // bitmap.
        previewImage.setImageBitmap(null);
        super.onDestroy();
    }

    @Override
    public void onReceiveRemote(Remote remote) {

    }
}
