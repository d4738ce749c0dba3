/*
 * Backs a ViewPager with one page per path string, where each page is an inflated multi-touch
 * image layout tagged with its position. The adapter binds no image to the page itself. On every
 * setPrimaryItem call it passes the current position to the hosting activity. Pages are released
 * and detached in destroyItem, and getItemPosition makes ViewPager rebuild all pages whenever the
 * data set changes.
 */
package im.yixin.b.qiye.common.media.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.common.ui.activity.TActionBarActivity;
import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;
import im.yixin.qiye.R;

import java.util.List;

import app.ui.toast.ScreenUtil;

public class ImagePagerAdapterInImageSwitch extends PagerAdapter {


    private int itemWidth = 0;
    private int itemHeight = 0;

    private List<String> paths;
    private Context context;

    private LayoutInflater inflater;
    private TActionBarActivity activity;


    public ImagePagerAdapterInImageSwitch(Context context, List<String> paths, LayoutInflater inflater, int itemWidth, int itemHeight, TActionBarActivity activity) {
        this.context = context;
        this.paths = paths;
        this.inflater = inflater;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.activity = activity;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the view returned by instantiateItem, so the cast holds. Its zoomable
        // image is released before the view is detached from the container.
        View view = (View) object;
        BaseZoomableImageView imageView = (BaseZoomableImageView) view
                .findViewById(R.id.imageView);
        imageView.release();
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return paths == null ? 0 : paths.size();
    }


    @Override
    public int getItemPosition(Object object) {

        // POSITION_NONE makes ViewPager destroy and re-create every page on notifyDataSetChanged
        // instead of keeping the existing ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.nim_preview_image_layout_multi_touch, null);

        container.addView(imageLayout);
        imageLayout.setTag(position);

        itemWidth = ScreenUtil.screenWidth;
        itemHeight = ScreenUtil.screenHeight;

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its own view, so an identity check is enough.
        return view == object;
    }

    /**
     * ViewPager calls this repeatedly, so the same position may arrive many times. The activity
     * passed in must be a PreviewUrlOrFileActivity, or the cast throws.
     */
    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        ((PreviewUrlOrFileActivity) activity).onPrimaryItemChanged(position);
    }
}
