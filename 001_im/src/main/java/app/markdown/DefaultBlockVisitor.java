package app.markdown;

import androidx.annotation.NonNull;

import tree.TextNode;

public class DefaultBlockVisitor implements RenderContext.BlockVisitor {
    @Override
    public void visitBlockStart(@NonNull RenderContext visitor, @NonNull TextNode node) {
        // Newline and paragraph are added only before renderable nodes, but a newline always
        // follows.
        if (visitor.canRender(node)) {
            visitor.ensureNewLine();
            visitor.ensureParagraph();
        }
    }

    @Override
    public void visitBlockEnd(@NonNull RenderContext visitor, @NonNull TextNode node) {
        visitor.ensureNewLine();
    }
}
