/*
 * Builds a bottom sheet of plain, centred text rows in a vertical layout: one row per list entry,
 * in list order, then a final cancel row.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

import im.yixin.qiye.common.util.DensityUtil;

/**
 * Bottom sheet with one row per button text and a cancel row; a tap closes the sheet and reports
 * the row's position and text.
 */
public class ActionSheetDialog extends BottomSheetDialog {

    public interface OnButtonClickListener {
        void onButtonClick(int position, String text);
    }

    public ActionSheetDialog(Context context, List<String> buttons, OnButtonClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < buttons.size(); i++) {
            // Copied on each pass so every click lambda reports its own row.
            final int position = i;
            final String text = buttons.get(i);
            root.addView(row(context, text, v -> {
                // The sheet closes before the listener runs. Example: with buttons ["Copy",
                // "Delete"], tapping Delete reports (1, "Delete").
                dismiss();
                if (listener != null) {
                    listener.onButtonClick(position, text);
                }
            }));
        }
        // The cancel row only closes the sheet; the listener never hears of it.
        root.addView(row(context, context.getString(android.R.string.cancel), v -> dismiss()));
        setContentView(root);
    }

    private static TextView row(Context context, String text, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        // 52 dp converted to pixels keeps every row the same tappable height at any screen
        // density.
        view.setMinHeight(DensityUtil.dip2px(context, 52));
        view.setOnClickListener(onClick);
        return view;
    }
}
