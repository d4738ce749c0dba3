/*
 * Shows a single-choice list of ChoiceItems through a ChoiceAdapter, with a title, a confirm
 * button and a cancel button. All views are looked up in onCreate from the same layout
 * OptionListDialog uses, and the adapter starts from the index given to the constructor. Confirm
 * reads the adapter's current selection and, when one exists, passes the item and its index to the
 * OnSelectListener before dismissing; cancel only dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.toast.ScreenUtil;
import app.util.StringUtils;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.List;

public class SingleChoiceDialog extends Dialog implements View.OnClickListener {

    /**
     * Resolved once when the class loads, through AppCache.getContext(), so that context must be
     * available before this class is first used.
     */
    public static final int mainColor = ContextCompat.getColor(AppCache.getContext(), R.color.main_green);


    private TextView titleText;
    private View titleView;

    private Button positiveButton;
    private Button negativeButton;
    private View dividerView;

    private ListView listView;
    private List<ChoiceItem> items;
    /**
     * Passed unchanged to ChoiceAdapter as its starting selection.
     */
    private int selectedIndex;

    private Context context;
    private String title;

    private int buttonTextColor = mainColor;

    private View contentView;

    private ChoiceAdapter adapter;

    private OnSelectListener listener;

    public SingleChoiceDialog(Context context, String title, int selectedIndex, List<ChoiceItem> items) {
        super(context, im.yixin.qiye.skinres.R.style.dialog_default_style);

        this.items = items;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.title = title;
    }


    private void updateTitle(String title) {
        // An empty title hides the whole title bar; titleView and titleText must already be looked
        // up, so this is called only from onCreate.
        if (StringUtils.isEmptyString(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.easy_dialog_positive_btn) {
            // Both branches below dismiss; with no listener set, a confirm click leaves the dialog
            // open.
            if (listener != null) {
                int position = adapter.getSelectedPosition();
                // A negative position (-1) means nothing was chosen, so the dialog closes without
                // a callback.
                if (position >= 0) {
                    ChoiceItem item = items.get(position);
                    listener.onSelected(item, position);
                    this.dismiss();
                } else {
                    this.dismiss();
                }
            }
        } else if (view.getId() == R.id.easy_dialog_negative_btn) {
            this.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.nim_easy_dialog_listview_btn, null);


        ViewGroup.LayoutParams layoutParams;
        // More than four items fixes the height at half the screen so the list scrolls, e.g. 960
        // px on a 1920 px screen; otherwise the content matches its parent.
        if (items.size() > 4) {
            int h = ScreenUtil.getScreenHeight() / 2;
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        } else {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setContentView(contentView, layoutParams);

        titleView = findViewById(R.id.easy_dialog_title_view);
        titleText = (TextView) findViewById(R.id.easy_dialog_title_text_view);
        updateTitle(this.title);
        positiveButton = (Button) findViewById(R.id.easy_dialog_positive_btn);
        negativeButton = (Button) findViewById(R.id.easy_dialog_negative_btn);
        // The shared layout's negative button and divider are shown here, whereas OptionListDialog
        // hides the negative button.
        negativeButton.setVisibility(View.VISIBLE);
        dividerView = findViewById(R.id.easy_dialog_btn_divide_view);
        dividerView.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.easy_dialog_list_view);
        // The adapter exists only after onCreate; onClick relies on that, since the buttons that
        // trigger it are wired here too.
        adapter = new ChoiceAdapter(items, this.selectedIndex, getContext());
        listView.setAdapter(adapter);
        positiveButton.setOnClickListener(this);
        // Only the confirm button is recolored; buttonTextColor defaults to mainColor.
        positiveButton.setTextColor(buttonTextColor);
        negativeButton.setOnClickListener(this);

    }

    public interface OnSelectListener {

        void onSelected(ChoiceItem item, int index);
    }
}
