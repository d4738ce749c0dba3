/*
 * Supplies ViewPager pages for a list of ResImage entries. Each page is a freshly inflated
 * preview_url_file_item layout tagged with its position. No content is bound here; the preview
 * activity receives the current position on each setPrimaryItem call. Pages are detached in
 * destroyItem, and POSITION_NONE makes ViewPager rebuild them after every data change.
 */
package im.yixin.b.qiye.common.media.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import im.yixin.b.qiye.common.media.picker.activity.PreviewUrlOrFileActivity;
import im.yixin.b.qiye.common.ui.views.imageview.BaseZoomableImageView;
import im.yixin.b.qiye.module.teamsns.model.ResImage;
import im.yixin.qiye.R;

import java.util.List;

public class PreviewUrlOrFileAdapter extends PagerAdapter {

    private List<ResImage> resImages;
    private Context context;

    private LayoutInflater inflater;
    private PreviewUrlOrFileActivity activity;

    public PreviewUrlOrFileAdapter(Context context, List<ResImage> resImages, LayoutInflater inflater,  PreviewUrlOrFileActivity activity) {
        this.context = context;
        this.resImages = resImages;
        this.inflater = inflater;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        BaseZoomableImageView imageView = (BaseZoomableImageView) view
                .findViewById(R.id.imageView);
        // The page view is detached without releasing its image view.
        container.removeView(view);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return resImages == null ? 0 : resImages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.preview_url_file_item, null);
        container.addView(imageLayout);
        imageLayout.setTag(position);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // The position is forwarded on every call, including repeats of the same position.
        activity.onPrimaryItemChanged(position);
    }
}
