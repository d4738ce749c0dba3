/*
 * A dialog that builds its layout in code: a vertical column of text rows holding the title, the
 * message, then one centred, clickable row per added item. Items go into two parallel lists, texts
 * and actions, which addItem(CharSequence, OnClickListener) fills together and every other
 * overload reaches, so index i of one matches index i of the other. The rows are made once in
 * onCreate, so the title, message and items have to be set before the dialog is first shown.
 */
package im.yixin.b.qiye.common.ui.views.dialog.ecp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices with an optional title and message. Picking one closes the dialog, then runs
 * the choice's action.
 */
public class CustomAlertDialog extends Dialog {

    /** The action of one choice. */
    public interface OnItemClick {
        void onClick();
    }

    private CharSequence title;
    private CharSequence message;
    private final List<CharSequence> texts = new ArrayList<>();
    private final List<View.OnClickListener> actions = new ArrayList<>();

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16 dp of padding turned into pixels through the display density; at density 2 this is 32
        // px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, title, padding);
        addText(root, message, padding);
        for (int i = 0; i < texts.size(); i++) {
            TextView item = addText(root, texts.get(i), padding);
            final View.OnClickListener action = actions.get(i);
            item.setGravity(Gravity.CENTER);
            // dismiss runs before the action, so the dialog is already closing when the action
            // starts; a null action only closes it.
            item.setOnClickListener(v -> {
                dismiss();
                if (action != null) {
                    action.onClick(v);
                }
            });
        }
        setContentView(root);
    }

    private TextView addText(LinearLayout root, CharSequence text, int padding) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(padding, padding, padding, padding);
        // An empty or null title or message still gets a row, but the row is GONE and takes no
        // space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        root.addView(view);
        return view;
    }

    /**
     * Only keeps the title for the first row of the layout built in onCreate.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void i(CharSequence title) {
        setTitleText(title);
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void addItem(CharSequence text, View.OnClickListener listener) {
        texts.add(text);
        actions.add(listener);
    }

    /**
     * Wraps the action in a click listener that ignores the view and skips a null action.
     */
    public void addItem(CharSequence text, final OnItemClick action) {
        addItem(text, v -> {
            if (action != null) {
                action.onClick();
            }
        });
    }

    /**
     * The string resource is looked up through the dialog's context at the time of this call.
     */
    public void addItem(int textId, OnItemClick action) {
        addItem(getContext().getString(textId), action);
    }

    public void addButton(CharSequence text, OnItemClick action) {
        addItem(text, action);
    }

    public void addButton(int textId, OnItemClick action) {
        addItem(textId, action);
    }

    public void f(CharSequence text, View.OnClickListener listener) {
        addItem(text, listener);
    }

    public void l(CharSequence text, OnItemClick action) {
        addItem(text, action);
    }
}
