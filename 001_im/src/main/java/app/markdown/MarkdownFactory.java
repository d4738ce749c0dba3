/*
 * Entry point that renders markdown onto a TextView. builder starts a MarkdownBuilder with the
 * theme package's MarkdownRenderer plugin already added, and create builds a factory from that.
 */
package app.markdown;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.markdown.theme.MarkdownRenderer;

public abstract class MarkdownFactory {

    /**
     * 将 markdown 文本渲染后设置到 TextView
     */
    public abstract void setMarkdown(@NonNull TextView textView, @NonNull String markdown);

    /**
     * 创建已添加默认插件的构建器
     *
     * @return 新的 {@link Builder}
     */
    @NonNull
    public static Builder builder(@NonNull Context context) {
        return new MarkdownBuilder(context).usePlugin(MarkdownRenderer.create());
    }

    /**
     * 创建一个具有默认行为的 {@link MarkdownFactory}
     *
     * @return 使用默认行为的 {@link MarkdownFactory}
     */
    @NonNull
    public static MarkdownFactory create(@NonNull Context context) {
        // builder already added one instance of the default plugin, so this call adds a second
        // instance before build.
        return builder(context).usePlugin(MarkdownRenderer.create()).build();
    }

    /**
     * 以流畅的方式构建自定义 {@link MarkdownFactory}
     */
    public interface Builder {

        @NonNull
        Builder usePlugin(@NonNull MarkdownPlugin plugin);

        @NonNull
        MarkdownFactory build();
    }

    /**
     * Marker type with no members; MarkdownBuilder passes null where one is accepted.
     */
    public interface Markers {
    }
}
