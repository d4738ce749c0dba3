/*
 * EditText that calls one registered listener after the context-menu paste action has been carried
 * out, so its owner can react to the pasted text.
 */
package im.yixin.b.qiye.module.login.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PasteEditText extends AppCompatEditText {
    private PasteListener pasteListener;

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPasteListener(PasteListener pasteListener) {
        this.pasteListener = pasteListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // super runs first, so the paste is already applied when the listener fires; the listener
        // fires whatever super returned, and that result is passed back unchanged.
        final boolean consumed = super.onTextContextMenuItem(id);
        switch (id) {
            case android.R.id.paste:
                if (pasteListener != null) {
                    pasteListener.onPaste();
                }
        }
        return consumed;
    }

    public interface PasteListener {
        void onPaste();
    }
}
