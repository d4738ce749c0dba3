/*
 * Lookup from a commonmark node class to its NodeRenderer, with a builder that plugins fill
 * through configureRenderers. getRenderer yields null when no renderer is registered for the
 * class.
 */
package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import markdown.NodeRenderer;
import org.commonmark.node.Node;

public interface NodeRenderers {
    @Nullable
    <N extends Node> NodeRenderer getRenderer(@NonNull Class<N> nodeClass);

    interface NodeRenderersBuilder {

        @NonNull
        <N extends Node> NodeRenderersBuilder addRenderer(@NonNull Class<N> nodeClass,
                                                              @Nullable NodeRenderer renderer);

        @NonNull
        NodeRenderers build();
    }
}
