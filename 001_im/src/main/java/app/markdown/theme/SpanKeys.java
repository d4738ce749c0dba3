package app.markdown.theme;

import markdown.SpanKey;

/**
 * Keys that node handlers write into RenderProps before setNodeSpans, for span renderers to read
 * back.
 */
public abstract class SpanKeys {

    public enum ListType {
        BULLET,
        ORDERED
    }

    public static final SpanKey<ListType> LIST_ITEM_TYPE = SpanKey.of("list-item-type");
    /**
     * Counts ListItem ancestors above the item: 0 at top level, 1 for an item nested in another
     * item.
     */
    public static final SpanKey<Integer> BULLET_LIST_ITEM_LEVEL = SpanKey.of("bullet-list-item-level");
    public static final SpanKey<Integer> ORDERED_LIST_ITEM_NUMBER = SpanKey.of("ordered-list-item-number");
    public static final SpanKey<Integer> HEADING_LEVEL = SpanKey.of("heading-level");
    public static final SpanKey<String> LINK_DESTINATION = SpanKey.of("link-destination");
    public static final SpanKey<Boolean> PARAGRAPH_IS_IN_TIGHT_LIST = SpanKey.of("paragraph-is-in-tight-list");
    public static final SpanKey<String> CODE_BLOCK_INFO = SpanKey.of("code-block-info");
}
