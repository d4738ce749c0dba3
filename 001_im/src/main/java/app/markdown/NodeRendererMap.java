package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import tree.TextNode;

class NodeRendererMap implements NodeRenderers {

    private final Map<Class<? extends TextNode>, CollectionUtils> renderers;

    NodeRendererMap(@NonNull Map<Class<? extends TextNode>, CollectionUtils> renderers) {
        this.renderers = renderers;
    }

    @Nullable
    @Override
    public <N extends TextNode> CollectionUtils getRenderer(@NonNull Class<N> nodeClass) {
        // Lookup is by exact class; a subclass of a registered node type does not match.
        return renderers.get(nodeClass);
    }

    static class NodeRendererMapBuilder implements NodeRenderers.NodeRenderersBuilder {

        private final Map<Class<? extends TextNode>, CollectionUtils> renderers;

        NodeRendererMapBuilder() {
    renderers = new HashMap<>(3);
        }

        @NonNull
        @Override
        public <N extends TextNode> NodeRenderers.NodeRenderersBuilder addRenderer(
                @NonNull Class<N> nodeClass,
                @Nullable CollectionUtils renderer) {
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
            // The result is a read-only view over the builder's map, so later addRenderer calls on
            // this builder show through it.
            return new NodeRendererMap(Collections.unmodifiableMap(renderers));
        }
    }
}
