/*
 * Renders a news message that carries a list of articles: the first article fills a header with a
 * two-line title and a large image, and each further article becomes an inflated row with its own
 * title and thumbnail. Every clickable view stores its article's mobile URL as its view tag, so
 * the single onClick handler can open the right page in the web view plugin without keeping any
 * other per-item state. bindContent reads everything from the message's multi-news attachment and
 * rebuilds the rows on each bind.
 */
package app.chat.item;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.contact.ContactActions;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.network.http.res.ItemInfo;
import im.yixin.app.qiye.module.session.extension.NewsMultiAttachment;
import im.yixin.qiye.R;

import java.util.List;

public class BizNewsMultiHolder extends BaseMessageItem implements View.OnClickListener {

    private TextView titleView;
    private ImageView imageView;
    private LinearLayout contentLayout3;

    /**
     * Options for the header image: cached in memory and on disk, decoded with power-of-two
     * downsampling and RGB_565 (two bytes per pixel instead of four) to save memory, cleared
     * before loading so a reused view does not briefly show the previous picture.
     */
    private static DisplayImageOptions headerImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnFail(R.drawable.biz_new_pic_fail)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Same settings as the header options, but a failed load shows the smaller fallback drawable
     * that suits the row thumbnails.
     */
    private static DisplayImageOptions itemImageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnFail(R.drawable.biz_news_pic_fail_samll)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .resetViewBeforeLoading(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    protected boolean isLongPressDisabled() {
        return true;
    }

    @Override
    protected void bindContent() {
        List<ItemInfo> list = ((NewsMultiAttachment) message.getAttachment()).getMultiInfos().getInfos();

        // Limits the header title to two lines.
        ContactActions.ellipsizeLines(titleView, 2);
        titleView.setText(list.get(0).getTitle());
        ImageLoaderKit.displayImage(list.get(0).getImg(), imageView, headerImageOptions);
        imageView.setOnClickListener(this);
        // The tag carries the target URL; onClick casts it back to a String.
        imageView.setTag(list.get(0).getMobileUrl());

        // The holder is reused across messages, so rows from the previous bind must be cleared or
        // they would pile up under the new ones.
        contentLayout3.removeAllViews();
        if (list.size() > 1) {
            // Index 0 is already shown in the header, so rows start at 1; a three-article list
            // gives the header plus two rows for items 1 and 2.
            for (int i = 1; i < list.size(); i++) {
                View item = View.inflate(context, R.layout.message_item_biz_news_multi_item, null);
                TextView t = item.findViewById(R.id.text);
                ImageView c = item.findViewById(R.id.icon);
                ContactActions.ellipsizeLines(t, 2);
                t.setText(list.get(i).getTitle());
                ImageLoaderKit.displayImage(list.get(i).getImg(), c, itemImageOptions);
                item.setOnClickListener(this);
                item.setTag(list.get(i).getMobileUrl());
                contentLayout3.addView(item);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Works for both the header image and the inflated rows, because bindContent puts the
        // mobile URL in the tag of each clickable view.
        String url = (String) v.getTag();
        WebViewPluginHelper.start(context, url);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_biz_news_multi;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findView(R.id.title);
        imageView = (ImageView) findView(R.id.imageview);

        contentLayout3 = (LinearLayout) findView(R.id.multi_title_content);
    }
}
