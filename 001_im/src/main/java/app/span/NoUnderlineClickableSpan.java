/*
 * Skips super.updateDrawState, so linked text keeps its normal color and gets no underline.
 */
package app.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderlineClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false); //去掉下划线
    }
}
