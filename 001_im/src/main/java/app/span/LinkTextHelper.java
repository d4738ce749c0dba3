/*
 * Turns a TextView's text, or one range of it, into a single clickable link that is colored from a
 * resource and drawn without an underline. Clicks go to the listener from setOnClickListener,
 * which the span reads at click time, so the listener can be set before or after the text.
 */
package app.span;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import im.yixin.qiye.R;

public class LinkTextHelper {
    private TextView textView;
    private Context context;
    private LinkClickListener listener;
    private int textColor;

    public LinkTextHelper(Context context, TextView textView) {
        this.textView = textView;
        this.context = context;
    }

    /**
     * color is a color resource id, or -1 for the default green; LinkMovementMethod is what lets
     * the span receive taps.
     */
    public void setLinkText(String linkString, int color) {
        textColor = color;
        SpannableString spanText = new SpannableString(linkString);
        int end = spanText.toString().length();
        spanText.setSpan(new LinkSpan(), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The link runs from the first occurrence of start up to and including the first character of
     * the first occurrence of end. For "Agree to Terms" with start "Terms" and end "s" it covers 9
     * to 14, which is "Terms". If either string is missing or out of order, setSpan throws and the
     * text shows with no link.
     */
    public void setLinkTextRange(String linkString, String start, String end, int color){
        textColor = color;
        SpannableString spanText = new SpannableString(linkString);
        int startPos = spanText.toString().indexOf(start);
        int endPos = spanText.toString().indexOf(end);
        try{
            spanText.setSpan(new LinkSpan(), startPos, endPos+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }catch (Exception e){
            e.printStackTrace();
        }
        textView.setText(spanText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickListener(LinkClickListener l) {
        listener = l;
    }

    public interface LinkClickListener {
        void onClick(View view);
    }

    class LinkSpan extends ClickableSpan {

        public LinkSpan() {
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            // 颜色为 -1 时使用默认的绿色
            if (textColor != -1) {
                // textColor is shared by the helper, so the most recent color passed applies to
                // every span it created.
                ds.setColor(context.getResources().getColor(textColor));
            } else {
                ds.setColor(context.getResources().getColor(R.color.fn_green));
            }
            ds.setUnderlineText(false);

        }
    }
}
