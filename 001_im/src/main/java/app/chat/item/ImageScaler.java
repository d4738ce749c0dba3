package app.chat.item;

/**
 * Display size of a picture/video thumbnail in a chat bubble.
 */
public class ImageScaler {

    public static class SizeResult {
        public final int width;
        public final int height;

        SizeResult(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The longer side is brought down to maxSide; the shorter side is then raised to at least
     * minSide (capped by maxSide), so very long or tiny images stay visible.
     */
    public static SizeResult calcScaledSize(int width, int height, int maxSide, int minSide) {
        if (width <= 0 || height <= 0) {
            return new SizeResult(minSide, minSide);
        }
        float scale = Math.min(1f, maxSide / (float) Math.max(width, height));
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        if (Math.min(w, h) < minSide) {
            float up = minSide / (float) Math.min(w, h);
            w = Math.min(maxSide, Math.round(w * up));
            h = Math.min(maxSide, Math.round(h * up));
        }
        return new SizeResult(w, h);
    }

    /** Fits width x height inside maxWidth x maxHeight keeping the ratio. */
    public static SizeResult fitSize(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new SizeResult(maxWidth, maxHeight);
        }
        float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        return new SizeResult(Math.round(width * scale), Math.round(height * scale));
    }
}
