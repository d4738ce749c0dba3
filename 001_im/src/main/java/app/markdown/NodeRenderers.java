package app.markdown;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tree.TextNode;

public interface NodeRenderers {
    /**
     * Null means no renderer is registered for that exact node class.
     */
    @Nullable
    <N extends TextNode> CollectionUtils getRenderer(@NonNull Class<N> nodeClass);

    interface NodeRenderersBuilder {

        /**
         * A null renderer removes any existing one for the class.
         */
        @NonNull
        <N extends TextNode> NodeRenderersBuilder addRenderer(@NonNull Class<N> nodeClass,
                                                              @Nullable CollectionUtils renderer);

        @NonNull
        NodeRenderers build();
    }
}
