/*
 * Feeds a list of AppItems to an AdapterView grid of app cells, each with an icon, a name and an
 * optional badge. getView reuses recycled cells through a holder stored in the view tag. The
 * holder sets every visible property on each bind, so reused cells carry nothing over. Icons load
 * through Universal Image Loader, with a fallback to a built-in drawable.
 */
package im.yixin.b.qiye.module.work.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import im.yixin.b.qiye.module.work.model.AppItem;
import im.yixin.qiye.R;

import java.util.List;

import app.util.StringUtils;

public class AppsAdapter extends BaseAdapter {

    private List<AppItem> mAppItems;

    private LayoutInflater mInflater;

    private Context mContext;

    private DisplayImageOptions options = createImageOptions();

    /**
     * Shows the default icon while loading and on failure, and caches in memory and on disk.
     * Images decode as RGB_565, two bytes per pixel against four for ARGB_8888, and are drawn with
     * rounded corners of radius 6.
     */
    private static final DisplayImageOptions createImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        int defaultResId = R.drawable.op_app_default_icon;
        return builder.showImageOnLoading(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(6)).build();
    }

    public AppsAdapter(List<AppItem> appItems, Context context) {
        this.mAppItems = appItems;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mAppItems == null ? 0 : mAppItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A null or empty list yields null instead of an out-of-bounds error.
        if (mAppItems == null || mAppItems.size() == 0) {
            return null;
        }

        return mAppItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mAppItems == null ? 0 : mAppItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppsItemHolder holder;
        // A recycled view already carries its holder in its tag; a new view is inflated and given
        // one, so the view lookups run once per cell.
        if (convertView != null) {
            holder = (AppsItemHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.apps_space_item, parent, false);
            holder = new AppsItemHolder(convertView);
            convertView.setTag(holder);
        }
        holder.refresh(mAppItems.get(position), position);
        return convertView;
    }

    private class AppsItemHolder {

        private TextView appName;

        private ImageView appIcon;

        private ImageView singleRedDot;

        private TextView numberRedDot;

        public AppsItemHolder(View convertView) {
            this.appName = (TextView) convertView.findViewById(R.id.op_app_name);
            this.appIcon = (ImageView) convertView.findViewById(R.id.op_app_icon);
            this.singleRedDot = (ImageView) convertView.findViewById(R.id.op_single_red);
            this.numberRedDot = (TextView) convertView.findViewById(R.id.op_numb_red);
        }

        public void refresh(AppItem item, int position) {
            appName.setText(item.getAppName());
            String uri = item.getIcon();
            if (StringUtils.isEmptyString(uri))
                uri = "drawable://" + im.yixin.qiye.skinres.R.drawable.icon_work;

            ImageLoader.getInstance().displayImage(uri, appIcon, options);

            // Cells whose item has no app id stay in the grid but are hidden with INVISIBLE, so
            // they keep their place.
            if (item.getAppId() == null) {
                // 测数据不要显示
                appIcon.setVisibility(View.INVISIBLE);
                appName.setVisibility(View.INVISIBLE);
            } else {
                appIcon.setVisibility(View.VISIBLE);
                appName.setVisibility(View.VISIBLE);
            }

            // Both badges are set in every branch because the view may have shown another item
            // before; a null type hides both.
            if (item.getType() != null) {
                switch (item.getType()) {
                    case NO_RED_DOT:
                        //无提示菜单
                        singleRedDot.setVisibility(View.GONE);
                        numberRedDot.setVisibility(View.GONE);

                        break;
                    case SIGLE_RED_DOT:
                        singleRedDot.setVisibility(View.VISIBLE);
                        numberRedDot.setVisibility(View.GONE);
                        break;
                    case NUMB_RED_DOT:
                        singleRedDot.setVisibility(View.GONE);
                        numberRedDot.setVisibility(View.VISIBLE);

                        int count = item.getCount();
                        // Counts above 99 are capped: 150 shows 99+ and 7 shows 7.
                        String countString = count > 99 ? "99+" : "" + count;
                        numberRedDot.setText(countString);
                        break;
                }
            } else {
                singleRedDot.setVisibility(View.GONE);
                numberRedDot.setVisibility(View.GONE);
            }

        }

    }

}
