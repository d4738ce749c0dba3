/*
 * Turns plain message text into styled text. Emoticon keys found by the sticker plugin's matcher
 * are replaced with scaled image spans. Anchor tags can be rewritten into their visible text with
 * an underlined clickable span. The identify methods build the spannable and put it on a TextView
 * or EditText, while the make and replace methods only return it. The Editable variant adds spans
 * in place as text is inserted, and all image lookups go through getEmotDrawable.
 */
package im.yixin.b.qiye.module.sticker.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.service.sticker.StickerPluginHelper;

import im.yixin.b.qiye.nim.customspan.VerticalImageSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoonUtil {

    /**
     * Upper bound on how many just-inserted characters the Editable variant scans, so a large
     * paste only has its final 200 characters processed.
     */
    private static final int MAX_REPLACE_CHAR_NUM = 200;

    public static final float SMALL_SCALE = 0.45f;

    public static final float SNS_COMMENT_SCALE = 0.30f;

    public static final float DEF_SCALE = 0.45f;

    /**
     * Non-greedy, so each match stops at the first closing tag and two links on one line are found
     * separately; without DOTALL, a tag broken across lines is not matched.
     */
    private static Pattern mATagPattern = Pattern.compile("<a.*?>.*?</a>");

    public static SpannableString identifyFaceExpression(Context context, View textView, String text, int align) {
        return identifyFaceExpression(context, textView, text, align, DEF_SCALE);
    }

    public static SpannableString makeSpannableStringTags(Context context, String text, float scale, int align) {
        // The scale argument is passed on. Clickable spans are added.
        return makeSpannableStringTags(context, text, scale, align, true);
    }

    /**
     * Empty or null text becomes an empty spannable; keys the plugin has no drawable for stay as
     * plain text.
     */
    private static SpannableString replaceEmoticons(Context context, String text, float scale, int align) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = StickerPluginHelper.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String key = text.substring(start, end);
            Drawable drawable = getEmotDrawable(context, key, scale);
            if (drawable != null) {
                ImageSpan imageSpan;
                // Baseline alignment uses the project's VerticalImageSpan instead of a plain
                // ImageSpan; other alignment values go straight to ImageSpan.
                if (align == DynamicDrawableSpan.ALIGN_BASELINE) {
                    imageSpan = new VerticalImageSpan(drawable);
                } else {
                    imageSpan = new ImageSpan(drawable, align);
                }
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Builds the emoticon spannable and also sets it on the given view before returning it.
     */
    public static SpannableString identifyFaceExpression(Context context, View textView, String text, int align, float scale) {
        SpannableString spannableString = replaceEmoticons(context, text, scale, align);
        viewSetText(textView, spannableString);
        return spannableString;
    }

    /**
     * Spans the a tags in the text and replaces emoticons with images.
     */
    public static SpannableString makeSpannableStringTags(Context context, String str, float scale, int align, boolean hasSpan) {
        // Spans are collected first and attached only after the final string exists, because their
        // offsets refer to the rewritten text.
        ArrayList<ATagSpan> spans = new ArrayList<>();

        //replace a tag to span
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        Matcher matcher = mATagPattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String key = str.substring(start, end);
            ATagSpan aTagSpan = getTagSpan(key);
            // Each anchor is replaced by its inner text, and the matcher is rebuilt because the
            // string changed; go <a href="x.com">site</a> now becomes go site now, with a span
            // over 3 to 7.
            str = str.substring(0, start) + aTagSpan.getTag() + str.substring(end);
            aTagSpan.setRange(start, start + aTagSpan.getTag().length());
            spans.add(aTagSpan);
            matcher = mATagPattern.matcher(str);
        }

        //replace emoticons
        SpannableString spannableString = new SpannableString(str);
        // Emoticons are matched on the rewritten string, so their offsets agree with the anchor
        // spans' offsets.
        matcher = StickerPluginHelper.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String key = str.substring(start, end);
            Drawable drawable = getEmotDrawable(context, key, scale);
            if (drawable != null) {
                // Unlike replaceEmoticons, this path always uses a plain ImageSpan, even for
                // baseline alignment.
                ImageSpan imageSpan = new ImageSpan(drawable, align);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (hasSpan) {
            //add a span
            for (ATagSpan aTagSpan : spans) {
                spannableString.setSpan(aTagSpan, aTagSpan.start, aTagSpan.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Rejects a non-positive count or a range outside the editable, then scans at most the last
     * 200 inserted characters; with start 10 and count 250, scanning begins at 60 and covers 60 to
     * 260.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        if (count > 0 && editable.length() >= start + count && start >= 0) {
            if (count > MAX_REPLACE_CHAR_NUM) {
                start = start + count - MAX_REPLACE_CHAR_NUM;
            }
            int fstart = 0;
            int fcount = Math.min(count, MAX_REPLACE_CHAR_NUM);
            final String text = editable.subSequence(start, start + fcount).toString();
            Matcher matcher = StickerPluginHelper.matcher(text);
            while (matcher.find()) {
                fstart = matcher.start();
                int end = matcher.end();
                String emot = text.substring(fstart, end);
                Drawable ld = getEmotDrawable(context, emot, DEF_SCALE);
                if (ld != null) {
                    ImageSpan imageSpan = new ImageSpan(ld, DynamicDrawableSpan.ALIGN_BOTTOM);
                    // Matcher offsets are relative to the extracted substring, so start is added
                    // back to place the span in the editable.
                    editable.setSpan(imageSpan, start + fstart, start + end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Returns null when the plugin has no drawable for the key. Otherwise it sets the bounds to
     * the intrinsic size times scale, truncated, so a 64-pixel icon at 0.45 becomes 28 pixels.
     */
    private static Drawable getEmotDrawable(Context context, String text, float scale) {
        Drawable drawable = StickerPluginHelper.getDrawable(context, text);
        if (null != drawable) {
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
        }
        return drawable;
    }

    /**
     * The url is the text between the first two double quotes anywhere in the tag, taken only when
     * the tag mentions href in any case. The shown text lies between the first > and the next <.
     * For <a href="x.com">site</a> that gives url x.com and text site.
     */
    private static ATagSpan getTagSpan(String atag) {
        String url = null, tag = null;
        if (atag.toLowerCase().contains("href")) {
            int start = atag.indexOf("\"");
            int end = atag.indexOf("\"", start + 1);
            if (end > start) {
                url = atag.substring(start + 1, end);
            }
        }
        int start = atag.indexOf(">");
        int end = atag.indexOf("<", start);
        if (end > start) {
            tag = atag.substring(start + 1, end);
        }
        return new ATagSpan(tag, url);
    }

    private static class ATagSpan extends ClickableSpan {

        private String tag; //TextView和EditText要显示的内容

        private String mUrl;

        /**
         * Span range in the rewritten string, set by setRange before the span is attached.
         */
        private int start;

        private int end;

        ATagSpan(String tag, String url) {
            this.tag = tag;
            mUrl = url;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public void onClick(View widget) {
            try {
                if (!TextUtils.isEmpty(mUrl)) {
                    Uri uri = Uri.parse(mUrl);
                    if (TextUtils.isEmpty(uri.getScheme())) {
                        mUrl = "http://" + mUrl;
                    }
                } else {
                    return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        public void setRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Keeps ClickableSpan's link styling and forces the underline on.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
        }
    }

    /**
     * Sets text with emoticons and clickable anchors at the default scale.
     */
    public static void identifyFaceExpressionAndATags(Context context, View textView, String text, int align) {
        SpannableString spannableString = makeSpannableStringTags(context, text, DEF_SCALE, align);
        viewSetText(textView, spannableString);
    }

    /**
     * Passes hasSpan false, so anchors are reduced to their inner text but not made clickable, and
     * icons use the caller's scale.
     */
    public static void identifyFaceExpressionAndTags(Context context, View textView, String text,
                                                     int align, float iconScale) {
        SpannableString spannableString = makeSpannableStringTags(context, text, iconScale, align, false);
        viewSetText(textView, spannableString);
    }

    /**
     * Returns the emoticon spannable without setting it on a view, always with a plain ImageSpan.
     */
    public static SpannableString replaceEmoticonsFloat(Context context, String text,
                                                        float scale, int align) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = StickerPluginHelper.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String key = text.substring(start, end);
            Drawable drawable = getEmotDrawable(context, key, scale);
            if (drawable != null) {
                ImageSpan imageSpan = new ImageSpan(drawable, align);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Emoticon handling here matches replaceEmoticonsFloat; no anchor or link spans are added.
     */
    public static SpannableString replaceEmoticonsFloatWithLink(Context context, String text,
                                                                float scale, int align) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = StickerPluginHelper.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String key = text.substring(start, end);
            Drawable drawable = getEmotDrawable(context, key, scale);
            if (drawable != null) {
                ImageSpan imageSpan = new ImageSpan(drawable, align);
                spannableString.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Any view that is neither an EditText nor a TextView is left unchanged.
     */
    private static void viewSetText(View textView, SpannableString spannableString) {
        if (textView instanceof EditText) {
            ((EditText) textView).setText(spannableString);
        } else if (textView instanceof TextView) {
            ((TextView) textView).setText(spannableString);
        }
    }
}
