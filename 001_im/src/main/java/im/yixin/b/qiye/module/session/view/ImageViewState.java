package im.yixin.b.qiye.module.session.view;

import android.graphics.PointF;

/**
 * How a picture is first shown in {@link SubsamplingScaleImageView}: the decode sample size, the
 * centre and the orientation (-1 = as the file says).
 */
public class ImageViewState {
    private final int sampleSize;
    private final PointF center;
    private final int orientation;

    public ImageViewState(int sampleSize, PointF center, int orientation) {
        this.sampleSize = sampleSize;
        this.center = center;
        this.orientation = orientation;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public PointF getCenter() {
        return center;
    }

    public int getOrientation() {
        return orientation;
    }
}
