/*
 * Displays a picture message's local file in a black full-screen view. The showing activity is
 * kept in a static field so that close(), called from outside, can finish it without holding a
 * reference.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;

/**
 * Shows a burn-after-reading picture full screen while the user keeps pressing its chat row;
 * releasing the finger calls destroy().
 */
public class WatchSnapChatPictureActivity extends TActionBarActivity {
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    /**
     * The screen now showing; set in onCreate and cleared by close() or onDestroy.
     */
    private static WatchSnapChatPictureActivity instance;

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchSnapChatPictureActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    /** Closes the picture if it is showing. */
    public static void close() {
        if (instance != null) {
            instance.finish();
            instance = null;
        }
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        // Only file attachments have a local path; otherwise the screen stays black, as it also
        // does when decodeFile returns null for a file it can't read.
        if (message != null && message.getAttachment() instanceof FileAttachment) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(((FileAttachment) message.getAttachment()).getPath()));
        }
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced this one before it is destroyed; clearing
        // only its own entry keeps close() able to reach the newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
