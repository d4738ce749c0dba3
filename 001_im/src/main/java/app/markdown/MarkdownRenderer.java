/*
 * Runs the markdown pipeline over a fixed plugin list. parse lets each plugin rewrite the source
 * and then parses it. render walks the tree with a fresh RenderContext between the plugins' before
 * and after hooks. applyText sets the result on a TextView between the set-text hooks. setMarkdown
 * chains toSpanned and applyText, so a caller gets every hook in order, with plugins called in
 * list order at each stage.
 */
package app.markdown;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import document.DocumentRenderer;
import org.commonmark.node.Node;

import java.util.List;

class MarkdownRenderer extends MarkdownFactory {

    private final TextView.BufferType bufferType;

    private final DocumentRenderer parser;
    private final RenderContextFactory contextFactory;
    private final MarkdownConfig config;

    private final List<MarkdownPlugin> plugins;
    private final boolean fallbackEnabled;

    MarkdownRenderer(@NonNull TextView.BufferType bufferType,
                     @Nullable Markers markers,
                     @NonNull DocumentRenderer parser,
                     @NonNull RenderContextFactory contextFactory,
                     @NonNull MarkdownConfig config,
                     @NonNull List<MarkdownPlugin> plugins,
                     boolean fallbackEnabled) {
        this.bufferType = bufferType;
        this.parser = parser;
        this.contextFactory = contextFactory;
        this.config = config;
        this.plugins = plugins;
        this.fallbackEnabled = fallbackEnabled;
    }

    @Override
    public void setMarkdown(@NonNull TextView textView, @NonNull String markdown) {
        final Spanned text = toSpanned(markdown);
        applyText(textView, text);
    }

    /**
     * 将Markdown字符串解析为Markdown节点。返回的
     * 节点可以直接传递给{@link #render(Node)}方法生成
     * 格式化的{@link Spanned}。
     *
     * @param markdown markdown字符串
     * @return 根节点
     * @see #render(Node)
     */
    @NonNull
    public Node parse(@NonNull String markdown) {
        for (MarkdownPlugin plugin : plugins) {
            // Each plugin receives the previous plugin's output, so order matters: if plugin A
            // adds a prefix and plugin B escapes it, the result differs from running B before A.
            markdown = plugin.beforeParse(markdown);
        }

        return parser.render(markdown);
    }

    /**
     * 将提供的Markdown节点呈现为Android的{@link Spanned}实例
     * <p/>
     * 注意，这个方法没有调用
     * {@link MarkdownPlugin#afterSetText(TextView)}。
     *
     * @param node 根节点，可以通过 {@link #parse(String)} 获得
     * @return 结果格式化{@link Spanned}
     * @see #parse(String)
     */
    @NonNull
    public Spanned render(@NonNull Node node) {

        for (MarkdownPlugin plugin : plugins) {
            plugin.beforeRender(node);
        }

        // A new context is made for each call, so no render state carries into the next render,
        // and render can be called repeatedly on the same factory.
        final RenderContext renderContext = contextFactory.newContext();
        // The root accepts the context as a commonmark Visitor, which walks the tree and appends
        // styled text to the context's builder.
        node.accept(renderContext);

        for (MarkdownPlugin plugin : plugins) {
            plugin.afterRender(node, renderContext);
        }

        // Built only after afterRender, so plugins can still add to the builder during that hook.
        return renderContext.builder().build();
    }

    /**
     * 将提供的{@link Spanned}实例应用到提供的{@link TextView}
     * 中。
     *
     * @param textView 将被应用文本的目标TextView实例
     * @param spanned  格式化文本
     */
    public void applyText(@NonNull TextView textView, @NonNull Spanned spanned) {

        for (MarkdownPlugin plugin : plugins) {
            plugin.beforeSetText(textView, spanned);
        }

        // bufferType sets the kind of text the TextView keeps; MarkdownBuilder fixes it at
        // SPANNABLE.
        textView.setText(spanned, bufferType);

        for (MarkdownPlugin plugin : plugins) {
            plugin.afterSetText(textView);
        }
    }

    /**
     * 将提供的markdown字符串解析并呈现为{@link Spanned}；
     * 渲染结果为空时可退回原始文本
     *
     * @param markdown markdown字符串
     * @return 结果格式化{@link Spanned}
     */
    @NonNull
    public Spanned toSpanned(@NonNull String markdown) {

        final Node node = parse(markdown);
        Spanned spanned = render(node);

        // Falls back to the raw markdown as unstyled text when the rendering is empty but the
        // input is not. For example, input "x" that renders to "" yields plain "x". Empty input
        // returns the empty rendering.
        if (TextUtils.isEmpty(spanned) && fallbackEnabled && !TextUtils.isEmpty(markdown)) {
            spanned = new SpannableStringBuilder(markdown);
        }

        return spanned;
    }
}
