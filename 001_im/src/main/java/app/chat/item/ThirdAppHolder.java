/*
 * Renders an app-aide link message as a title bubble, an optional image loaded through Universal
 * Image Loader, and optional rich text, all taken from the AppAideInfo inside an
 * AppAideLinkAttachment. bindContent stores that info in appAide, which showImage, layoutBody and
 * the image tap handler read afterwards. When the attachment has no info, bindContent returns
 * early and leaves the views untouched. Tapping the image opens a one-image preview.
 */
package app.chat.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.b.qiye.network.http.res.AppAideInfo;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.app.qiye.module.session.extension.AppAideLinkAttachment;

import java.util.ArrayList;

public class ThirdAppHolder extends BaseMessageItem {
    private AppAideInfo appAide;
    private TextView titleText;
    private ImageView imageView;
    private TextView contentText;
    private LinearLayout detailsLayout;
    private static DisplayImageOptions imageOptions;

    public ThirdAppHolder() {
    }

    private void layoutBody() {
        // An empty content hides the text view.
        if (TextUtils.isEmpty(this.appAide.getContent())) {
            this.contentText.setVisibility(View.GONE);
        } else {
            this.contentText.setVisibility(View.VISIBLE);
            SpannableString spannableString = MoonUtil.identifyFaceExpression(this.context, this.contentText, this.appAide.getContent(), 1);
            spannableString = LinkSpanUtils.linkify(this.context, spannableString);
            this.contentText.setText(spannableString);
        }

    }

    private void showImage() {
        // Clearing the image first stops a previous message's picture from showing while the new
        // URL loads, or when the new message has no image.
        this.imageView.setImageResource(0);
        if (TextUtils.isEmpty(this.appAide.getImg())) {
            this.imageView.setVisibility(View.GONE);
        } else {
            this.imageView.setVisibility(View.VISIBLE);
        }

        ImageLoaderKit.displayImage(this.appAide.getImg(), this.imageView, imageOptions);
        this.resetContentPadding();
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdAppHolder.this.openImagePreview();
            }
        });
    }

    @Override
    protected boolean isLongPressDisabled() {
        return false;
    }

    protected void openImagePreview() {
        if (this.appAide == null) {
            return;
        }

        ArrayList<String> photos = new ArrayList(1);
        photos.add(this.appAide.getImg());
        // The context is cast to Activity, so the holder must be bound with an Activity context.
        // The list holds only the image URL and is opened at index 0.
        PreviewUrlOrFileActivity.launch((Activity)this.context, photos, 0);
    }

    @Override
    protected void bindContent() {
        // The cast expects an AppAideLinkAttachment; any other attachment type throws
        // ClassCastException.
        AppAideLinkAttachment attachment = (AppAideLinkAttachment)this.message.getAttachment();
        this.appAide = attachment.getAppAide();
        if (this.appAide == null) {
            return;
        }

        this.titleText.setText(this.appAide.getHeadTitle());
        this.showImage();
        this.layoutBody();
        // Color 0 makes the content area transparent, leaving the title bubble drawable as the
        // visible background.
        this.contentLayout.setBackgroundColor(0);
        this.titleText.setBackgroundResource(this.isIncoming() ? R.drawable.left_app_aide_bubble : R.drawable.right_app_aide_bubble);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.detailsLayout.getLayoutParams();
        // The 6.5 dp margin goes on the left for incoming messages and on the right for outgoing
        // ones. The other side is set to 0, so a reused layout drops its old margin.
        params.leftMargin = this.isIncoming() ? DensityUtil.dpToPx(this.context, 6.5F) : 0;
        params.rightMargin = !this.isIncoming() ? DensityUtil.dpToPx(this.context, 6.5F) : 0;
        this.detailsLayout.setLayoutParams(params);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.message_item_third_app;
    }

    @Override
    protected void findViews() {
        this.titleText = (TextView)this.findChildView(R.id.title);
        this.imageView = (ImageView)this.findChildView(R.id.image);
        this.contentText = (TextView)this.findChildView(R.id.content);
        this.detailsLayout = (LinearLayout)this.findChildView(R.id.details);
    }

    static {
        // Shared by every instance. Images are cached in memory and on disk, EXIF orientation is
        // honored, and fixed drawables show while loading and on failure. Decoding subsamples by
        // powers of two, views are cleared before each load, and bitmaps use RGB_565, which takes
        // two bytes per pixel and has no alpha.
        imageOptions = (new DisplayImageOptions.Builder()).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).showImageOnFail(R.drawable.app_aide_pic_failed).showImageOnLoading(R.drawable.im_picture_image_loading).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
}
