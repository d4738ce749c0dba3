/*
 * Builds a bottom-anchored action sheet that slides in from the bottom: a ListView of Item rows
 * with an optional header and a cancel button. Subclasses supply the header through
 * createHeaderView and respond to it through onHeaderClick. Callers pass the rows through
 * setItems. The dialog is its own ViewHolderProvider, so every row uses the single ViewHolder
 * type, which shows the item's title.
 */
package im.yixin.b.qiye.module.cloudstorage.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import im.yixin.qiye.common.ui.adapter.BaseListAdapter;
import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetDialog extends Dialog implements ViewHolderProvider {
    public BottomSheetDialog(@NonNull Context context) {
        super(context, im.yixin.qiye.skinres.R.style.dialog_default_style);
        mContext = context;
    }

    private List<Item> mItems;
    protected Context mContext;
    private ListView mLvData;
    private TextView mBtnCancel;

    protected View createHeaderView() {
        return null;
    }

    protected void onHeaderClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Clearing the decor padding and setting MATCH_PARENT width with BOTTOM gravity makes the
        // sheet span the full screen width and sit flush against the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = im.yixin.qiye.skinres.R.style.BottomInAndOutStyle;
        window.setAttributes(lp);
        View view = View.inflate(mContext, R.layout.dialog_clouddisk_file_actions, null);
        this.setContentView(view);
        mLvData = (ListView) view.findViewById(R.id.lv_data);
        mBtnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mLvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed before any action runs, for header taps and item taps
                // alike.
                dismiss();
                // Header rows occupy the first getHeaderViewsCount positions. With one header,
                // position 0 goes to onHeaderClick and position 1 resolves to the first Item,
                // because getItemAtPosition counts the headers.
                if (position < mLvData.getHeaderViewsCount()) {
                    onHeaderClick();
                    return;
                }
                final Item item = (Item) parent.getItemAtPosition(position);
                item.onClick();
            }
        });
        // createHeaderView runs only here, during creation, so any state a subclass header reads
        // must be set before the dialog is first created.
        View header = createHeaderView();
        if (header != null) {
            mLvData.addHeaderView(header);
        }
        // Items are copied from mItems only at creation, so setItems must be called before the
        // dialog is first shown. A null list leaves just the header and the cancel button.
        Adapter adapter = new Adapter(mContext, new ArrayList<Item>(), this);
        if (mItems != null) {
            adapter.getItems().addAll(mItems);
        }
        mLvData.setAdapter(adapter);
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return ViewHolder.class;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void setItems(List<Item> items) {
        this.mItems = items;
    }

    public static class Adapter extends BaseListAdapter<Item> {
        public Adapter(Context context, List<Item> items, ViewHolderProvider provider) {
            super(context, items, provider);
        }
    }

    public static class ViewHolder extends AdapterViewHolder {
        private TextView mTvContent;
        /**
         * The two colors and the remove-action title are static, so they are resolved once when
         * the class loads.
         */
        private static int NORAML_COLOR = Color.parseColor("#111111");
        private static int DELETE_COLOR = Color.parseColor("#FF5151");
        private static String REMOVE_TEXT = AppCache.getString(R.string.klickout);

        @Override
        protected int getResId() {
            return R.layout.list_item_clouddisk_file_action;
        }

        @Override
        protected void inflate() {
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
        }

        @Override
        protected void refresh(Object item) {
            // the remove action is highlighted in red
            if (item instanceof Item && TextUtils.equals(REMOVE_TEXT, ((Item) item).getTitle())) {
                mTvContent.setTextColor(DELETE_COLOR);
            } else {
                mTvContent.setTextColor(NORAML_COLOR);
            }
            // The color is chosen by an exact match against the localized remove string, so a
            // remove item whose title differs in any way gets the normal color.
            mTvContent.setText(((Item) item).getTitle());
        }
    }

    public interface Item {
        void onClick();

        String getTitle();
    }
}
