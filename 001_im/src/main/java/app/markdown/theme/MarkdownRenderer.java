/*
 * Customises Markdown-to-Spanned rendering for a TextView as a plugin on the render pipeline.
 * configureVisitors installs one handler per CommonMark node class. Most handlers note the output
 * length, visit the children, write SpanKeys props onto the shared RenderProps and call
 * setNodeSpans from that start. configureRenderers maps node classes to their span renderers.
 * Text, soft breaks, line breaks and inline code write characters directly. beforeSetText applies
 * span and link helpers to the produced text, and afterSetText installs link clicking on the view.
 */
package app.markdown.theme;

import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import org.commonmark.node.Block;
import org.commonmark.node.BlockQuote;
import org.commonmark.node.Code;
import org.commonmark.node.Document;
import org.commonmark.node.FencedCodeBlock;
import org.commonmark.node.Heading;
import org.commonmark.node.HardLineBreak;
import org.commonmark.node.Image;
import org.commonmark.node.IndentedCodeBlock;
import nodes.LineBreak;
import org.commonmark.node.Link;
import org.commonmark.node.ListBlock;
import org.commonmark.node.ListItem;
import org.commonmark.node.OrderedList;
import org.commonmark.node.Paragraph;
import org.commonmark.node.SoftLineBreak;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.node.Node;
import org.commonmark.node.ThematicBreak;

import app.markdown.NoOpPlugin;
import markdown.NodeRenderer;
import app.markdown.NodeRenderers;
import app.markdown.RenderContext;
import io.noties.markwon.RenderProps;
import app.markdown.MarkdownConfig;

import image.ImageSpanKeys;

import java.util.ArrayList;
import java.util.List;

import renderers.BlockQuoteRenderer;
import renderers.CodeBlockRenderer;
import renderers.DocumentRenderer;
import renderers.HardLineBreakRenderer;
import renderers.HeadingRenderer;
import renderers.InlineCodeRenderer;
import renderers.LinkRenderer;
import renderers.ListItemRenderer;
import renderers.StrongEmphasisRenderer;

import helpers.SpannableHelper;
import helpers.TextViewHelper;

public class MarkdownRenderer extends NoOpPlugin {

    /**
     * When true, afterSetText leaves the view's movement method untouched.
     */
    private boolean movementDisabled;

    /**
     * Protected, so instances come from create() or a subclass.
     */
    protected MarkdownRenderer() {
    }

    private static void registerListItem(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(ListItem.class, new RenderContext.NodeHandler<ListItem>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull ListItem node) {
                // The start offset is taken before the children are written, so the item's spans
                // cover all of its text, nested lists included.
                int length = context.length();
                context.visitChildren(node);
                Block parentNode = node.getParent();
                if (parentNode instanceof OrderedList) {
                    OrderedList list = (OrderedList) parentNode;
                    int number = list.getStartNumber();
                    // The counter lives on the parsed OrderedList node: each item reads the
                    // current start number and then bumps it. A list starting at 3 gives its items
                    // 3, 4 and 5, and the node keeps the advanced value afterwards.
                    SpanKeys.LIST_ITEM_TYPE.set(context.getProps(), SpanKeys.ListType.ORDERED);
                    SpanKeys.ORDERED_LIST_ITEM_NUMBER.set(context.getProps(), number);
                    list.setStartNumber(list.getStartNumber() + 1);
                } else {
                    // Bullet depth counts ListItem ancestors: a top-level item gets 0, and an item
                    // inside another item gets 1.
                    SpanKeys.LIST_ITEM_TYPE.set(context.getProps(), SpanKeys.ListType.BULLET);
                    SpanKeys.BULLET_LIST_ITEM_LEVEL.set(context.getProps(), getListItemDepth(node));
                }
                context.setNodeSpans(node, length);
                if (context.canRender(node)) {
                    context.ensureNewLine();
                }
            }
        });
    }

    /**
     * Walks every ancestor up to the root but counts only ListItem nodes. ListBlock and Document
     * ancestors add nothing, so the depth is the item's nesting level minus one.
     */
    private static int getListItemDepth(@NonNull Node node) {
        int depth = 0;
        Node parent = node.getParent();
        while (parent != null) {
            if (parent instanceof ListItem) {
                depth += 1;
            }
            parent = parent.getParent();
        }
        return depth;
    }

    /**
     * Installs a TextNodeHandler for OrderedList nodes; the numbering itself is kept by the
     * ListItem handler.
     */
    private static void registerBlockSpan(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(OrderedList.class, new TextNodeHandler());
    }

    /**
     * Handles Paragraph nodes. Tightness decides whether the extra renderChildren and visitNode
     * calls run around the paragraph, and it is stored in PARAGRAPH_IS_IN_TIGHT_LIST before the
     * spans are set.
     */
    private static void registerTightListBlock(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Paragraph.class, new RenderContext.NodeHandler<Paragraph>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Paragraph node) {
                boolean isInTightList = isTightList(node);

                if (!isInTightList) {
                    context.renderChildren(node);
                }

                int start = context.length();
                context.visitChildren(node);

                SpanKeys.PARAGRAPH_IS_IN_TIGHT_LIST.set(context.getProps(), isInTightList);
                context.setNodeSpans(node, start);

                if (!isInTightList) {
                    context.visitNode(node);
                }
            }
        });
    }

    private static void registerSoftBreak(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(SoftLineBreak.class, new RenderContext.NodeHandler<SoftLineBreak>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull SoftLineBreak node) {
                // A soft line break becomes a single space, so wrapped source lines join into one
                // line of text.
                context.builder().append(' ');
            }
        });
    }

    /**
     * Installs the handler for the Document root, which spans the whole output from the start
     * length through all children.
     */
    private static void registerParagraph(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Document.class, new RenderContext.NodeHandler<Document>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Document node) {
                int length = context.length();
                context.visitChildren(node);

                context.setNodeSpans(node, length);
            }
        });
    }

    /**
     * Callbacks that run after each Text node is appended. The list starts empty, and with no
     * hooks the Text handler skips the offset work.
     */
    private final List<TextHook> textHooks = new ArrayList<>(0);

    private void registerText(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Text.class, new RenderContext.NodeHandler<Text>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Text node) {
                String text = node.getLiteral();
                context.builder().appendText(text);

                if (!textHooks.isEmpty()) {
                    // The start offset is derived from the end: appending "abc" and leaving length
                    // 10 gives start 7, the index of "a".
                    int afterPostion = context.length();
                    int prevPosition = afterPostion - text.length();
                    for (TextHook textHook : textHooks) {
                        textHook.onText(context, text, prevPosition);
                    }
                }
            }
        });
    }


    private static void registerHardBreak(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(HardLineBreak.class, new RenderContext.NodeHandler<HardLineBreak>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull HardLineBreak hardLineBreak) {
                context.renderChildren(hardLineBreak);
                int length = context.length();
                // A no-break space is the break's only character and gives setNodeSpans a
                // one-character range; without it the range would be empty.
                context.builder()
                        .append('\u00a0');
                context.setNodeSpans(hardLineBreak, length);
                context.visitNode(hardLineBreak);
            }
        });
    }

    /**
     * Shared by fenced and indented code blocks. The range opens with a no-break space and a
     * newline, then the content as formatted by the config's getLinkResolver().format(info,
     * content), a new line if needed, and a closing no-break space. info is null for indented
     * blocks and is stored in CODE_BLOCK_INFO before the spans are set.
     */
    @VisibleForTesting
    static void renderCodeBlock(@NonNull RenderContext context,
                                @Nullable String info,
                                @NonNull String content,
                                @NonNull Node node) {
        context.renderChildren(node);

        int length = context.length();
        context.builder()
                .append('\u00a0')
                .append('\n')
                .append(context.getConfig()
                        .getLinkResolver()
                        .format(info, content));
        context.ensureNewLine();
        context.builder().append('\u00a0');


        final RenderProps props = context.getProps();
        SpanKeys.CODE_BLOCK_INFO.set(props, info);

        context.setNodeSpans(node, length);
        context.visitNode(node);
    }

    private static void registerBlockQuote(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(BlockQuote.class, new RenderContext.NodeHandler<BlockQuote>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull BlockQuote blockQuote) {
                context.renderChildren(blockQuote);

                // The quote's range starts after renderChildren has run, so only text written by
                // visitChildren falls inside the quote's spans.
                int length = context.length();
                context.visitChildren(blockQuote);

                context.setNodeSpans(blockQuote, length);
                context.visitNode(blockQuote);
            }
        });
    }

    /**
     * Installs a TextNodeHandler for ThematicBreak nodes.
     */
    private static void registerHeadingBlock(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(ThematicBreak.class, new TextNodeHandler());
    }

    private static void registerInlineCode(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Code.class, new RenderContext.NodeHandler<Code>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Code node) {
                int length = context.length();
                // Pads the literal with a no-break space on each side inside the span, so `x`
                // produces three characters: space, x, space.
                context.builder()
                        .append('\u00a0')
                        .appendText(node.getLiteral())
                        .append('\u00a0');
                context.setNodeSpans(node, length);
            }
        });
    }

    /**
     * Each call returns a new renderer with its own empty hook list.
     */
    @NonNull
    public static MarkdownRenderer create() {
        return new MarkdownRenderer();
    }

    private static void registerStrongEmphasis(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(StrongEmphasis.class, new RenderContext.NodeHandler<StrongEmphasis>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull StrongEmphasis node) {
                int length = context.length();
                context.visitChildren(node);
                context.setNodeSpans(node, length);
            }
        });
    }

    private static void registerFencedCode(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(FencedCodeBlock.class, new RenderContext.NodeHandler<FencedCodeBlock>() {
            @Override
            public void handle(@NonNull RenderContext context,
                               @NonNull FencedCodeBlock fencedCodeBlock) {
                // Passes the fence's info string, which renderCodeBlock stores as CODE_BLOCK_INFO.
                renderCodeBlock(context, fencedCodeBlock.getInfo(), fencedCodeBlock.getLiteral(), fencedCodeBlock);
            }
        });
    }

    private static void registerLineBreak(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(LineBreak.class, new RenderContext.NodeHandler<LineBreak>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull LineBreak t) {
                // Only makes sure output continues on a new line; this handler sets no span.
                context.ensureNewLine();
            }
        });
    }

    /**
     * Installs the Heading handler. The heading's range starts after renderChildren, and its level
     * (1 to 6 in CommonMark) goes into HEADING_LEVEL before the spans are set.
     */
    private static void registerThematicBreak(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Heading.class, new RenderContext.NodeHandler<Heading>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Heading node) {
                context.renderChildren(node);

                int length = context.length();
                context.visitChildren(node);
                SpanKeys.HEADING_LEVEL.set(context.getProps(), node.getLevel());
                context.setNodeSpans(node, length);
                context.visitNode(node);
            }
        });
    }

    private static void registerImage(RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Image.class, new RenderContext.NodeHandler<Image>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Image image) {
                final NodeRenderer renderer = context.getConfig().getNodeRenderers().getRenderer(Image.class);
                // Without a registered Image renderer, the image shows only as the alt text from
                // its children, with no span.
                if (renderer == null) {
                    context.visitChildren(image);
                    return;
                }

                int length = context.length();
                context.visitChildren(image);
                // The span set at the start offset needs at least one character to cover, so an
                // image whose alt text added nothing gets a placeholder.
                if (length == context.length()) {
                    // empty, add object replacement char
                    context.builder().append('\ufffc');
                }
                MarkdownConfig config = context.getConfig();
                // Only a direct Link parent counts; an image nested deeper inside a link reports
                // not in link.
                boolean inLink = image.getParent() instanceof Link;
                // The destination passes through the span factory's transform before being stored,
                // and TITLE is explicitly set to null in the shared props.
                String spanUrl = config.getSpanFactory()
                        .transform(image.getDestination());
                final RenderProps props = context.getProps();
                ImageSpanKeys.DESTINATION.set(props, spanUrl);
                ImageSpanKeys.IN_LINK.set(props, inLink);
                ImageSpanKeys.TITLE.set(props, null);
                context.setSpan(length, renderer.render(config, props));
            }
        });
    }

    private static void registerIndentedCode(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(IndentedCodeBlock.class, new RenderContext.NodeHandler<IndentedCodeBlock>() {
            @Override
            public void handle(@NonNull RenderContext context,
                               @NonNull IndentedCodeBlock indentedCodeBlock) {
                // Indented blocks have no info string, so null is passed.
                renderCodeBlock(context, null, indentedCodeBlock.getLiteral(), indentedCodeBlock);
            }
        });
    }

    /**
     * Only the grandparent is checked, the expected shape being Paragraph, ListItem, ListBlock. A
     * paragraph directly under the Document has a null grandparent and counts as not tight.
     */
    private static boolean isTightList(@NonNull Paragraph paragraph) {
        Node parent = paragraph.getParent();
        if (parent != null) {
            Node grandParent = parent.getParent();
            if (grandParent instanceof ListBlock) {
                ListBlock list = (ListBlock) grandParent;
                return list.isTight();
            }
        }
        return false;
    }

    private static void registerLink(@NonNull RenderContext.RenderContextBuilder builder) {
        builder.setHandler(Link.class, new RenderContext.NodeHandler<Link>() {
            @Override
            public void handle(@NonNull RenderContext context, @NonNull Link link) {

                // The link span covers the children's text; the destination is recorded in
                // LINK_DESTINATION before setNodeSpans.
                final int length = context.length();
                context.visitChildren(link);

                final String destination = link.getDestination();

                SpanKeys.LINK_DESTINATION.set(context.getProps(), destination);

                context.setNodeSpans(link, length);
            }
        });
    }

    /**
     * Registers 17 handlers, each for a different node class.
     */
    @Override
    public void configureVisitors(@NonNull RenderContext.RenderContextBuilder builder) {
        registerText(builder);
        registerParagraph(builder);
        registerStrongEmphasis(builder);
        registerBlockQuote(builder);
        registerInlineCode(builder);
        registerFencedCode(builder);
        registerIndentedCode(builder);
        registerImage(builder);
        registerHeadingBlock(builder);
        registerBlockSpan(builder);
        registerListItem(builder);
        registerHardBreak(builder);
        registerThematicBreak(builder);
        registerSoftBreak(builder);
        registerLineBreak(builder);
        registerTightListBlock(builder);
        registerLink(builder);
    }

    @Override
    public void configureRenderers(@NonNull NodeRenderers.NodeRenderersBuilder builder) {
        // One CodeBlockRenderer instance serves both fenced and indented code blocks.
        final CodeBlockRenderer codeBlockRenderer = new CodeBlockRenderer();
        builder
                .addRenderer(Document.class, new DocumentRenderer())
                .addRenderer(StrongEmphasis.class, new StrongEmphasisRenderer())
                .addRenderer(BlockQuote.class, new BlockQuoteRenderer())
                .addRenderer(Code.class, new InlineCodeRenderer())
                .addRenderer(FencedCodeBlock.class, codeBlockRenderer)
                .addRenderer(IndentedCodeBlock.class, codeBlockRenderer)
                .addRenderer(ListItem.class, new ListItemRenderer())
                .addRenderer(Heading.class, new HeadingRenderer())
                .addRenderer(Link.class, new LinkRenderer())
                .addRenderer(HardLineBreak.class, new HardLineBreakRenderer());
    }

    @Override
    public void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown) {
        TextViewHelper.applySpans(textView, markdown);
        // Link application runs only when the rendered text is Spannable; span application runs
        // for any Spanned.
        if (markdown instanceof Spannable) {
            SpannableHelper.applyLinks((Spannable) markdown, textView);
        }
    }

    @Override
    public void afterSetText(@NonNull TextView textView) {
        // Installs LinkMovementMethod only when movement is not disabled and the view has none, so
        // an existing movement method is kept.
        if (!movementDisabled) {
            if (textView.getMovementMethod() == null) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Receives the RenderContext, the text just appended and that text's start offset in the
     * output.
     */
    public interface TextHook {
        void onText(@NonNull RenderContext renderContext,
                    @NonNull String text,
                    int startPosition);
    }
}
