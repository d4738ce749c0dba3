/*
 * Runs MediaStore queries on external storage and returns raw cursors. Image and video queries are
 * ordered by modification time, newest first, and thumbnail queries by descending row id. Each
 * method returns null when the query throws, after logging it, and otherwise whatever the resolver
 * returned, which can also be null. Callers own any returned cursor and must close it.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import app.log.LogHelper;

public class MediaQuery {

    public static Cursor queryAllImages(Context context) {
        Cursor cursor = null;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // A null projection returns every column.
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("MediaDAO", "getAllMediaPhotos exception");
        }
        return cursor;
    }

    public static Cursor queryImageThumbnails(Context context){
        Cursor cursor = null;
        // Fetches only the row id, the id of the source image and the thumbnail's file path.
        String[] projection = { BaseColumns._ID, MediaStore.Images.Thumbnails.IMAGE_ID , MediaStore.Images.Thumbnails.DATA };
        Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        // Orders by thumbnail row id, highest first.
        String sortOrder = BaseColumns._ID + " DESC";
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("MediaDAO", "getAllMediaThumbnails exception");
        }
        return cursor;
    }

    public static Cursor queryVideoThumbnails(Context context){
        Cursor cursor = null;
        // Fetches only the row id, the id of the source video and the thumbnail's file path.
        String[] projection = { BaseColumns._ID, MediaStore.Video.Thumbnails.VIDEO_ID, MediaStore.Video.Thumbnails.DATA };
        Uri uri = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
        String sortOrder = BaseColumns._ID + " DESC";
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("MediaDAO", "getAllMediaThumbnails exception");
        }
        return cursor;
    }

    public static Cursor queryAllVideos(final Context context){
        // Here a null context returns null at once; in the other methods it fails inside the try
        // and is logged.
        if (context == null)
            return null;
        Cursor cursor = null;
        String sortOrder = null;
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        try {
            cursor = context.getContentResolver().query(uri, null, null, null,
                    sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("MediaDAO", "getAllMediaVideos exception");
        }
        return cursor;
    }
}
