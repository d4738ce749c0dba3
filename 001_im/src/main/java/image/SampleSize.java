package image;

/** Sample sizes for BitmapFactory (powers of two). */
public class SampleSize {

    /** The largest power of two that is not above scale (at least 1). */
    public static int computeSampleSize(float scale) {
        int sample = 1;
        while (sample * 2 <= scale) {
            sample *= 2;
        }
        return sample;
    }
}
