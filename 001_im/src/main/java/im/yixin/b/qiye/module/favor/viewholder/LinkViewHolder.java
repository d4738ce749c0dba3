/*
 * Renders a favorited shared link, read as a UrlShare, as a title, a subtitle and a thumbnail
 * loaded from the share's image URL. Both text labels are filled through
 * TextViewUtils.setTextOrHide, which decides from the text whether the label stays visible.
 */
package im.yixin.b.qiye.module.favor.viewholder;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import im.yixin.qiye.common.util.TextViewUtils;
import im.yixin.b.qiye.model.cache.ImageLoaderKit;
import im.yixin.b.qiye.module.teamsns.model.UrlShare;
import im.yixin.qiye.R;

public class LinkViewHolder extends BaseViewHolder {

    private ImageView icon;

    private TextView title;

    private TextView subtitle;

    @Override
    protected int getResId() {
        return R.layout.item_link_favor;
    }

    @Override
    protected void inflate() {
        super.inflate();
        icon = (ImageView) findView(R.id.icon);
        title = (TextView) findView(R.id.title);
        subtitle = (TextView) findView(R.id.subtitle);
    }

    @Override
    protected void refresh(Object item) {
        super.refresh(item);
        UrlShare attach = getAttach(item);
        TextViewUtils.setTextOrHide(title, attach.getTitle());
        String desc = attach.getDesc();
        // When there is no description, the subtitle falls back to the link itself. For a share
        // with an empty desc and a set url, the url text is shown.
        if(TextUtils.isEmpty(desc)){
            desc = attach.getUrl();
        }
        TextViewUtils.setTextOrHide(subtitle, desc);

        String url = attach.getImg();
        // RGB_565 stores two bytes per pixel instead of four and drops alpha. A missing or failing
        // image shows the default link picture, and a grey color fills the view while loading.
        ImageLoaderKit.displayImage(url, icon, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.worksns_link_default)
                .showImageForEmptyUri(R.drawable.worksns_link_default)
                .showImageOnLoading(R.color.color_e5e5e5)
                .build());
    }
}
