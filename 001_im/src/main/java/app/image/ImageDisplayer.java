package app.image;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * Extends Serializable, so implementations must keep their fields serializable too.
 */
public interface ImageDisplayer extends Serializable {
    /**
     * 显示图片
     * @param context 上下文
     * @param url 图片地址
     * @param imageView 显示view
     */
    void displayImage(final Context context, final Object url, final ImageView imageView);
}
