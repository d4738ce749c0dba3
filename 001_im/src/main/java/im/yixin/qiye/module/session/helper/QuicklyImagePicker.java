/*
 * Offers the latest photo from FileUtils.queryLatestPhoto as a one-tap send shortcut.
 * loadThumbnail starts ThumbnailLoadTask. In the background, the task skips a photo that was
 * already offered or that lies under the app's default storage directory. Otherwise it loads a
 * MediaStore mini thumbnail and records the photo as pendingMedia. Back on the main thread, the
 * popup is shown above the target view. Tapping the popup dismisses it and passes pendingMedia to
 * the OnImagePickedListener. Every dismissal stores the photo id in preferences, so the same photo
 * is not offered again.
 */
package im.yixin.qiye.module.session.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.model.dao.preferences.FNPreferences;
import im.yixin.qiye.R;
import files.FileUtils;
import storage.StorageHelper;
import app.util.StringUtils;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 最新图片选择器
 * <p/>
 * 1、显示后会在10s倒计时后自动消失
 * 2、显示最新照片的缩略图
 * 3、点击后将图片回调给监听者
 */
public class QuicklyImagePicker {
    private Context context;
    private Handler handler;
    private View anchorView;

    /**
     * Id of the photo offered most recently. It is -1 until a photo is found and is written on the
     * background thread.
     */
    private long lastPhotoId = -1L;
    private PopupWindow popupWindow;
    private ImageView thumbnailView;
    /**
     * PopupWindow的contentView
     */
    private View contentView;

    /**
     * Guards pendingIntent and pendingMedia between the background writer and the click handler on
     * the main thread.
     */
    private ReentrantLock lock = new ReentrantLock();
    private AsyncTask<Void, Void, Bitmap> loadTask;
    private OnImagePickedListener callback;

    // ----------- 不准修改此处变量 ----------

    private Intent pendingIntent = null;
    private MediaItem pendingMedia = null;

    // ---------------------------------------

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Closing goes through the dismiss listener set in doInBackground, which saves the id
            // and frees the thumbnail.
            popupWindow.dismiss();
        }
    };

    /**
     * 缩略图加载异步任务
     */
    public class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private View targetView;

        public ThumbnailLoadTask(View targetView) {
            this.targetView = targetView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            // No photo is offered without storage read permission.
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                return null;
            }

            Intent intent = FileUtils.queryLatestPhoto(context, 30000L);
            if (intent == null) {
                return null;
            }

            MediaItem media = new MediaItem();
            media.setFilePath(intent.getStringExtra("file_path"));
            media.setAbsolutePath(intent.getStringExtra("file_path"));
            try {
                long photoId = Long.parseLong(intent.getStringExtra("photo_id"));
                // Skips the photo this picker offered last and the one saved in QUICK_SEND_PHOTO
                // at an earlier dismissal. A missing or non-numeric photo_id also ends the load
                // through the catch.
                if (lastPhotoId == photoId || photoId == FNPreferences.QUICK_SEND_PHOTO.getLong(0l)) {
                    return null;
                } else {
                    lastPhotoId = photoId;
                }
            } catch (Exception e) {
                return null;
            }
            String filePath = intent.getStringExtra("file_path");
            // Empty paths and files under the app's own default directory are not offered.
            if (StringUtils.isEmptyString(filePath) || filePath.contains(StorageHelper.getDefaultDir())) {
                return null;
            }

            final Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), lastPhotoId, MediaStore.Images.Thumbnails.MINI_KIND, null);
            if (thumbnail == null) {
                return null;
            }

            // Set on each load so the listener captures this thumbnail. On dismissal it saves
            // lastPhotoId, cancels the pending auto-dismiss and recycles the bitmap.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    FNPreferences.QUICK_SEND_PHOTO.put(lastPhotoId);
                    handler.removeCallbacks(dismissRunnable);
                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        thumbnail.recycle();
                    }
                }
            });
            // Auto-dismisses 10 seconds after the load finishes.
            handler.postDelayed(dismissRunnable, 10000L);

            lock.lock();
            pendingIntent = intent;
            pendingMedia = media;
            lock.unlock();

            return thumbnail;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                thumbnailView.setImageBitmap(bitmap);
                int[] location = new int[2];
                targetView.getLocationInWindow(location);
                // Nothing is shown while the target view reports the position (0,0).
                if (!(location[0] == 0 && location[1] == 0)) {
                    int rootViewHeight = anchorView.getRootView().getHeight();
                    // With BOTTOM gravity the y offset is measured up from the bottom, so the
                    // popup ends 10 px above the target's top. For example, a root height of 1920
                    // and a target top of 1500 give y = 430.
                    popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT,
                            10,
                            rootViewHeight - location[1] + 10);
                }
            }
        }
    }

    public QuicklyImagePicker(Context context, Handler handler, View anchorView, OnImagePickedListener callback) {
        this.context = context;
        this.handler = handler;
        this.anchorView = anchorView;
        this.callback = callback;
        initPopup();
    }

    private void initPopup() {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.quickly_image_picker_layout, null);
        this.thumbnailView = (ImageView) contentView.findViewById(R.id.qucikly_image_picker_thumbnail);
        this.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so focus and the back key stay with the window underneath. The
        // outside-touch flag together with a background drawable lets a touch outside the popup
        // close it.
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(im.yixin.qiye.skinres.R.anim.popwindow_animation_in);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which stores the photo id, then hands the media to the callback
                // while holding the lock.
                popupWindow.dismiss();
                if (callback != null) {
                    lock.lock();
                    callback.onPick(pendingMedia);
                    lock.unlock();
                }
            }
        });
    }

    /**
     * 关闭popupWindow
     *
     * @return false：不是由该QuicklyImagePicker关闭窗口按返回键
     */
    public boolean dismiss() {
        if (lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
        // Returns true only when a showing popup was closed. Otherwise, a load still in flight is
        // cancelled and false is returned.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        } else if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
            loadTask = null;
        }
        return false;
    }

    /**
     * 加载缩略图
     */
    public void loadThumbnail(View targetView) {
        if (targetView == null) {
            return;
        }
        // Only one load runs at a time: any previous task is cancelled before the new one starts.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = new ThumbnailLoadTask(targetView);
        loadTask.execute();
    }

    public interface OnImagePickedListener {
        void onPick(MediaItem media);
    }
}
