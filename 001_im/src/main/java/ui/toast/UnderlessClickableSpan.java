/*
 * Clickable span drawn with the underline off and no link colour; subclasses supply onClick.
 */
package ui.toast;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class UnderlessClickableSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
