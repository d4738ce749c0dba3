/*
 * Base for plugins that need only some hooks. init, configureParser, beforeRender, afterRender,
 * configureImages and configureConfig do nothing here. beforeSetText, afterSetText,
 * configureVisitors and configureRenderers stay abstract, so every concrete subclass must supply
 * them.
 */
package app.markdown;

import androidx.annotation.NonNull;

import app.markdown.theme.TextStyle;
import document.DocumentRenderer;
import org.commonmark.node.Node;

/**
 * 为部分插件方法提供空实现的基类，子类只需覆盖需要的方法。
 */
public abstract class NoOpPlugin implements MarkdownPlugin {

    @Override
    public void init(@NonNull Marker builder) {
     // 没有操作
    }

    @Override
    public void configureParser(@NonNull DocumentRenderer.Builder builder) {
     // 没有操作
    }

    @Override
    @NonNull
    public String beforeParse(@NonNull String markdown) {
        // Returning the input unchanged passes the text through MarkdownRenderer.parse's chain to
        // the next plugin.
        return markdown;
    }

    @Override
    public void beforeRender(@NonNull Node node) {
     // 没有操作
    }

    @Override
    public void afterRender(@NonNull Node node, @NonNull RenderContext visitor) {
     // 没有操作
    }

    @Override
    public void configureImages(@NonNull TextStyle.Builder builder) {
     // 没有操作
    }

    @Override
    public void configureConfig(@NonNull MarkdownConfig.ConfigBuilder builder) {
     // 没有操作
    }
}
