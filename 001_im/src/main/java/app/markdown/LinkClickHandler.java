package app.markdown;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Receives tapped links. MarkdownConfig uses DefaultLinkClickHandler when no handler is set.
 */
public interface LinkClickHandler {
    /**
     * 处理链接点击。
     *
     * @param view 被点击的视图
     * @param link 被点击的链接
     */
    void onLinkClicked(@NonNull View view, @NonNull String link);
}
