/*
 * Picks pictures from the device's media store. onCreate reads the mode extras, loadMedias fills
 * medias once from MediaStore, and a 4-column grid backed by ImageAdapter shows them. Taps go to
 * onPick, which either returns the tapped item at once or toggles it in picked, the list the
 * confirm button returns. Each item's choose flag is kept in step with picked so the grid can dim
 * chosen cells. finishWith wraps the items with PickerContract.buildResultIntent as the RESULT_OK
 * data.
 */
package im.yixin.b.qiye.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.toast.ToastUtil;
import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.core.qiye.common.media.picker.model.PickerContract;
import im.yixin.qiye.R;
import image.BitmapDecoder;
import media.MediaQuery;

/**
 * The device's pictures (and videos in "select_video" mode), newest first, in a grid. In multi-select mode ("muti_select_mode") taps
 * mark up to "muti_select_size_limit" pictures and the confirm button returns them; otherwise a
 * tap returns that picture. The result goes through PickerContract.
 */
public class PickerAlbumActivity extends TActionBarActivity {
    /**
     * Every item shown, in grid order; grid positions index into it directly.
     */
    private final List<MediaItem> medias = new ArrayList<>();
    /**
     * Items chosen in multi-select mode, in the order they were tapped.
     */
    private final List<MediaItem> picked = new ArrayList<>();
    private boolean multiSelect;
    private int limit;

    /**
     * Forwards every extra of params to the picker; a null params, or one without extras, starts
     * it with the defaults.
     */
    public static void startForResult(Activity activity, Intent params, int requestCode) {
        Intent intent = new Intent(activity, PickerAlbumActivity.class);
        if (params != null && params.getExtras() != null) {
            intent.putExtras(params.getExtras());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        multiSelect = getIntent().getBooleanExtra("muti_select_mode", false);
        // Nine pictures at most when the caller gives no limit.
        limit = getIntent().getIntExtra("muti_select_size_limit", 9);
        loadMedias();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final GridView grid = new GridView(this);
        grid.setNumColumns(4);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> onPick(medias.get(position), adapter));
        // Height 0 with weight 1 lets the grid take the space left above the confirm button.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiSelect) {
            Button confirm = new Button(this);
            confirm.setText(R.string.confirm);
            confirm.setGravity(Gravity.CENTER);
            confirm.setOnClickListener(v -> finishWith(picked));
            root.addView(confirm);
        }
        setContentView(root);
    }

    private void loadMedias() {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // Images come back newest first because the query sorts by DATE_MODIFIED DESC. The column
        // indexes read below follow the order of the columns array.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            // A null cursor skips the loop, and try-with-resources closes only a non-null cursor.
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.setImageId(cursor.getInt(0));
                item.setAbsolutePath(cursor.getString(1));
                // The DATA column serves as both the absolute path and the file path.
                item.setFilePath(cursor.getString(1));
                item.setSize(cursor.getLong(2));
                item.setUpdateTime(cursor.getLong(3));
                item.setWidth(cursor.getInt(4));
                item.setHeight(cursor.getInt(5));
                medias.add(item);
            }
        }
        // "select_video" (PickImageActivity's canSelectVideo): the device's videos too, newest first with the pictures
        if (getIntent().getBooleanExtra("select_video", false)) {
            // Video columns are looked up by name, so getColumnIndexOrThrow throws if the cursor
            // lacks one.
            try (Cursor cursor = MediaQuery.queryAllVideos(this)) {
                while (cursor != null && cursor.moveToNext()) {
                    MediaItem item = new MediaItem();
                    item.setVideo(true);
                    item.setImageId(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                    item.setAbsolutePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                    item.setFilePath(item.getAbsolutePath());
                    item.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));
                    item.setUpdateTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_MODIFIED)));
                    item.setWidth(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                    item.setHeight(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                    item.setVideoDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                    medias.add(item);
                }
            }
            // Only the merged list is re-sorted, using MediaItem's own ordering; without videos
            // the query's order stands.
            Collections.sort(medias);
        }
    }

    private void onPick(MediaItem item, BaseAdapter adapter) {
        // Single mode returns the tapped item alone and leaves picked untouched.
        if (!multiSelect) {
            List<MediaItem> one = new ArrayList<>();
            one.add(item);
            finishWith(one);
            return;
        }
        // Unchoosing is checked first, so a chosen item can be dropped even when the limit is
        // reached.
        if (item.isChoose()) {
            item.setChoose(false);
            picked.remove(item);
        } else if (picked.size() >= limit) {
            ToastUtil.showToast(this, getString(R.string.picker_image_exceed_max_image_select, limit));
            return;
        } else {
            item.setChoose(true);
            picked.add(item);
        }
        // Redraws the grid so the changed item's dimming updates.
        adapter.notifyDataSetChanged();
    }

    private void finishWith(List<MediaItem> result) {
        // An empty list keeps the screen open, so pressing confirm with nothing picked does
        // nothing.
        if (result.isEmpty()) {
            return;
        }
        // A new ArrayList is handed over, so the result does not share the picked list.
        setResult(RESULT_OK, PickerContract.buildResultIntent(new ArrayList<>(result), false));
        finish();
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Object getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PickerAlbumActivity.this);
            // Each cell is a quarter of the grid's width, matching its 4 columns: a
            // 1080-pixel-wide grid gives 270-pixel-tall cells. Before layout the width is 0, and
            // 240 is used instead.
            int size = parent.getWidth() / 4;
            // the params the grid gave a reused view keep its marks (new ones left the view it measured first out of the window)
            ViewGroup.LayoutParams lp = view.getLayoutParams() != null ? view.getLayoutParams() : new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, 0);
            lp.height = size > 0 ? size : 240;
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            MediaItem item = medias.get(position);
            // Videos use the system's mini thumbnail looked up by id; pictures are decoded from
            // their path with 240 by 240 as the bounds.
            view.setImageBitmap(item.isVideo()
                    ? MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), item.getImageId(), MediaStore.Video.Thumbnails.MINI_KIND, null)
                    : BitmapDecoder.decodeFile(item.getAbsolutePath(), 240, 240));
            // Chosen cells show at half opacity.
            view.setAlpha(item.isChoose() ? 0.5f : 1f);
            return view;
        }
    }
}
