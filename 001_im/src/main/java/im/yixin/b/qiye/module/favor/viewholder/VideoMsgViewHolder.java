/*
 * Renders a favorited video message, read as VideoAttachment2. The thumbnail comes from the cover
 * URL through Glide, or from a frame of the video path through FrameImageLoader. A label shows the
 * duration in minutes and seconds.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import im.yixin.qiye.common.util.FrameImageLoader;
import im.yixin.app.qiye.module.session.extension.VideoAttachment2;
import im.yixin.qiye.R;

import app.ui.toast.DateUtil2;

public class VideoMsgViewHolder extends BaseViewHolder {

    private RelativeLayout mContentContainer;

    private View mVideoContentView;

    private ImageView mVideoThumbView;

    private TextView mVideoDurationTextView;

    @Override
    protected int getResId() {
        return R.layout.item_video_msg;
    }

    @Override
    protected void inflate() {
        super.inflate();
        mContentContainer = (RelativeLayout) findView(R.id.content_container);
        mVideoThumbView = (ImageView) findView(R.id.video_thumb);
        mVideoDurationTextView = (TextView) findView(R.id.video_duration);
        mVideoContentView = findView(R.id.video_content);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        // Any failure, such as a mismatched attachment type, is caught and logged. The thumbnail
        // and duration then stay as they were, while the header from super.refresh still shows.
        try {
            VideoAttachment2 attachment = getAttach(item);

            String path = attachment.getPath();

            // Without a cover URL, a frame is taken from the video at the given path, using the
            // time argument 1L. With a cover URL, Glide loads it scaled with fitCenter and shows
            // nim_image_default on error.
            if (TextUtils.isEmpty(attachment.getCoverUrl())) {
                FrameImageLoader.loadVideoFrame(context, path, mVideoThumbView, 1L);
            } else {
                RequestOptions requestOptions = new RequestOptions()
                        .fitCenter()
                        .error(R.drawable.nim_image_default);
                Glide.with(context).load(attachment.getCoverUrl()).apply(requestOptions).into(mVideoThumbView);
            }

            // The larger of the two duration fields is used. For values 0 and 15000, 15000 is
            // passed to formatMinuteSecond.
            long duration = attachment.getDuration() > attachment.getDur()
                    ? attachment.getDuration() : attachment.getDur();
            mVideoDurationTextView.setText(DateUtil2.formatMinuteSecond(duration));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
