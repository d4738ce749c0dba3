package app.markdown;

import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.markdown.theme.TextStyle;
import document.DocumentRenderer;
import org.commonmark.node.Node;

/**
 * 参与Markdown文本解析与渲染各阶段的插件
 */
public interface MarkdownPlugin {

    /**
     * 初始化插件
     */
    void init(@NonNull Marker builder);

    /**
     * 使用{@link DocumentRenderer.Builder}配置解析器
     *
     * @see #beforeParse(String)
     */
    void configureParser(@NonNull DocumentRenderer.Builder builder);

    /**
     * 在解析之前处理原始markdown字符串
     *
     * @param markdown 要修改的markdown
     * @return 修改版本的markdown
     */
    @NonNull
    String beforeParse(@NonNull String markdown);

    /**
     * 在渲染根节点之前调用
     *
     * @param node 根节点
     */
    void beforeRender(@NonNull Node node);

    /**
     * 在根节点渲染完成后调用，此时{@link RenderContext}中包含渲染结果
     *
     * @param node 根节点
     * @param renderContext 本次渲染使用的上下文
     * @see #beforeRender(Node)
     */
    void afterRender(@NonNull Node node, @NonNull RenderContext renderContext);

    /**
     * 在将 {@link Spanned} 设置到目标 {@link TextView} 之前调用
     *
     * @param textView   目标 {@link TextView}
     * @param markdown 将要设置的文本
     * @see #afterSetText(TextView)
     */
    void beforeSetText(@NonNull TextView textView, @NonNull Spanned markdown);


    /**
     * 在文本已设置到目标{@link TextView}后调用
     *
     * @param textView 目标{@link TextView}
     */
    void afterSetText(@NonNull TextView textView);

    /**
     * 配置渲染上下文的节点处理器
     *
     * @param builder 要修改的构建器
     */
    void configureVisitors(@NonNull RenderContext.RenderContextBuilder builder);

    /**
     * 配置文本样式
     *
     * @param builder {@link TextStyle.Builder}实例
     */
    void configureImages(@NonNull TextStyle.Builder builder);

    /**
     * 配置最终的{@link MarkdownConfig}
     *
     * @param builder 要更改的{@link MarkdownConfig.ConfigBuilder}实例
     * @see #configureRenderers(NodeRenderers.NodeRenderersBuilder)
     */
    void configureConfig(@NonNull MarkdownConfig.ConfigBuilder builder);

    /**
     * 配置按节点类型使用的渲染器
     *
     * @param builder {@link NodeRenderers.NodeRenderersBuilder}实例
     */
    void configureRenderers(@NonNull NodeRenderers.NodeRenderersBuilder builder);

    /**
     * Empty marker type passed to init; it declares no members.
     */
    interface Marker {
    }
}
