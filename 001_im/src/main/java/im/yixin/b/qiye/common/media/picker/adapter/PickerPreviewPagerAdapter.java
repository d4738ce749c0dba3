/*
 * Pages through a list of media items in a ViewPager and picks a layout for each item. Videos get
 * a thumbnail and a play button, wired up in bindVideoPreview. Every other item gets the
 * multi-touch image layout. Each page view is tagged with its position and is its own page object.
 * Still images are not loaded here; the preview activity is told the current position on every
 * setPrimaryItem call. getItemPosition returns POSITION_NONE, so every page is rebuilt after a
 * data change.
 */
package im.yixin.b.qiye.common.media.picker.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.service.nim.NimPluginHelper;

import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.qiye.R;

import java.io.File;
import java.util.List;

import app.file.cache.ImagePathCache;

import app.ui.toast.ScreenUtil;

/**
 * 本地图库查看大图用的图片切换adapter
 */
public class PickerPreviewPagerAdapter extends PagerAdapter {

    private int itemWidth = 0;
    private int itemHeight = 0;

    private List<MediaItem> items;
    private Context context;

    private LayoutInflater inflater;
    private PreviewUrlOrFileActivity activity;

    public PickerPreviewPagerAdapter(Context context, List<MediaItem> items, LayoutInflater inflater, int itemWidth, int itemHeight,
                                         PreviewUrlOrFileActivity activity) {
        this.context = context;
        this.items = items;
        this.inflater = inflater;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.activity = activity;
    }


    /**
     * Fills a video page with a thumbnail, using ImagePathCache's entry for the image id in
     * preference to the raw file path, and makes the play button open the video. It does nothing
     * for a null view or item, a non-video item, or an item with an empty file path.
     */
    private void bindVideoPreview(View videoItem, final MediaItem item) {

        if (videoItem == null || item == null || !item.isVideo() || TextUtils.isEmpty(item.getFilePath())) {
            return;
        }

        ImageView thumb = (ImageView) videoItem.findViewById(R.id.video_thumb);

        ImageLoaderKit.displayImage(ImagePathCache.getPathOrDefault(item.getImageId(), item.getFilePath()), thumb);

        //点击事件
        View play = videoItem.findViewById(R.id.controller_btn);
        play.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The player starts only when the adapter's context is an Activity; otherwise the
                // tap does nothing.
                if (context instanceof Activity) {
                    Activity hostActivity = (Activity) context;
                    // Builds a P2P video message around the local file with its duration and size,
                    // marks it transferred, and hands it to the watch-video activity.
                    IMMessage message = NimPluginHelper.createVideoMessage(NimPluginHelper.getAccount(), SessionTypeEnum.P2P, new File(item.getAbsolutePath()), item.getVideoDuration(),
                            item.getWidth(), item.getHeight(), "preview.mp4", 0);
                    message.setAttachStatus(AttachStatusEnum.transferred);
                    NimPluginHelper.startWatchVideoActivity(hostActivity, message);
                }
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        BaseZoomableImageView imageView = (BaseZoomableImageView) view
                .findViewById(R.id.imageView);
        // Only views that hold an imageView child are released and removed from the container; any
        // other view stays attached.
        if (imageView != null) {
            imageView.release();
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // An out-of-range position falls through to the last return. That return inflates an image
        // layout but neither adds it to the container nor tags it.
        if (position >= 0 && position < items.size()) {
            MediaItem item = items.get(position);
            if (item.isVideo()) {
                View videoItem = inflater.inflate(R.layout.nim_preview_video, null);
                container.addView(videoItem);
                videoItem.setTag(position);

                bindVideoPreview(videoItem, item);
                return videoItem;
            }

            View imageLayout = inflater.inflate(R.layout.nim_preview_image_layout_multi_touch, null);
            container.addView(imageLayout);
            imageLayout.setTag(position);

            itemWidth = ScreenUtil.screenWidth;
            itemHeight = ScreenUtil.screenHeight;

            return imageLayout;
        }

        return inflater.inflate(R.layout.nim_preview_image_layout_multi_touch, null);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // ViewPager calls this repeatedly, often with the same position, and the activity receives
        // every one of those calls.
        activity.onPrimaryItemChanged(position);
    }
}
