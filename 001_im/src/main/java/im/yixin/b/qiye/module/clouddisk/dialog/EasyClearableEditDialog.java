/*
 * Builds a small dialog entirely in code: a vertical layout holding a title, one text field and a
 * Cancel / OK row. The caller fills the field, reads it back through getEditMessage or
 * getEditView, and supplies its own click handlers.
 */
package im.yixin.b.qiye.module.clouddisk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog with a title, one text field and OK / Cancel buttons whose clicks go to the caller. */
public class EasyClearableEditDialog extends Dialog {
    private final TextView titleView;
    private final EditText editText;
    private final Button positive;
    private final Button negative;

    public EasyClearableEditDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        editText = new EditText(context);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setText(android.R.string.cancel);
        // Cancel dismisses by default, but addNegativeButtonListener replaces this listener, so a
        // caller-supplied one has to dismiss the dialog itself if it should close.
        negative.setOnClickListener(v -> dismiss());
        // OK has no listener until addPositiveButtonListener is called, so until then a click on
        // it does nothing and the dialog stays open.
        positive = new Button(context);
        positive.setText(android.R.string.ok);
        // A LinearLayout is horizontal by default, so adding Cancel first puts it to the left of
        // OK.
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(titleView);
        root.addView(editText);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Sets the text of the dialog's own title view; super is not called, so the window title stays
     * unset.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Moves the cursor after the last character, e.g. "report.doc" puts the selection at 10.
        editText.setSelection(editText.length());
    }

    public void setEditTextSingleLine() {
        editText.setSingleLine();
    }

    public EditText getEditView() {
        return editText;
    }

    public String getEditMessage() {
        return editText.getText().toString();
    }

    public void addPositiveButtonListener(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    public void addNegativeButtonListener(View.OnClickListener listener) {
        negative.setOnClickListener(listener);
    }
}
