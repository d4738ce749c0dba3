/*
 * Assembles a MarkdownFactory from plugins. build sorts the plugins and lets each one configure
 * the parser, text style, config, render-context and renderer-map builders, in that order. It then
 * wires the results into a MarkdownRenderer. Because plugins run in sorted order, a later plugin's
 * change to a shared builder lands after an earlier one's. The buffer type SPANNABLE and the
 * fallback to raw text are fixed here.
 */
package app.markdown;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.markdown.theme.TextStyle;
import document.DocumentRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// MarkdownFactory 的构建器实现
class MarkdownBuilder implements MarkdownFactory.Builder {

    private final Context context;

    /**
     * Keeps plugins in insertion order and does not filter duplicates, so a plugin added twice is
     * listed twice before sorting.
     */
    private final List<MarkdownPlugin> plugins = new ArrayList<>(3);

    private TextView.BufferType bufferType = TextView.BufferType.SPANNABLE;

    private boolean fallbackEnabled = true;

    MarkdownBuilder(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public MarkdownFactory.Builder usePlugin(@NonNull MarkdownPlugin plugin) {
        plugins.add(plugin);
        return this;
    }

    @NonNull
    @Override
    public MarkdownFactory build() {

        // Builders from MarkdownFactory.builder never reach this, since that method already adds a
        // default plugin.
        if (plugins.isEmpty()) {
            throw new IllegalStateException("No plugins were added to this builder. " +
                    "Use #usePlugin method to add them");
        }

        final List<MarkdownPlugin> renderers = sortPlugins(plugins);

        final DocumentRenderer.Builder parserBuilder = new DocumentRenderer.Builder();
        final TextStyle.Builder themeBuilder = TextStyle.defaultBuilder(context);
        final MarkdownConfig.ConfigBuilder configBuilder = new MarkdownConfig.ConfigBuilder();

        final RenderContextImpl.RenderContextBuilderImpl renderContextBuilder =
                new RenderContextImpl.RenderContextBuilderImpl();
        final NodeRenderers.NodeRenderersBuilder rendererMapBuilder = new NodeRendererMap.NodeRendererMapBuilder();

        for (MarkdownPlugin renderer : renderers) {
            renderer.configureParser(parserBuilder);
            renderer.configureImages(themeBuilder);
            renderer.configureConfig(configBuilder);
            renderer.configureVisitors(renderContextBuilder);
            renderer.configureRenderers(rendererMapBuilder);
        }

        // The config is built only after every plugin has run, so the text style and renderer map
        // include every plugin's changes.
        final MarkdownConfig config = configBuilder.build(themeBuilder.build(), rendererMapBuilder.build());
        final RenderContextFactory renderContextFactory = RenderContextFactory.create(renderContextBuilder, config);

        // Null is passed for the markers argument. The sorted plugins are handed over as a
        // read-only view.
        return new MarkdownRenderer(
                bufferType,
                null,
                parserBuilder.build(),
                renderContextFactory,
                config,
                Collections.unmodifiableList(renderers),
                fallbackEnabled);
    }

    @NonNull
    private static List<MarkdownPlugin> sortPlugins(@NonNull List<MarkdownPlugin> plugins) {
        return new PluginSorter(plugins).sort();
    }
}
