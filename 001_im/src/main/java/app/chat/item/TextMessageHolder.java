/*
 * Renders a text message in a selectable text view. The trimmed content goes through MoonUtil for
 * face expressions and is then linkified by LinkSpanUtils; when LinkifyUtils reports a smart bar,
 * the local linkifyText is applied instead. Long press uses the inherited listener unless the
 * session mode is 3; in that mode links are applied without auto-link and a tap is forwarded to
 * selectBox. toTextSelectableMode starts a selection whose copy callback puts the chosen text on
 * the clipboard. findViews must run first, because the other methods use the selectable view it
 * stores.
 */
package app.chat.item;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import im.yixin.b.qiye.common.ui.views.selectable.TextSelectable;
import im.yixin.b.qiye.common.ui.views.selectable.SelectableText;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.b.qiye.module.sticker.helper.MoonUtil;
import im.yixin.qiye.R;
import im.yixin.qiye.common.util.LinkSpanUtils;
import im.yixin.qiye.common.util.LinkifyUtils;
import app.log.LogHelper;
import app.ui.toast.ClipboardHelper;
import app.ui.toast.ScreenUtil;
import app.util.StringUtils;

import java.util.regex.Pattern;

public class TextMessageHolder extends BaseMessageItem implements TextSelectable {
    public static int textColor;
    public static int linkColor;
    private SelectableText selectableText;
    private LayoutParams senderParams;
    private LayoutParams receiverParams;
    private TextView bubbleView;
    /**
     * Matches optional plus signs, then three digit groups of 3–7, 2–7 and 2–7 digits, each pair
     * optionally split by one hyphen or space, so at least seven digits. For example,
     * "010-1234-5678" matches as 010, 1234 and 5678.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile("(\\+)*\\d{3,7}([\\-\\ ]{0,1})\\d{2,7}([\\-\\ ]{0,1})\\d{2,7}");

    public TextMessageHolder() {
    }

    private static SpannableString linkifyText(Context context, SpannableString text) {
        Linkify.addLinks(text, 5);
        URLSpan[] spans = (URLSpan[])text.getSpans(0, text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (span.getURL().startsWith("tel:")) {
                text.setSpan(new UnderlineSpan(), start, end, 0);
            } else if( span.getURL().startsWith("http://") || span.getURL().startsWith("https://")) {
                text.setSpan(new UnderlineSpan(), start, end, 0);
            }
        }
        return text;
    }

    private void copyText(String content) {
        // ensureActivity runs first because the clipboard helper receives this.activity.
        this.ensureActivity();
        ClipboardHelper.copyToClipboard(this.activity, content);
    }

    private void updateTextLayoutParams() {
        TextView body = (TextView)this.findChildView(R.id.nim_message_item_text_body);
        if (this.isIncoming()) {
            body.setLayoutParams(this.senderParams);
        } else {
            body.setLayoutParams(this.receiverParams);
        }

    }

    protected String getTextContent() {
        String msgContent = this.message.getContent();
        // The content is trimmed before replaceVerticalTab runs; a null content would throw a
        // NullPointerException on trim.
        return StringUtils.replaceVerticalTab(msgContent.trim());
    }

    @Override
    public void toTextSelectableMode() {
        if (this.message == null) {
            return;
        }
        LogHelper.logPlain("MsgViewHolderText", "toTextSelectableMode content : " + this.message.getContent());
        if (this.isIncoming()) {
            this.selectableText.setHandleColor(Color.parseColor("#3275EE"));
            this.selectableText.setSelectionColor(Color.parseColor("#333275EE"));
        } else {
            this.selectableText.setHandleColor(Color.parseColor("#3275EE"));
            this.selectableText.setSelectionColor(Color.parseColor("#333275EE"));
        }

        this.selectableText.startSelection();
        this.selectableText.setOnCopyListener((String content) -> {
            this.copyText(content);
        });
    }

    @Override
    protected void bindContent() {
        this.updateTextLayoutParams();
        TextView textView = (TextView)this.findChildView(R.id.nim_message_item_text_body);
        textView.setTextColor(this.context.getResources().getColor(im.yixin.qiye.skinres.R.color.nim_message_item_text_color));
        SpannableString text = MoonUtil.identifyFaceExpression(AppCache.getContext(), textView, this.getTextContent(), 1);
        if (this.getSessionMode() != 3) {
            textView.setAutoLinkMask(13);
            textView.setText(LinkSpanUtils.linkify(this.context, text));
            textView.setOnLongClickListener(this.longClickListener);
            textView.setOnClickListener((View.OnClickListener)null);
        } else {
            textView.setAutoLinkMask(0);
            textView.setText(LinkSpanUtils.applyLinkSpans(this.context, text, 0));
            textView.setOnLongClickListener((View.OnLongClickListener)null);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextMessageHolder.this.selectBox.performClick();
                }
            });
        }

        // When a smart bar is present, the text set in the branch above is replaced by
        // linkifyText's result, built from the same face-expression string.
        if (LinkifyUtils.hasSmartBar() && text != null) {
            textView.setText(linkifyText(this.context, text));
        }

        // Clears any selection state left by an earlier bind.
        this.selectableText.resetSelection();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.nim_message_item_text;
    }

    @Override
    protected void findViews() {
        this.bubbleView = (TextView)this.findChildView(R.id.tv_nim_message_item_text_body_bg);
        this.selectableText = (SelectableText)this.findChildView(R.id.nim_message_item_text_body);
        // Both params wrap content (-2), with 15 dp side margins and 10 dp top and bottom margins,
        // converted to pixels once here.
        this.senderParams = new LayoutParams(-2, -2);
        this.senderParams.setMargins(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F));
        this.receiverParams = new LayoutParams(-2, -2);
        this.receiverParams.setMargins(ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F), ScreenUtil.dpToPx(15.0F), ScreenUtil.dpToPx(10.0F));
    }

    static {
        // Runs at class load and reads AppCache.getContext(), so that context must be available
        // before this class is first used.
        textColor = Color.parseColor("#ffffff");
        linkColor = ContextCompat.getColor(AppCache.getContext(), R.color.link);
    }
}
