package im.yixin.b.qiye.module.session.view;

/**
 * Picture sources for {@link SubsamplingScaleImageView}.
 */
public class ImageSourceFactory {

    /** A picture file on the device. */
    public static class ImageSource {
        final String path;

        ImageSource(String path) {
            this.path = path;
        }
    }

    public static ImageSource fromFile(String path) {
        return new ImageSource(path);
    }
}
