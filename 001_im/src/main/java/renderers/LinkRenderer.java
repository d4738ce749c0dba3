/*
 * Each link becomes a LinkSpan, a URLSpan holding the destination from the props. A tap goes to
 * the config's link handler, not to URLSpan's own handling, and the look comes from applyLinkStyle
 * in place of URLSpan's default color and underline.
 */
package renderers;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.markdown.MarkdownConfig;
import io.noties.markwon.RenderProps;
import markdown.NodeRenderer;
import app.markdown.theme.SpanKeys;

/**
 * A link to SpanKeys.LINK_DESTINATION; a tap goes to the config's LinkClickHandler.
 */
public class LinkRenderer implements NodeRenderer {
    @Override
    public Object render(@NonNull MarkdownConfig config, @NonNull RenderProps props) {
        return new LinkSpan(config, SpanKeys.LINK_DESTINATION.require(props));
    }

    public static class LinkSpan extends URLSpan {
        private final MarkdownConfig config;
        /**
         * Public so holders can turn taps off; the link keeps its style either way.
         */
        public boolean clickable = true;

        LinkSpan(MarkdownConfig config, String link) {
            super(link);
            this.config = config;
        }

        @Override
        public void onClick(View widget) {
            if (clickable) {
                config.getLinkHandler().onLinkClicked(widget, getURL());
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The super call is not made, so only applyLinkStyle decides color and underline.
            config.getConfig().applyLinkStyle(ds);
        }
    }
}
