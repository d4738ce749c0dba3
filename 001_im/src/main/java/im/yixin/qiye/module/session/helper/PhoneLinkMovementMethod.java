/*
 * Turns taps on a text view's links into callbacks: on finger release it finds the URL span under
 * the touch point. A tel: link whose number fits the pattern goes to onPhoneNumberClick, and every
 * other link goes to onLinkClick with its full URL. Subclasses supply both callbacks.
 */
package im.yixin.qiye.module.session.helper;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.regex.Pattern;

public abstract class PhoneLinkMovementMethod extends LinkMovementMethod {
    /**
     * Accepts optional leading plus signs, then groups of 3–7, 2–7 and 2–7 digits, with at most
     * one dash or space between groups; for example "138-1234-5678" matches.
     */
    public static final Pattern pattern = Pattern.compile("(\\+)*\\d{3,7}([\\-\\ ]{0,1})\\d{2,7}([\\-\\ ]{0,1})\\d{2,7}");
    
    @Override
    public boolean onTouchEvent(TextView widget, final Spannable buffer,
                                MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Padding is subtracted and scroll added so x and y are layout coordinates before the
            // line and offset lookup.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

            if (link.length != 0) {
                if (link[0].getURL().indexOf("tel:") != -1) {
                    String telnum = link[0].getURL().replace("tel:", "").trim();
                    if(isMobile(telnum)){
                        onPhoneNumberClick(telnum);
                        return true;
                    }
                }
                onLinkClick(link[0].getURL());
            }
            
            // Every release is consumed, even when no link lies under the touch.
            return true;
        } else {
            return super.onTouchEvent(widget, buffer, event);
        }
    }

    public static boolean isMobile(String num){
        return pattern.matcher(num).matches();
    }

    public abstract void onPhoneNumberClick(String num);

    public abstract void onLinkClick(String link);
}
