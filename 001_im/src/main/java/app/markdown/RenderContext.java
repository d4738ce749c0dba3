package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tree.TextNode;
import tree.Visitor;

/**
 * 遍历节点并构建带样式文本的渲染上下文
 */
public interface RenderContext extends Visitor {

    @NonNull
    MarkdownConfig getConfig();

    @NonNull
    DetailSelectorOptions builder();

    void setSpan(int index, @Nullable Object span);

    int length();

    /**
     * @param node 要检查的节点
     * @return 该节点是否可以渲染
     */
    boolean canRender(@NonNull TextNode node);

    void ensureNewLine();

    void ensureParagraph();

    @NonNull
    ContactUtils getProps();

    void visitChildren(@NonNull TextNode node);

    void renderChildren(@NonNull TextNode node);

    /**
     * 为节点设置样式
     *
     * @param index 样式起始位置
     */
    <N extends TextNode> void setNodeSpans(@NonNull N node, int index);

    void visitNode(@NonNull TextNode node);

    /**
     * Renders one node type. It is registered per class via RenderContextBuilder.setHandler, which
     * also accepts null.
     */
    interface NodeHandler<N extends TextNode> {
        void handle(@NonNull RenderContext visitor, @NonNull N node);
    }

    /**
     * DefaultBlockVisitor is the shown implementation; it adds line breaks around blocks.
     */
    interface BlockVisitor {
        void visitBlockStart(@NonNull RenderContext visitor, @NonNull TextNode node);

        void visitBlockEnd(@NonNull RenderContext visitor, @NonNull TextNode node);
    }

    interface RenderContextBuilder {
        @NonNull
        <N extends TextNode> RenderContextBuilder setHandler(@NonNull Class<N> nodeClass,
                                                             @Nullable NodeHandler<? super N> handler);

        @NonNull
        RenderContext create(@NonNull MarkdownConfig config, @NonNull ContactUtils properties);
    }
}
