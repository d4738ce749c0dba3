/*
 * Typed Markwon Prop keys shared through RenderProps; MarkdownRenderer's handlers set them on the
 * context's props just before setNodeSpans. The class is abstract and only holds constants, and
 * ListType tells ordered list items from bullet items.
 */
package app.markdown.theme;

import io.noties.markwon.Prop;

public abstract class SpanKeys {

    public enum ListType {
        BULLET,
        ORDERED
    }

    public static final Prop<ListType> LIST_ITEM_TYPE = Prop.of("list-item-type");
    public static final Prop<Integer> BULLET_LIST_ITEM_LEVEL = Prop.of("bullet-list-item-level");
    public static final Prop<Integer> ORDERED_LIST_ITEM_NUMBER = Prop.of("ordered-list-item-number");
    public static final Prop<Integer> HEADING_LEVEL = Prop.of("heading-level");
    public static final Prop<String> LINK_DESTINATION = Prop.of("link-destination");
    public static final Prop<Boolean> PARAGRAPH_IS_IN_TIGHT_LIST = Prop.of("paragraph-is-in-tight-list");
    public static final Prop<String> CODE_BLOCK_INFO = Prop.of("code-block-info");
}
