/*
 * Lays a BannerViewPager over the whole frame. In start() it fills the pager with an adapter that
 * builds one center-cropped ImageView per entry of images. The setters only store state and return
 * this for chaining, so they must run before start(); pages read images, imageLoader and
 * clickListener as they are built. Auto-play is a single self-rescheduling Runnable posted on the
 * view's handler, and both start() and detaching cancel it.
 */
package im.yixin.b.qiye.common.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageDisplayer;
import banner.BannerClickListener;
import im.yixin.b.qiye.common.banner.view.BannerViewPager;

/**
 * Image carousel: one page per image (loaded by the image loader), turning every few seconds
 * while it has more than one image. Clicks report the image's 1-based position.
 */
public class Banner extends FrameLayout {
    /**
     * Milliseconds between page turns, and before the first turn after start().
     */
    private static final long DELAY = 3000;

    private final BannerViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageDisplayer imageLoader;
    private BannerClickListener clickListener;
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps to the first page after the last: with 3 images, item 2 goes to (2 + 1) %
                // 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size(), true);
                // Reschedules only while more than one image is present; with 0 or 1 images the
                // chain ends after this run.
                postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerViewPager(context, null);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> list) {
        // Entries go into the banner's own list, so later changes to the caller's list do not
        // reach the pages. A null list just clears it.
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
        return this;
    }

    public Banner setImageLoader(ImageDisplayer loader) {
        imageLoader = loader;
        return this;
    }

    /** Only the plain style (0, no indicator) is drawn. */
    public Banner setBannerStyle(int style) {
        return this;
    }

    public Banner setOnBannerClickListener(BannerClickListener listener) {
        clickListener = listener;
        return this;
    }

    public Banner setOnBannerListener(BannerClickListener listener) {
        return setOnBannerClickListener(listener);
    }

    public Banner start() {
        // Cancels any pending turn first, so calling start() again keeps a single auto-play chain.
        removeCallbacks(autoPlay);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (imageLoader != null) {
                    imageLoader.displayImage(getContext(), images.get(position), view);
                }
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        // Positions are reported 1-based: the first page reports 1.
                        clickListener.OnBannerClick(position + 1);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        postDelayed(autoPlay, DELAY);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
