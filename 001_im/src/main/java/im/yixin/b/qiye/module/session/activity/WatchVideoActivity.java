/*
 * Builds a black full-screen VideoView for the message passed in the intent. It picks the playback
 * source, adds the standard media controls and starts playing.
 */
package im.yixin.b.qiye.module.session.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;

/**
 * Plays the video of a chat message: the local file once downloaded, otherwise streamed from its
 * URL.
 */
public class WatchVideoActivity extends TActionBarActivity {
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchVideoActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra(EXTRA_MESSAGE);
        VideoView videoView = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        // The layout is set before the checks below, so even a screen that finishes at once has a
        // content view.
        setContentView(root);
        // A missing message, or one without a file attachment, has nothing to play, so the screen
        // closes.
        if (message == null || !(message.getAttachment() instanceof FileAttachment)) {
            finish();
            return;
        }
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        String path = attachment.getPath();
        // A local file is used only if its path is set and the file exists. A path that is set but
        // not on disk falls through to the URL, and with neither source usable the screen closes.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            videoView.setVideoPath(path);
        } else if (!TextUtils.isEmpty(attachment.getUrl())) {
            videoView.setVideoURI(Uri.parse(attachment.getUrl()));
        } else {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        // Rewinding on completion lets the controller's play button replay the video from the
        // start.
        videoView.setOnCompletionListener(mp -> videoView.seekTo(0));
        videoView.start();
    }
}
