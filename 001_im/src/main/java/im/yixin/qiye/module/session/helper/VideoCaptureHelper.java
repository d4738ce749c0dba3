/*
 * Launches video capture into a temporary .mp4 file named by a random uuid. When the result comes
 * back, a non-empty file is copied into video storage under its MD5 name and passed to the
 * callback. startCaptureWithDuration sets the maximum duration before starting. onResult works
 * only after startCapture has set videoFile, and it ignores the Intent it is given.
 */
package im.yixin.qiye.module.session.helper;

import android.app.Activity;
import android.content.Intent;

import app.file.FileUtils;
import app.util.Md5Utils;
import app.util.StringUtils;
import im.yixin.b.qiye.module.session.activity.CaptureVideoActivity;
import storage.StorageHelper;
import storage.StorageType;

import java.io.File;

public class VideoCaptureHelper {

    // 录像文件
    private File videoFile;
    private String videoPath;

    private int maxDuration;

    private Activity activity;
    private VideoCaptureCallback callback;

    public VideoCaptureHelper(Activity activity, VideoCaptureCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    protected void startCapture() {
        // Without enough video space the method returns silently, leaving videoFile from any
        // earlier capture in place.
        if (!StorageHelper.hasEnoughSpace(StorageType.TYPE_VIDEO)) {
            return;
        }

        videoPath = StorageHelper.getReadyFilePath(StringUtils.generateUuid() + ".mp4", StorageType.TYPE_TEMP);
        videoFile = new File(videoPath);
        CaptureVideoActivity.start(activity, videoPath, maxDuration);
    }

    public void onResult(Intent data) {
        if (videoFile != null && videoFile.exists()) {
            // An empty file is deleted and no callback is made.
            if (videoFile.length() <= 0) {
                videoFile.delete();
            } else {
                String videoOldPath = videoFile.getPath();
                String md5 = Md5Utils.md5OfFile(videoOldPath);
                // Naming by MD5 means identical content maps to the same storage path.
                String videoNewPath = StorageHelper.getReadyFilePath(md5 + ".mp4", StorageType.TYPE_VIDEO);
                // A copy result of 0 or more counts as success; the temporary file is left where
                // it is.
                boolean success = FileUtils.copyFile(videoOldPath, videoNewPath) >= 0;
                if (success && callback != null) {
                    callback.onVideoCaptured(new File(videoNewPath), md5);
                }
            }
        }
    }

    public void startCaptureWithDuration(int duration) {
        maxDuration = duration;
        startCapture();
    }

    // 录像回调
    public interface VideoCaptureCallback {
        void onVideoCaptured(File videoFile, String videoMd5);
    }
}
