/*
 * Builds a bottom-anchored Dialog from the config's layout: a bar with cancel and submit
 * TextViews, then a single WheelView under it. setPicker fills the wheel and selects
 * config.option1. show and dismiss open and close the dialog and mirror that in config.isShowing,
 * which anyone holding the same config can read. Wheel scrolls go to timeSelectListener and submit
 * goes to callback, each with the wheel index as the first option and 0 for the other two, since
 * there is only one wheel.
 */
package picker;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * A one-wheel options picker shown at the bottom of the screen: cancel and submit buttons over the wheel.
 * Submit reports the selected index to the builder's listener.
 */
public class OptionsPickerView<T> {
    private final PickerConfig config;
    private final Dialog dialog;
    private final WheelView wheel;

    public OptionsPickerView(PickerConfig config) {
        this.config = config;
        LinearLayout root = (LinearLayout) LayoutInflater.from(config.context).inflate(config.layoutId, null);
        root.setBackgroundColor(config.backgroundColor);
        LinearLayout bar = new LinearLayout(config.context);
        TextView cancel = button(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        TextView submit = button(config.submitText, config.submitTextColor, config.submitTextSize);
        View space = new View(config.context);
        bar.addView(cancel);
        // The spacer has width 0 and weight 1, so it takes all leftover width and pushes submit to
        // the right edge of the bar.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wheel = new WheelView(config.context);
        wheel.setCyclic(config.isCyclic);
        if (config.timeSelectListener != null) {
            wheel.setOnItemSelectedListener(index -> config.timeSelectListener.onOptionsSelectChanged(index, 0, 0));
        }
        root.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog = new Dialog(config.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity with MATCH_PARENT width makes the dialog span the bottom of the
            // screen, with outSideColor painted behind the root.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(config.outSideColor));
        }
        cancel.setOnClickListener(v -> dismiss());
        // The wheel's current index is read before dismissing, so the callback gets the selection
        // as it was when submit was tapped.
        submit.setOnClickListener(v -> {
            if (config.callback != null) {
                config.callback.onOptionsSelect(wheel.getCurrentItem(), 0, 0, v);
            }
            dismiss();
        });
    }

    private TextView button(String text, int color, int textSize) {
        TextView view = new TextView(config.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(textSize);
        // 12 dp converted to pixels, e.g. on a display with density 2.0 the padding is 24 px on
        // each side.
        int pad = (int) (12 * config.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<T> items) {
        wheel.setItems(items);
        // option1 is applied after the items are set, so the initial index is chosen within the
        // new list.
        wheel.setCurrentItem(config.option1);
    }

    public void show() {
        config.isShowing = true;
        dialog.show();
    }

    public void dismiss() {
        config.isShowing = false;
        dialog.dismiss();
    }
}
