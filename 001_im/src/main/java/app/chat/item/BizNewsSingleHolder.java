/*
 * Renders a single-article news card with title, description and image, sized to nearly the full
 * screen width. The card's mobile URL is stored as the tag of the content layout, and the click
 * handler reads it back to open the page in the web view plugin.
 */
package app.chat.item;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.service.webview.WebViewPluginHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import app.contact.ContactActions;
import app.ui.toast.ScreenUtil;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.network.http.res.BizNewsSingleInfo;
import im.yixin.app.qiye.module.session.extension.NewsSingleAttachment;
import im.yixin.qiye.R;

public class BizNewsSingleHolder extends BaseMessageItem implements View.OnClickListener {

    private TextView titleView;
    private ImageView imageView;
    private TextView descView;

    /**
     * Cached in memory and on disk, downsampled by powers of two and decoded as RGB_565 to keep
     * memory low; the view is reset before loading so a recycled card does not show the old image.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .showImageOnFail(R.drawable.biz_new_pic_fail)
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
        // Width is the screen width minus 36dp with height wrapping the content; if 36dp comes to
        // 108px on a 1080px-wide screen, the card is 972px wide.
        setSize(ScreenUtil.getScreenSize(context)[0] - ScreenUtil.dpToPx(36.0F), ViewGroup.LayoutParams.WRAP_CONTENT, contentLayout);
        BizNewsSingleInfo info = ((NewsSingleAttachment)message.getAttachment()).getSingleInfo();
        titleView.setText(info.getTitle());
        ContactActions.ellipsizeLines(titleView, 2);
        descView.setText(info.getDesc());
        contentLayout.setOnClickListener(this);
        // onClick depends on this tag holding the URL as a String.
        contentLayout.setTag(info.getMobileUrl());
        ImageLoaderKit.displayImage(info.getImg(), imageView, imageOptions);
    }

    @Override
    public void onClick(View v) {
        String url = (String) v.getTag();
        WebViewPluginHelper.start(context, url);
    }

    @Override
    protected boolean isNotification() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_biz_news_single;
    }

    @Override
    protected void findViews() {
        titleView = (TextView) findView(R.id.title);
        imageView = (ImageView) findView(R.id.imageview);
        descView = (TextView) findView(R.id.desc);
    }
}
