/*
 * Measures how many lines a string needs in a TextView, and applies drawables and a colored
 * highlight to text views. Line counting lays the text out with the view's own paint at its
 * content width. The drawable helper loads resources and gives them their intrinsic bounds before
 * they are attached.
 */
package app.ui.toast;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class TextViewUtil {
    /**
     * 估算TextView展示完整（不省略）文本需要的最少行数
     *
     * @param textView 指定的TextView对象
     * @param text     文本
     * @param outRect  STTIC文本边框( Output param)；可为Null
     */
    public static int measureLineCount(TextView textView, final String text,
                                       final Rect outRect) {
        // Returns 0 when there is no text, no view, or a view not yet measured, since its width is
        // unknown before layout.
        if (TextUtils.isEmpty(text) || textView == null || textView.getMeasuredWidth() <= 0)
            return 0;
        // Horizontal padding is removed so the layout wraps at the content width the view actually
        // draws in.
        final int width = textView.getMeasuredWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        final StaticLayout theLayout = StaticLayout.Builder.obtain(text,
                0, text.length(), textView.getPaint(), width)
                .build();
        // outRect is optional; when given, it receives the layout's width and height with its
        // origin at 0,0.
        if (null != outRect) {
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = theLayout.getWidth();
            outRect.bottom = theLayout.getHeight();
        }
        return theLayout.getLineCount();
    }

    public static void setCompoundDrawableResources(TextView textView, int leftResId, int topResId, int rightResId, int bottomResId) {
        if (textView == null)
            return;
        // Passing TextView.NO_ID for a side leaves that side without a drawable.
        Drawable left = loadDrawable(textView.getContext(), leftResId);
        Drawable top = loadDrawable(textView.getContext(), topResId);
        Drawable right = loadDrawable(textView.getContext(), rightResId);
        Drawable bottom = loadDrawable(textView.getContext(), bottomResId);
        textView.setCompoundDrawables(left, top, right, bottom);
    }

    public static void highlightText(TextView target, String fullText,
                                     String highlight, int color) {
        if (target == null || fullText == null)
            return;
        // The plain text is set first, so the view still shows fullText when highlight is not
        // found.
        target.setText(fullText);
        int start = fullText.indexOf(highlight);
        int end = start + highlight.length();
        if (start < 0)
            return;
        SpannableStringBuilder style = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(fullText);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // Only the first occurrence of highlight is colored.
        spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.append(spannableString);
        target.setText(style);
    }

    private static final Drawable loadDrawable(final Context context, int resId) {
        Drawable drawable = null;
        if (resId != TextView.NO_ID) {
            drawable = ContextCompat.getDrawable(context, resId);
            // setCompoundDrawables draws with the bounds it is given, so each drawable gets its
            // intrinsic size here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
        }

        return drawable;
    }
}
