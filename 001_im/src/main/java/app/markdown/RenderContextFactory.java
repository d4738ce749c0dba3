package app.markdown;

import androidx.annotation.NonNull;

abstract class RenderContextFactory {

    @NonNull
    static RenderContextFactory create(@NonNull RenderContext.RenderContextBuilder builder,
                                       @NonNull MarkdownConfig config) {
        return new RenderContextFactory() {

            @NonNull
            @Override
            RenderContext newContext() {
                // Each context gets a new StickerExtension, so no properties are shared between
                // renders.
                return builder.create(config, new StickerExtension());
            }
        };
    }

    @NonNull
    abstract RenderContext newContext();
}
