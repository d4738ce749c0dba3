package image;

import io.noties.markwon.Prop;

/**
 * Keys the image handler writes into RenderProps for the image renderer.
 */
public abstract class ImageSpanKeys {
    public static final Prop<String> DESTINATION = Prop.of("image-destination");
    public static final Prop<Boolean> IN_LINK = Prop.of("image-in-link");
    public static final Prop<String> TITLE = Prop.of("image-title");
}
