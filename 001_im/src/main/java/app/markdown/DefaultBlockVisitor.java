/*
 * Surrounds every block with line breaks. A paragraph break before the block is added only when
 * the context says the node can render, while the closing newline is always added.
 */
package app.markdown;

import androidx.annotation.NonNull;

import org.commonmark.node.Node;

public class DefaultBlockVisitor implements RenderContext.BlockVisitor {
    @Override
    public void visitBlockStart(@NonNull RenderContext visitor, @NonNull Node node) {
        if (visitor.canRender(node)) {
            visitor.ensureNewLine();
            visitor.ensureParagraph();
        }
    }

    @Override
    public void visitBlockEnd(@NonNull RenderContext visitor, @NonNull Node node) {
        visitor.ensureNewLine();
    }
}
