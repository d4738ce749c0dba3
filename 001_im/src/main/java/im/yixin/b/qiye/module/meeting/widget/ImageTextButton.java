/*
 * Reads itb_text and itb_icon from the layout and sets the icon at its own size as the top
 * compound drawable, with the text centred below it. A missing text leaves the current text alone,
 * and a missing icon leaves no drawable.
 */
package im.yixin.b.qiye.module.meeting.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import im.yixin.qiye.meeting.R;

/**
 * A button showing an icon above its text (attributes itb_icon and itb_text).
 */
public class ImageTextButton extends AppCompatTextView {

    public ImageTextButton(Context context) {
        this(context, null);
    }

    public ImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageTextButton);
        CharSequence text = a.getText(R.styleable.ImageTextButton_itb_text);
        if (text != null) {
            setText(text);
        }
        setCompoundDrawablesWithIntrinsicBounds(null, a.getDrawable(R.styleable.ImageTextButton_itb_icon), null, null);
        // Returns the TypedArray to its pool once both attributes are read.
        a.recycle();
    }
}
