/*
 * Turns links in chat text into clickable spans. linkify and linkifyWithColor first run Linkify
 * over the text, while applyLinkSpans uses only links already present. All three then go through
 * replaceLinkSpans, which swaps each URLSpan for either a PhoneSpan that asks before dialing or an
 * UrlSpan that opens the address in the in-app web view. Both span types ignore clicks while
 * ListAlertDialog.showing is set, and both tint the text only for a nonzero color.
 */
package im.yixin.qiye.common.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;

import app.dialog.DialogHelper;
import app.dialog.ListAlertDialog;
import app.ui.toast.ToastUtil;
import com.netease.service.audiovideo.AVPluginHelper;
import com.netease.service.webview.WebViewPluginHelper;

import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

public class StickerExtension {
    /**
     * ARGB colors parsed from hex strings once, when the class loads.
     */
    public static int colorWhite = Color.parseColor("#ffffff");
    public static int colorGreen = Color.parseColor("#13ba69");
    public static int colorDark = Color.parseColor("#111111");


    /**
     * Opens the dialer with the number filled in rather than placing the call. Empty input, or
     * AVPluginHelper.allowChat(false) returning false, ends the method silently.
     */
    public static final void dialPhone(Context context, String dialNum) {
        if (TextUtils.isEmpty(dialNum)) {
            return;
        }

        if (!AVPluginHelper.allowChat(false)) {
            return;
        }

        dialNum = dialNum.trim();
        // Any failure to start the dialer, such as no app handling ACTION_DIAL, shows a toast
        // instead of throwing.
        try {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNum)));
        } catch (Exception e) {
            ToastUtil.showToast(context, AppCache.getString(R.string.dial_failed));
        }
    }

    /**
     * Every URLSpan is removed first. tel: links come back as a PhoneSpan with the scheme cut off,
     * so "tel:123" gives "123". http and https links come back as an UrlSpan, or as a
     * ListenedUrlSpan when webCallback is set. Links with any other scheme, such as geo: from map
     * addresses, are left with no span.
     */
    private static SpannableString replaceLinkSpans(final Context context, SpannableString spannableString, int color, LinkCallback webCallback) {
        int length = spannableString.length();
        URLSpan[] urlSpans = spannableString.getSpans(0, length, URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spannableString.getSpanStart(span);
            int end = spannableString.getSpanEnd(span);
            spannableString.removeSpan(span);
            if (span.getURL().startsWith(("tel:"))) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link from
                // joining it.
                spannableString.setSpan(new PhoneSpan(context, span.getURL().substring(4), color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (span.getURL().startsWith(("http://")) || span.getURL().startsWith("https://")) {
                spannableString.setSpan(webCallback == null ? new UrlSpan(context, span.getURL(), color) : new ListenedUrlSpan(context, span.getURL(), color, webCallback), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static SpannableString linkify(final Context context, final CharSequence msg) {
        // A color of 0 keeps the default link color. PhoneSpan and UrlSpan both use color as an
        // ARGB value.
        return linkifyWithColor(context, msg, 0);
    }

    public static SpannableString linkifyWithColor(final Context context, final CharSequence msg, int color) {
        SpannableString spannableString = new SpannableString(msg);
        // Adds map address detection on top of the web and phone detection used by LinkifyUtils.
        Linkify.addLinks(spannableString, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
        return replaceLinkSpans(context, spannableString, color, null);
    }

    /**
     * Does no detection: only URLSpans already in msg, for example from parsed HTML, are
     * converted, since new SpannableString copies the spans of a Spanned msg.
     */
    public static SpannableString applyLinkSpans(final Context context, final CharSequence msg, int color) {
        SpannableString spannableString = new SpannableString(msg);
        return replaceLinkSpans(context, spannableString, color, null);
    }

    /**
     * Phone link that asks for confirmation before dialing.
     */
    private static class PhoneSpan extends ClickableSpan {
        private Context context;
        private String phone;
        private int color;

        private PhoneSpan(Context context, String phone, int color) {
            this.context = context;
            this.phone = phone;
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if(ListAlertDialog.showing) {
                return;
            }

            // The message is the number followed by a resource string; OK dials through dialPhone,
            // which again checks for empty input and allowChat.
            DialogHelper.createDialog(context, null, phone + AppCache.getString(R.string.auto_gen_stringid120), AppCache.getString(R.string.auto_gen_stringid121), null,
                    true,
                    new DialogHelper.DialogCallback() {
                        @Override
                        public void doOkAction() {
                            dialPhone(context, phone);
                        }

                        @Override
                        public void doCancelAction() {

                        }
                    }).show();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super keeps ClickableSpan's default link color and underline; a nonzero color
            // overrides only the color.
            super.updateDrawState(ds);
            if (color != 0) {
                ds.setColor(color);
            }
        }
    }

    private static class UrlSpan extends ClickableSpan {
        protected Context context;
        protected String url;
        private int color;

        /**
         * This constructor leaves color at 0, so the default link color is kept.
         */
        UrlSpan(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        UrlSpan(Context context, String url, int color) {
            this(context, url);
            this.color = color;
        }

        @Override
        public void onClick(View widget) {
            if(ListAlertDialog.showing) {
                return;
            }
            // Opens the URL through WebViewPluginHelper.start with the span's stored context.
            WebViewPluginHelper.start(context, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Underline is forced on, then the color override applies only when nonzero, as in
            // PhoneSpan.
            ds.setUnderlineText(true);
            if(this.color != 0) {
                ds.setColor(color);
            }
        }
    }

    public interface LinkCallback {
    }

    private static class ListenedUrlSpan extends UrlSpan {
        ListenedUrlSpan(Context context, String url, int color, LinkCallback linkCallback) {
            super(context, url, color);
        }

        @Override
        public void onClick(View widget) {
            if(ListAlertDialog.showing) {
                return;
            }
        }
    }
}
