/*
 * Shows an image favorite: after a 200 ms delay it reads the attachment from the arguments, sizes
 * the view to fit the screen width, loads the picture (GIFs through a separate loader call), and
 * opens a full-screen preview on tap.
 */
package im.yixin.b.qiye.module.favor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.media.picker.activity.PreviewGifActivity;
import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.core.qiye.common.media.picker.model.MediaItem;
import im.yixin.b.qiye.common.ui.fragment.TFragment;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.favor.helper.FavorHelper;
import im.yixin.b.qiye.module.favor.model.FavorModel;
import im.yixin.qiye.R;

import java.util.ArrayList;

import app.file.FileUtil;
import app.ui.toast.ScreenUtil;

/**
 * 收藏功能相关——图片类型的收藏详情
 */
public class ImageFragment extends TFragment {
    private ImageView ivImage;

    public static ImageFragment newInstance(FavorModel favor) {
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_FAVOR", favor);
        ImageFragment fragment = new ImageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onReceiveRemote(Remote remote) {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_favor, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ivImage = findView(R.id.image);
        // The image setup is posted on the image view itself to run 200 ms after the view is
        // created, rather than straight away.
        ivImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                initImage();
            }
        }, 200L);
    }

    private void initImage() {

        FavorModel favor = (FavorModel) getArguments().getSerializable("EXTRA_FAVOR");

        final ImageAttachment attach = (ImageAttachment) FavorHelper.getAttach(favor);

        // Usable width is the screen width minus 18 dp on each side; narrower images keep their
        // own size, wider ones are scaled down keeping aspect. On a 1080 px screen at density 3,
        // 1080 - 2*54 = 972, so a 1944x1000 image becomes 972x500 while 600x400 stays 600x400.
        int maxWidth = ScreenUtil.screenWidth - ScreenUtil.dpToPx(18.0F) * 2;
        int thumbWidth = Math.min(maxWidth, attach.getWidth());
        int thumbHeight = attach.getHeight();
        if (attach.getWidth() > maxWidth) {
            thumbHeight = thumbWidth * attach.getHeight() / attach.getWidth();
        }

        // A zero width or height means the size is unknown; the view then keeps its layout size
        // and the flag is passed to displayImage.
        boolean force = thumbWidth == 0 || thumbHeight == 0;

        // only size the view when both dimensions are known
        if (!force) {
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.width = thumbWidth;
            params.height = thumbHeight;
            ivImage.setLayoutParams(params);
        }

        // GIFs are detected by file extension and shown through displayGif with the default
        // picture as fallback; other formats are sampled down, show the color_e5e5e5 placeholder
        // while loading, and are cached in memory and on disk.
        if (FileUtil.isGifFile(attach.getExtension())) {
            ImageLoaderKit.displayGif(attach.getUrl(), ivImage, R.drawable.pic_load_default, R.color.color_e5e5e5);
        } else {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(R.color.color_e5e5e5)
                    .showImageOnFail(R.drawable.pic_load_default)
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .build();
            ImageLoaderKit.displayImage(attach.getUrl(), ivImage, force, options, null);
        }

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the GIF preview with the attachment's own size, or the URL preview
                // with a one-item list starting at index 0.
                if (FileUtil.isGifFile(attach.getExtension())) {
                    MediaItem item = new MediaItem();
                    item.setImageUrl(attach.getUrl());
                    item.setWidth(attach.getWidth());
                    item.setHeight(attach.getHeight());
                    PreviewGifActivity.start(getActivity(), item);
                } else {
                    ArrayList<String> urlList = new ArrayList<String>(1);
                    urlList.add(attach.getUrl());
                    PreviewUrlOrFileActivity.launch(getActivity(), urlList, 0);
                }
            }
        });
    }
}
