/*
 * An immutable bundle of the settings a render reads. ConfigBuilder supplies a default for any
 * setting still null at build time. It takes the text style and the renderer map as build
 * arguments because they come from their own builders. MarkdownBuilder calls build once, after
 * every plugin has run configureConfig.
 */
package app.markdown;

import androidx.annotation.NonNull;

import app.markdown.theme.TextStyle;
import app.provider.DefaultUrlProcessor;
import app.provider.Provider;
import app.provider.UrlProcessor;
import app.text.format.DefaultTextFormatter;
import app.text.format.TextFormatter;
import app.transform.Transformer;

public class MarkdownConfig {
    private final TextStyle config;
    private final TextFormatter linkResolver;
    private final LinkClickHandler linkHandler;
    private final Transformer spanFactory;
    private final UrlProcessor urlProcessor;
    private final Provider imageLoader;
    private final NodeRenderers renderers;

    private MarkdownConfig(@NonNull ConfigBuilder builder) {
        config = builder.config;
        imageLoader = builder.imageLoader;
        linkResolver = builder.linkResolver;
        linkHandler = builder.linkHandler;
        spanFactory = builder.spanFactory;
        urlProcessor = builder.urlProcessor;
        renderers = builder.renderers;
    }

    @NonNull
    public TextStyle getConfig() {
        return config;
    }

    @NonNull
    public TextFormatter getLinkResolver() {
        return linkResolver;
    }

    @NonNull
    public LinkClickHandler getLinkHandler() {
        return linkHandler;
    }

    @NonNull
    public NodeRenderers getNodeRenderers() {
        return renderers;
    }

    @NonNull
    public Transformer getSpanFactory() {
        return spanFactory;
    }

    public static class ConfigBuilder {
        private TextStyle config;
        private TextFormatter linkResolver;
        private LinkClickHandler linkHandler;
        private Transformer spanFactory;
        private UrlProcessor urlProcessor;
        private Provider imageLoader;
        private NodeRenderers renderers;

        /**
         * Package-private, so only code in app.markdown, such as MarkdownBuilder, can create one.
         */
        ConfigBuilder() {
        }

        @NonNull
        public MarkdownConfig build(@NonNull TextStyle config, @NonNull NodeRenderers renderers) {
            // These two overwrite any earlier values, so the arguments of the latest build call
            // decide the text style and the renderers.
            this.config = config;
            this.renderers = renderers;

            // Each null check keeps a value that is already set and fills only a missing one:
            // Provider.create() for images, DefaultTextFormatter for links,
            // DefaultLinkClickHandler for taps, Transformer.create() for spans, and
            // DefaultUrlProcessor for URLs.
            if (imageLoader == null) {
                imageLoader = Provider.create();
            }
            if (linkResolver == null) {
                linkResolver = new DefaultTextFormatter();
            }
            if (linkHandler == null) {
                linkHandler = new DefaultLinkClickHandler();
            }
            if (spanFactory == null) {
                spanFactory = Transformer.create();
            }
            if (urlProcessor == null) {
                urlProcessor = new DefaultUrlProcessor();
            }

            // The constructor copies the builder's fields, so later changes to the builder do not
            // reach the returned config.
            return new MarkdownConfig(this);
        }


    }

}
