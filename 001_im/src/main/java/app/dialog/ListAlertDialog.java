/*
 * Shows a list of tappable text rows with an optional title bar and title button. Items are added
 * as label and colour pairs with parallel click actions, and the default adapter renders each pair
 * with ListItemHolder. setCustomAdapter instead routes clicks to a DialogInterface.OnClickListener
 * with the row index. Setters store title and button state in fields and touch views only after
 * onCreate has found them; onCreate then replays the stored values. show refuses to open with no
 * rows, binds adapter and listener, and sets the static showing flag until dismissal.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import im.yixin.qiye.R;

import java.util.LinkedList;
import java.util.List;

import app.ui.toast.ScreenUtil;

import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;

/**
 * 带标题栏的列表弹出框。
 */
public class ListAlertDialog extends AlertDialog {
    private Context context;
    private BaseAdapter adapter;
    /**
     * Gate for show, onCreate and notifyDataChanged; the add methods keep it equal to
     * itemLabels.size(), and the second constructor takes it from the caller when a custom adapter
     * supplies the rows.
     */
    private int itemCount = 0;
    private AdapterView.OnItemClickListener itemClickListener;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Static, so it tracks whether any instance is open: set in show and cleared by
     * DismissListener.
     */
    public static boolean showing = false;

    /**
     * itemLabels and itemActions are parallel lists: index i of one matches index i of the other,
     * and the default click listener relies on that.
     */
    private List<Pair<String, Integer>> itemLabels = new LinkedList<>();
    private List<ItemClickAction> itemActions = new LinkedList<>();

    /**
     * Colour resource id used for rows added without an explicit colour.
     */
    private int itemTextColor = R.color.color_black_333333;

    /**
     * titleBar
     */
    private View titleBar;

    private TextView titleText;

    private ImageButton titleButton;

    private ListView listView;

    private String title;

    private boolean titleVisible = false;
    private boolean buttonVisible = false;

    private View.OnClickListener titleButtonListener = null;

    public ListAlertDialog(Context context) {
        super(context, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.context = context;
        setupAdapter();
    }

    /**
     * No default adapter is built here, so setCustomAdapter must be called before show, which
     * calls refreshList on the adapter.
     */
    public ListAlertDialog(Context context, int itemCount) {
        super(context, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.context = context;
        this.itemCount = itemCount;
        setupDismissListener();
    }


    private void setupDismissListener() {
        setOnDismissListener(new DismissListener());
    }

    private void setupAdapter() {
        adapter = new BaseListAdapter<Pair<String, Integer>>(context, itemLabels,
                new ViewHolderProvider() {
                    @Override
                    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
                        return ListItemHolder.class;
                    }

                    @Override
                    public int getViewTypeCount() {
                        // One view type per item, although every position uses ListItemHolder.
                        return itemLabels.size();
                    }

                    @Override
                    public boolean enabled(int position) {
                        return true;
                    }
                });

        itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null action is allowed; the dialog is dismissed either way, after the action
                // runs.
                ItemClickAction action = itemActions.get(position);
                if (action != null) {
                    action.onClick();
                }
                dismiss();
            }
        };

        setupDismissListener();
    }

    public interface ItemClickAction {
        void onClick();
    }

    public void addItemFromResource(int labelId, ItemClickAction action) {
        String label = context.getString(labelId);
        addItem(label, action);
    }

    public void addItemWithColor(String label, int color, ItemClickAction action) {
        itemLabels.add(new Pair<String, Integer>(label, color));
        itemActions.add(action);

        itemCount = itemLabels.size();
    }

    public void addItem(String label, ItemClickAction action) {
        addItemWithColor(label, itemTextColor, action);
    }

    public void insertItemAfter(String label, String preLabel, ItemClickAction action) {
        // Stays -1 when preLabel is not found, putting the new row at index 0; e.g. with rows A,
        // B, inserting X after B gives A, B, X, and after Z gives X, A, B.
        int pos = -1;
        for (int i = 0; i < itemLabels.size(); i++) {
            String labelInList = itemLabels.get(i).first;
            if (TextUtils.equals(preLabel, labelInList)) {
                pos = i;
                break;
            }
        }

        itemLabels.add(pos + 1, new Pair<>(label, itemTextColor));
        itemActions.add(pos + 1, action);
        itemCount = itemLabels.size();
    }

    /**
     * Replaces the list adapter.
     * <p>
     * the click listener receives the index of the clicked item.
     *
     * @param adapter:       data adapter
     * @param clickListener: called after the dialog is dismissed by an item click
     */
    public void setCustomAdapter(BaseAdapter adapter, final DialogInterface.OnClickListener clickListener) {
        this.adapter = adapter;
        this.clickListener = clickListener;
        // Dismisses first, then calls back with the clicked position as the which argument.
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                ListAlertDialog.this.clickListener.onClick(ListAlertDialog.this, position);
            }
        };
    }


    public void setTitleText(String titleText) {
        this.title = titleText;
        // A null or empty title hides the title bar.
        this.titleVisible = !TextUtils.isEmpty(titleText);
        setTitleVisible(titleVisible);
        if (titleVisible) {
            // Before onCreate the view is null; onCreate calls this again with the stored title.
            if (this.titleText != null) {
                this.titleText.setText(titleText);
            }
        }
    }

    public void setTitleButtonListener(View.OnClickListener listener) {
        this.titleButtonListener = listener;

        // A null listener is stored but not pushed, so a listener already on the button stays.
        if (listener != null && this.titleButton != null) {
            this.titleButton.setOnClickListener(listener);
        }
    }

    public void setTitleButtonVisible(boolean visible) {
        this.buttonVisible = visible;
        if (this.titleButton != null) {
            this.titleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        if (this.titleBar != null) {
            this.titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void notifyDataChanged() {
        // Skipped while not showing, since show calls refreshList anyway.
        if (itemCount > 0 && isShowing()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_easy_alert_dialog_with_listview);

        LinearLayout dialogView = (LinearLayout) this.findViewById(R.id.easy_alert_dialog_layout);
        ViewGroup.LayoutParams lp = dialogView.getLayoutParams();
        // The dialog width comes from ScreenUtil.getScaledContentHeight(), not from the layout
        // XML.
        lp.width = ScreenUtil.getScaledContentHeight();
        dialogView.setLayoutParams(lp);

        // Each view lookup is followed by replaying the state stored by setters called before the
        // dialog was created.
        titleBar = this.findViewById(R.id.easy_dialog_title_view);
        if (titleBar != null) {
            setTitleVisible(titleVisible);
        }

        titleText = (TextView) this.findViewById(R.id.easy_dialog_title_text_view);
        if (titleText != null) {
            setTitleText(title);
        }

        titleButton = (ImageButton) this.findViewById(R.id.easy_dialog_title_button);
        if (titleButton != null) {
            setTitleButtonVisible(buttonVisible);
            setTitleButtonListener(titleButtonListener);
        }

        listView = (ListView) findViewById(R.id.easy_dialog_list_view);
        if (itemCount > 0) {
            refreshList();
        }
    }

    /**
     * Rebinds adapter and click listener every time, so a custom adapter set after creation takes
     * effect on the next show.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void setTitle(int titleId) {
        this.title = context.getString(titleId);
        this.titleVisible = !TextUtils.isEmpty(this.title);
        setTitleVisible(titleVisible);
        if (titleVisible) {
            if (this.titleText != null) {
                this.titleText.setText(title);
            }
        }
    }

    @Override
    public void show() {
        // With no rows the dialog is not shown and the showing flag is left unchanged.
        if (itemCount <= 0)
            return;

        refreshList();
        showing = true;
        super.show();
    }

    class DismissListener implements android.content.DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
        }
    }
}
