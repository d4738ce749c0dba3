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
                // Each context gets a new RenderPropsImpl, so no properties are shared between
                // renders.
                return builder.create(config, new RenderPropsImpl());
            }
        };
    }

    @NonNull
    abstract RenderContext newContext();
}
