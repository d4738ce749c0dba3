/*
 * Maps node classes to renderers for MarkdownConfig. The builder collects registrations from
 * plugins' configureRenderers, and build wraps the result read-only.
 */
package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import markdown.NodeRenderer;
import org.commonmark.node.Node;

class NodeRendererMap implements NodeRenderers {

    private final Map<Class<? extends Node>, NodeRenderer> renderers;

    NodeRendererMap(@NonNull Map<Class<? extends Node>, NodeRenderer> renderers) {
        this.renderers = renderers;
    }

    @Nullable
    @Override
    public <N extends Node> NodeRenderer getRenderer(@NonNull Class<N> nodeClass) {
        // Lookup is by exact class, so a renderer registered for a class is not found for its
        // subclasses; an unregistered class gives null.
        return renderers.get(nodeClass);
    }

    static class NodeRendererMapBuilder implements NodeRenderers.NodeRenderersBuilder {

        private final Map<Class<? extends Node>, NodeRenderer> renderers;

        NodeRendererMapBuilder() {
    renderers = new HashMap<>(3);
        }

        @NonNull
        @Override
        public <N extends Node> NodeRenderers.NodeRenderersBuilder addRenderer(
                @NonNull Class<N> nodeClass,
                @Nullable NodeRenderer renderer) {
            // A null renderer removes an earlier registration, and a second put for the same class
            // replaces the first, so the last registration for a class wins.
            if (renderer == null) {
                renderers.remove(nodeClass);
            } else {
                renderers.put(nodeClass, renderer);
            }
            return this;
        }

        @NonNull
        @Override
        public NodeRenderers build() {
            // The wrapper is a read-only view over the builder's own map, not a copy.
            return new NodeRendererMap(Collections.unmodifiableMap(renderers));
        }
    }
}
