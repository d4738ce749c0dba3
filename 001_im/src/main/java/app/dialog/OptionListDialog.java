/*
 * Shows a list of text rows, each a pair of text and color string, and dismisses after reporting a
 * clicked row to the item listener. Items are added first; show does nothing while none exist, and
 * otherwise rebinds the list and sets the static listShowing flag, which the dismiss listener
 * clears. Title and confirm-button text can be set before or after onCreate: the setters store the
 * values and onCreate applies them once the views exist. The negative button is always hidden, and
 * the positive button gets its click listener only when positive text was set before onCreate.
 * BaseListAdapter builds the rows, with this dialog supplying ListItemHolder for every row.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.toast.ScreenUtil;
import app.util.StringUtils;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.R;

import java.util.LinkedList;
import java.util.List;

/**
 * listview选择对话框
 */
public class OptionListDialog extends AlertDialog implements ViewHolderProvider {

    private Context context;

    private ListView listView;

    /**
     * Mirrors items.size() after each addItem; show and onCreate use it to skip an empty list.
     */
    private int itemCount = 0;

    private TextView titleText;

    private View bottomView;

    private Button positiveButton;

    private boolean titleVisible = false;
    private boolean bottomVisible = false;

    private String titleValue;

    private String positiveText;

    /**
     * Each pair is (text, color string); the color falls back to defaultValue when empty.
     */
    private List<Pair<String, String>> items = new LinkedList<>();

    private String defaultValue = "#333333";

    private View titleView;

    private AdapterView.OnItemClickListener itemClickListener;

    private BaseAdapter adapter;

    /**
     * Static, so it is shared by all instances: show sets it and any dismiss clears it, leaving
     * the value from the latest show or dismiss.
     */
    public static boolean listShowing = false;

    private OnConfirmListener confirmListener;

    private OnItemChoiceListener itemListener;

    public OptionListDialog(Context context) {
        super(context, im.yixin.qiye.skinres.R.style.dialog_default_style);
        this.context = context;
        init();
    }

    private void init() {
        // The adapter wraps this same items list, so rows added later appear once refreshList
        // notifies it.
        adapter = new BaseListAdapter<>(context, items, this);

        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemListener != null) {
                    // The listener gets the row's pair before the dialog dismisses.
                    itemListener.onItemClick(view, position, items.get(position));
                }

                OptionListDialog.this.dismiss();
            }
        };

        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                listShowing = false;
            }
        });
    }

    private void refreshList() {
        // Before onCreate listView is null, so only the notification happens; afterwards adapter
        // and click listener are bound again.
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    public void addItem(String text, String textColor) {
        if (StringUtils.isEmptyString(textColor)) {
            textColor = defaultValue;
        }
        items.add(new Pair<>(text, textColor));
        itemCount = items.size();
    }

    /**
     * All rows share one holder class, viewHolderAtPosition always returns ListItemHolder.
     */
    @Override
    public int getViewTypeCount() {
        return items.size();
    }


    @Override
    public boolean enabled(int position) {
        return true;
    }


    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int i) {
        return ListItemHolder.class;
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setItemListener(OnItemChoiceListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setTitleText(String title) {
        this.titleValue = title;

        // A null or empty title hides the title view; before onCreate titleText is null and
        // onCreate applies the stored titleValue later.
        this.setTitleVisible(!TextUtils.isEmpty(title));

        if (titleVisible && titleText != null) {
            titleText.setText(title);
        }
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        if (titleView != null) {
            this.titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }

    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        // A null or empty text hides the bottom bar; otherwise the button text is set now or later
        // in onCreate.
        this.setBottomVisible(!TextUtils.isEmpty(positiveText));

        if (bottomVisible && positiveButton != null) {
            positiveButton.setText(positiveText);
        }
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
        if (bottomView != null) {
            bottomView.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_easy_dialog_listview_btn);

        LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.easy_alert_dialog_layout);
        ViewGroup.LayoutParams params = dialogLayout.getLayoutParams();
        // Only the width is changed; the height keeps the value from the layout.
        params.width = ScreenUtil.getScaledContentHeight();
        dialogLayout.setLayoutParams(params);

        titleView = findViewById(R.id.easy_dialog_title_view);
        if (titleView != null) {
            // Reapplies the visibility stored while the view did not yet exist.
            this.setTitleVisible(titleVisible);
        }

        titleText = (TextView) findViewById(R.id.easy_dialog_title_text_view);
        // With no stored title the layout's own text stays, and titleVisible keeps whatever was
        // last set.
        if (titleText != null && this.titleValue != null) {
            this.setTitleText(titleValue);
        }

        bottomView = findViewById(R.id.easy_dialog_bottom_root);
        if (bottomView != null) {
            this.setBottomVisible(this.bottomVisible);
        }

        // The negative button is hidden in this dialog; the lookup expects the layout to contain
        // it.
        findViewById(R.id.easy_dialog_negative_btn).setVisibility(View.GONE);

        positiveButton = (Button) findViewById(R.id.easy_dialog_positive_btn);
        if (positiveButton != null && this.positiveText != null) {
            this.setPositiveText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss comes first, so the confirm listener runs while the dialog is
                    // already closing.
                    OptionListDialog.this.dismiss();

                    if (confirmListener != null) {
                        confirmListener.onClick(view);
                    }
                }
            });
        }


        listView = (ListView) findViewById(R.id.easy_dialog_list_view);

        // Rows are bound here only if items were added before creation.
        if (itemCount > 0) {
            this.refreshList();
        }

    }

    @Override
    public void show() {
        // An empty dialog is never shown and listShowing stays unchanged.
        if (itemCount <= 0) {
            return;
        }
        // On the first show, onCreate runs inside super.show, so listView is still null here and
        // onCreate binds it; later shows rebind here directly.
        this.refreshList();
        listShowing = true;
        super.show();
    }

    public interface OnConfirmListener {

        void onClick(View view);
    }

    public interface OnItemChoiceListener {

        /**
         * pos is the clicked row index and item its (text, color) pair.
         */
        void onItemClick(View view, int pos, Pair<String, String> item);
    }
}
