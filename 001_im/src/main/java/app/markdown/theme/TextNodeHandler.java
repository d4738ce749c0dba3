/*
 * Handles a Markdown node by rendering its children, then visiting them again, calling
 * setNodeSpans with the output length recorded before that visit, and finally visiting the node
 * itself.
 */
package app.markdown.theme;

import androidx.annotation.NonNull;

import org.commonmark.node.Node;

import app.markdown.RenderContext;

public class TextNodeHandler implements RenderContext.NodeHandler<Node> {

    @Override
    public void handle(@NonNull RenderContext context, @NonNull Node text) {
        context.renderChildren(text);
        int start = context.length();
        context.visitChildren(text);
        context.setNodeSpans(text, start);
        context.visitNode(text);
    }
}
