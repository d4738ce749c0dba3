/*
 * Renders a favorited image from the attachment's URL. GIF files, recognised by extension, go
 * through ImageLoaderKit.displayGif; other images go through displayImage with memory and disk
 * caching.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.qiye.R;

import app.file.FileUtil;

public class ImageViewHolder extends BaseViewHolder {

    private ImageView image;

    @Override
    protected int getResId() {
        return R.layout.item_image_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        image = (ImageView) findView(R.id.image);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        FileAttachment fa = getAttach(item);

        // Only the extension is checked, so a GIF stored under another extension is loaded as a
        // still image.
        if (FileUtil.isGifFile(fa.getExtension())) {
            ImageLoaderKit.displayGif(fa.getUrl(), image, R.drawable.pic_load_default, R.color.color_e5e5e5);
        } else {
            // A grey color fills the view while loading, and the default picture replaces an empty
            // URL or a failed load. This way a reused view does not keep showing the previous
            // row's image while the new one loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .showImageOnLoading(R.color.color_e5e5e5)
                    .showImageForEmptyUri(R.drawable.pic_load_default)
                    .showImageOnFail(R.drawable.pic_load_default)
                    .build();
            ImageLoaderKit.displayImage(fa.getUrl(), image, options);
        }
    }
}
