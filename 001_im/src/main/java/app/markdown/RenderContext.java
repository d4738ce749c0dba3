/*
 * Visitor contract that MarkdownRenderer passes to the root node's accept, and through which node
 * handlers and block visitors append text and spans. RenderContextBuilder collects per-class
 * NodeHandlers from plugins' configureVisitors. Its create method binds them to a MarkdownConfig
 * and a RenderProps.
 */
package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.noties.markwon.RenderProps;
import org.commonmark.node.Node;
import org.commonmark.node.Visitor;

/**
 * 遍历节点并构建带样式文本的渲染上下文
 */
public interface RenderContext extends Visitor {

    @NonNull
    MarkdownConfig getConfig();

    @NonNull
    SpannableBuilder builder();

    void setSpan(int index, @Nullable Object span);

    int length();

    /**
     * @param node 要检查的节点
     * @return 该节点是否可以渲染
     */
    boolean canRender(@NonNull Node node);

    void ensureNewLine();

    void ensureParagraph();

    @NonNull
    RenderProps getProps();

    void visitChildren(@NonNull Node node);

    void renderChildren(@NonNull Node node);

    /**
     * 为节点设置样式
     *
     * @param index 样式起始位置
     */
    <N extends Node> void setNodeSpans(@NonNull N node, int index);

    void visitNode(@NonNull Node node);

    /**
     * Receives the context along with the node, so a handler can append output and visit children
     * through it.
     */
    interface NodeHandler<N extends Node> {
        void handle(@NonNull RenderContext visitor, @NonNull N node);
    }

    /**
     * DefaultBlockVisitor uses these two calls to place line and paragraph breaks around each
     * block.
     */
    interface BlockVisitor {
        void visitBlockStart(@NonNull RenderContext visitor, @NonNull Node node);

        void visitBlockEnd(@NonNull RenderContext visitor, @NonNull Node node);
    }

    interface RenderContextBuilder {
        /**
         * The handler type is bounded by ? super N, so a handler written for a supertype of the
         * node class can be registered for it.
         */
        @NonNull
        <N extends Node> RenderContextBuilder setHandler(@NonNull Class<N> nodeClass,
                                                             @Nullable NodeHandler<? super N> handler);

        @NonNull
        RenderContext create(@NonNull MarkdownConfig config, @NonNull RenderProps properties);
    }
}
