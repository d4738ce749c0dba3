/*
 * Renders a chat message that carries a shared link as a card with a title, a description and a
 * thumbnail, and opens the link in the in-app web view when tapped. findViews looks up the three
 * views. bindContent then reads the link from the message attachment and keeps it in urlShare,
 * which the click handler reads later. All instances share one set of image-loading options, built
 * once when the class loads.
 */
package app.chat.item;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.app.qiye.module.session.extension.UrlShareAttachment;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.qiye.R;

public class LinkMessageViewHolder extends BaseMessageItem {

    protected TextView titleView;

    protected TextView descView;

    protected ImageView imageView;

    protected UrlShare urlShare;

    @Override
    protected void onContentClick() {
        // urlShare stays null until bindContent has run, and a link without a URL is ignored.
        if (urlShare != null && !TextUtils.isEmpty(urlShare.getUrl())) {
            WebViewPluginHelper.start(context, urlShare.getUrl());
        }
    }

    @Override
    protected void bindContent() {
        UrlShareAttachment attachment = (UrlShareAttachment) message.getAttachment();
        urlShare = attachment.getLink();
        titleView.setText(urlShare.getTitle());
        descView.setText(urlShare.getDesc());
        ImageLoaderKit.displayImage(urlShare.getImg(), imageView, displayOptions);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_link;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findChildView(R.id.link_title);
        descView = (TextView) findChildView(R.id.link_desc);
        imageView = (ImageView) findChildView(R.id.link_image);

    }

    /**
     * Shared by every holder of this class. The same default drawable is shown for a failed load
     * and for a missing image URL, and RGB_565 drops alpha to use two bytes per pixel.
     */
    private static DisplayImageOptions displayOptions;

    static {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .showImageOnLoading(R.drawable.im_picture_image_loading);

        int defResId = R.drawable.im_link_default;
        displayOptions = builder.showImageOnFail(defResId)
            .showImageForEmptyUri(defResId)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    }
}
