/*
 * Renders a markdown tree into a SpannableBuilder. Each visit overload calls dispatch, which looks
 * up a handler by the node's exact runtime class. Handlers write through builder(), read config
 * and props, and call visitChildren to descend. setSpan and setNodeSpans attach spans from a start
 * index to the current length. The inner builder gathers handlers into the map that each new
 * context reads.
 */
package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;
import org.commonmark.node.*;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Walks the tree, handing each node to the handler registered for its exact class; a node with
 * no handler has its children visited.
 */
class RenderContextImpl implements RenderContext {

    private final MarkdownConfig config;
    private final RenderProps props;
    private final SpannableBuilder builder = new SpannableBuilder();
    private final Map<Class<? extends Node>, NodeHandler<Node>> handlers;
    private final BlockVisitor blockVisitor = new DefaultBlockVisitor();

    RenderContextImpl(@NonNull MarkdownConfig config,
                      @NonNull RenderProps props,
                      @NonNull Map<Class<? extends Node>, NodeHandler<Node>> handlers) {
        this.config = config;
        this.props = props;
        this.handlers = handlers;
    }

    private void dispatch(@NonNull Node node) {
        // Exact-class lookup, so a subclass does not get its parent's handler. A node with no
        // entry has its children visited instead.
        final NodeHandler<Node> handler = handlers.get(node.getClass());
        if (handler != null) {
            handler.handle(this, node);
        } else {
            visitChildren(node);
        }
    }

    @Override
    public void visit(BlockQuote node) {
        dispatch(node);
    }

    @Override
    public void visit(BulletList node) {
        dispatch(node);
    }

    @Override
    public void visit(Code node) {
        dispatch(node);
    }

    @Override
    public void visit(Document node) {
        dispatch(node);
    }

    @Override
    public void visit(Emphasis node) {
        dispatch(node);
    }

    @Override
    public void visit(FencedCodeBlock node) {
        dispatch(node);
    }

    @Override
    public void visit(HardLineBreak node) {
        dispatch(node);
    }

    @Override
    public void visit(Heading node) {
        dispatch(node);
    }

    @Override
    public void visit(ThematicBreak node) {
        dispatch(node);
    }

    @Override
    public void visit(HtmlInline node) {
        dispatch(node);
    }

    @Override
    public void visit(HtmlBlock node) {
        dispatch(node);
    }

    @Override
    public void visit(Image node) {
        dispatch(node);
    }

    @Override
    public void visit(IndentedCodeBlock node) {
        dispatch(node);
    }

    @Override
    public void visit(Link node) {
        dispatch(node);
    }

    @Override
    public void visit(ListItem node) {
        dispatch(node);
    }

    @Override
    public void visit(OrderedList node) {
        dispatch(node);
    }

    @Override
    public void visit(Paragraph node) {
        dispatch(node);
    }

    @Override
    public void visit(SoftLineBreak node) {
        dispatch(node);
    }

    @Override
    public void visit(StrongEmphasis node) {
        dispatch(node);
    }

    @Override
    public void visit(Text node) {
        dispatch(node);
    }

    @Override
    public void visit(LinkReferenceDefinition node) {
        dispatch(node);
    }

    @Override
    public void visit(CustomBlock node) {
        dispatch(node);
    }

    @Override
    public void visit(CustomNode node) {
        dispatch(node);
    }

    @NonNull
    @Override
    public MarkdownConfig getConfig() {
        return config;
    }

    @NonNull
    @Override
    public SpannableBuilder builder() {
        return builder;
    }

    @Override
    public void setSpan(int index, @Nullable Object span) {
        // A null span is skipped. Otherwise the span runs from index to the current end, so
        // callers record length() before appending; for example, index 5 plus appended "bold"
        // spans 5..9.
        if (span != null) {
            builder.setSpan(span, index, builder.length());
        }
    }

    @Override
    public int length() {
        return builder.length();
    }

    @Override
    public boolean canRender(@NonNull Node node) {
        // True only when the node has a next sibling; the last child of its parent gives false.
        return node.getNext() != null;
    }

    @Override
    public void ensureNewLine() {
        final int length = builder.length();
        // Appends only when the text is non-empty and does not already end in a newline, so
        // repeated calls add at most one.
        if (length > 0 && builder.charAt(length - 1) != '\n') {
            builder.append('\n');
        }
    }

    @Override
    public void ensureParagraph() {
        // Ends the text with an empty line, unless it is empty or already ends with one.
        final int length = builder.length();
        // For example, "abc" becomes "abc\n\n", "abc\n" gets one more newline, and a lone "\n"
        // becomes "\n\n".
        if (length > 0 && !(length > 1 && builder.charAt(length - 1) == '\n' && builder.charAt(length - 2) == '\n')) {
            ensureNewLine();
            builder.append('\n');
        }
    }

    @NonNull
    @Override
    public RenderProps getProps() {
        return props;
    }

    @Override
    public void visitChildren(@NonNull Node node) {
        Node child = node.getFirstChild();
        while (child != null) {
            // The next sibling is read first, since a handler may unlink the child.
            final Node next = child.getNext();
            child.accept(this);
            child = next;
        }
    }

    @Override
    public void renderChildren(@NonNull Node node) {
        // Hands the node to blockVisitor.visitBlockStart with this context instead of walking the
        // children here.
        blockVisitor.visitBlockStart(this, node);
    }

    @Override
    public <N extends Node> void setNodeSpans(@NonNull N node, int index) {
        // Looks up a renderer for the node's exact class. Its span, built from config and props,
        // runs from index to the current end.
        final NodeRenderer renderer = config.getNodeRenderers().getRenderer(node.getClass());
        if (renderer != null) {
            setSpan(index, renderer.render(config, props));
        }
    }

    @Override
    public void visitNode(@NonNull Node node) {
        blockVisitor.visitBlockEnd(this, node);
    }

    static class RenderContextBuilderImpl implements RenderContext.RenderContextBuilder {

        private final Map<Class<? extends Node>, NodeHandler<Node>> handlers = new HashMap<>();

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <N extends Node> RenderContextBuilder setHandler(@NonNull Class<N> nodeClass,
                                                                @Nullable NodeHandler<? super N> handler) {
            // A null handler removes the entry, so nodes of that class fall back to visitChildren.
            if (handler == null) {
                handlers.remove(nodeClass);
            } else {
                // The unchecked cast holds because dispatch looks handlers up by exact class, so
                // this handler only ever receives nodes of nodeClass.
                handlers.put(nodeClass, (NodeHandler<Node>) handler);
            }
            return this;
        }

        @NonNull
        @Override
        public RenderContext create(@NonNull MarkdownConfig config, @NonNull RenderProps properties) {
            // The unmodifiable map is a view, not a copy, so later setHandler calls on this
            // builder still show through.
            return new RenderContextImpl(config, properties, Collections.unmodifiableMap(handlers));
        }
    }
}
