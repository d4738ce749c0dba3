package im.yixin.qiye.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;

/** Adds clickable link spans (web addresses, phone numbers, mail addresses) on top of a text's own spans. */
public class LinkSpanUtils {

    public static SpannableString linkify(Context context, CharSequence text) {
        return applyLinkSpans(context, text, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
    }

    /** With mask 0 the text keeps its spans and gets no links. */
    public static SpannableString applyLinkSpans(Context context, CharSequence text, int mask) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (mask != 0) {
            Linkify.addLinks(spannable, mask);
        }
        return spannable;
    }
}
