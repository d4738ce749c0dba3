/*
 * Shows one picture message inside the ExplorerIMImageActivity that hosts it. It reads the local
 * file when one exists and otherwise asks the SDK to download the attachment. loadImage chooses
 * between a loading state, a download request stored on the activity, and displayImage.
 * updateMessage displays the picture again once a refreshed message has a local file. GIF
 * extensions go to a GifImageView and everything else to the subsampling view, with a sample size
 * derived from the screen size. After loading, the fragment reports the image's on-screen
 * rectangle to the activity when the activity has an origin rect. ready is true only between
 * onCreateView and onDestroyView.
 */
package im.yixin.b.qiye.module.session.activity;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.module.session.view.SubsamplingScaleImageView;
import im.yixin.b.qiye.module.session.view.ImageSourceFactory;
import im.yixin.b.qiye.module.session.model.ExplorerImageBean;
import im.yixin.qiye.R;

import java.io.IOException;

import app.file.FileUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;
import pl.droidsonroids.gif.GifImageView;

import app.log.LogHelper;



import app.ui.toast.ScreenUtil;

import im.yixin.b.qiye.module.session.view.ImageViewState;

public class ImageFragment extends TFragment {
    private IMMessage message;
    private SubsamplingScaleImageView imageView;
    private GifImageView gifImageView;
    private View loadingView;
    private ExplorerIMImageActivity activity;
    private boolean ready = false;
    private long loadStartTime;

    private void displayImage(String path, IMMessage imageMessage) {
        // GIF detection uses the attachment extension, not the file contents.
        if (imageMessage.getAttachment() != null && (imageMessage.getAttachment() instanceof FileAttachment) && FileUtil.isGifFile(((FileAttachment) imageMessage.getAttachment()).getExtension())) {
            this.imageView.setVisibility(View.GONE);
            this.gifImageView.setVisibility(View.VISIBLE);
            try {
                // On success the GIF view stays visible and the method returns. An IOException
                // falls through to the subsampling view below.
                this.gifImageView.setImageDrawable(new GifDrawableBuilder().from(path).build());
                return;
            } catch (IOException e) {
                // Fall back to the regular image view
                this.imageView.setVisibility(View.VISIBLE);
                this.gifImageView.setVisibility(View.GONE);
                e.printStackTrace();
                LogHelper.info("explore_image", String.format("display gif error[%s]", e.getMessage()));
            }
        }
        this.imageView.setScaleType(1);
        int sampleSize = calculateSampleSize(path, ScreenUtil.screenWidth, ScreenUtil.screenHeight);
        // The maximum zoom is the sample size plus 2. For example, a sample size of 4 allows
        // scaling up to 6.
        this.imageView.setMaxScale(sampleSize + 2);
        // The starting view state is built from the same sample size and the point (0, 0).
        this.imageView.setImage(ImageSourceFactory.fromFile(path), new ImageViewState(sampleSize, new PointF(0.0f, 0.0f), -1));
        this.imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                ImageFragment.this.imageView.refreshScale();
            }

            @Override
            public void onImageLoaded() {
                // The rectangle is reported only when the activity has an origin rect. It is
                // paired with the activity's currentMessage, not necessarily this fragment's
                // message.
                if (ImageFragment.this.activity.hasOriginRect) {
                    ExplorerImageBean explorerImageBean = new ExplorerImageBean();
                    RectF imageRect = ImageFragment.this.imageView.getImageRect();
                    explorerImageBean.setMsg(ImageFragment.this.activity.currentMessage);
                    explorerImageBean.setLeft((int) imageRect.left);
                    explorerImageBean.setTop((int) imageRect.top);
                    explorerImageBean.setWidth((int) imageRect.width());
                    explorerImageBean.setHeight((int) imageRect.height());
                    ImageFragment.this.activity.notifyUI(3000, 3016, explorerImageBean);
                }
            }
        });
    }

    public IMMessage getMessage() {
        return this.message;
    }

    public SubsamplingScaleImageView getImageView() {
        return this.imageView;
    }

    public boolean isReady() {
        return this.ready;
    }

    /** The downloaded picture file of the message, or null while it is not on the device. */
    private static String getLocalPath(IMMessage message) {
        // Returns null for non-file attachments, a null path, or a path whose file does not exist.
        if (!(message.getAttachment() instanceof FileAttachment)) {
            return null;
        }
        String path = ((FileAttachment) message.getAttachment()).getPath();
        return path != null && new java.io.File(path).exists() ? path : null;
    }

    /** Power-of-two sample size that brings the picture down to about the given size. */
    private static int calculateSampleSize(String path, int width, int height) {
        // Only the bounds are decoded; no pixels are loaded.
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // The sample size doubles while halving it once more would still leave either side at or
        // above the target size. For example, 4000x3000 on a 1080x1920 screen goes 1 to 2, then
        // stops, because 1000 < 1080 and 750 < 1920. If the bounds cannot be read, the dimensions
        // are not positive and the result is 1.
        while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public void loadImage() {
        // A transfer already in progress only shows the loading views. The picture is shown later
        // through updateMessage.
        if (this.message.getAttachStatus() == AttachStatusEnum.transferring) {
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            return;
        }
        String localPath = getLocalPath(this.message);
        // For a single image the attachment path is used as is, even when getLocalPath found no
        // file.
        if (this.activity.singleImage) {
            localPath = ((FileAttachment) this.message.getAttachment()).getPath();
        }
        // With no path, or before the view exists, the message is marked transferring and the SDK
        // download is started. Its future is stored on the activity.
        if (TextUtils.isEmpty(localPath) || this.imageView == null) {
            this.message.setAttachStatus(AttachStatusEnum.transferring);
            this.activity.abortableFuture = NIMClient.getService(MsgService.class).downloadAttachment(this.message, false);
            this.activity.loadingLayout.setVisibility(View.VISIBLE);
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.VISIBLE);
            }
            return;
        }
        displayImage(localPath, this.message);
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        // The time is measured from onCreateView, when loadStartTime is set.
        LogHelper.logPlain("image_scanner", String.format("image[%s] load spend time:%d ms", localPath, Long.valueOf(System.currentTimeMillis() - this.loadStartTime)));
    }

    public void updateMessage(IMMessage newMessage) {
        // Ignored before onCreateView and after onDestroyView, because the views would be missing.
        if (!isReady()) {
            return;
        }
        this.message = newMessage;
        // A message still without a local file is stored but not displayed.
        String localPath = getLocalPath(newMessage);
        if (TextUtils.isEmpty(localPath) || this.imageView == null) {
            return;
        }
        displayImage(localPath, this.message);
        this.activity.loadingLayout.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host must be an ExplorerIMImageActivity, because the result is cast without a check.
        this.activity = (ExplorerIMImageActivity) getActivity();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        // The message comes from the params_msg argument. Without arguments it stays null.
        this.message = (IMMessage) arguments.getSerializable("params_msg");
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.image_layout_multi_touch, null);
        this.loadingView = rootView.findViewById(R.id.image_loading_view);
        this.imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.watch_image_view);
        // A single tap on the image, the loading view or the GIF closes the viewer with a result.
        this.imageView.setOnSingleTapListener(new SubsamplingScaleImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap() {
                ImageFragment.this.activity.finishWithResult();
            }
        });
        this.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFragment.this.activity.finishWithResult();
            }
        });
        this.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ImageFragment.this.activity.showMoreMenu();
                return true;
            }
        });
        this.gifImageView = (GifImageView) rootView.findViewById(R.id.watch_gif_image_view);
        this.gifImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ImageFragment.this.activity.showMoreMenu();
                return true;
            }
        });
        this.gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageFragment.this.activity.finishWithResult();
            }
        });
        this.loadStartTime = System.currentTimeMillis();
        // Set last, once every view and listener is in place, so updateMessage and isReady see a
        // complete fragment.
        this.ready = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Releases the subsampling view's image, then stops and recycles any GIF drawable before
        // ready is cleared.
        this.imageView.recycle();
        if (this.gifImageView != null && (this.gifImageView.getDrawable() instanceof GifDrawable)) {
            ((GifDrawable) this.gifImageView.getDrawable()).stop();
            ((GifDrawable) this.gifImageView.getDrawable()).recycle();
        }
        this.ready = false;
        super.onDestroyView();
    }
}
