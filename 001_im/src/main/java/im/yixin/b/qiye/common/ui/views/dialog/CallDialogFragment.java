/*
 * Shows a titled list of call options as a panel pinned to the bottom of the screen, with a cancel
 * button below it. onViewCreated turns the MenuModel's items into list rows through an inline
 * adapter. A row tap hands the item's index and object to the MenuClickListener before closing.
 * Row taps, the cancel button and touches on the window's own area all close through
 * dismissSafely, which plays the exit animation on the inflated content view and only then
 * dismisses.
 */
package im.yixin.b.qiye.common.ui.views.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import im.yixin.qiye.common.util.DensityUtil;
import im.yixin.b.qiye.model.cache.AppCache;
import im.yixin.qiye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-anchored menu dialog. The menu and listener live only in fields, so create it through
 * newInstance, or call setMenu before the view is created, because onViewCreated reads menu.title
 * and menu.items; one made anew by the system without them closes.
 */
public class CallDialogFragment extends DialogFragment {

    private MenuModel menu;
    private MenuClickListener listener;
    private View contentView;

    /**
     * Header text plus the rows in display order; a row's list position is its index in items, and
     * that index is what the click listener receives.
     */
    public static class MenuModel {
        public String title;
        public List<MenuItem2> items = new ArrayList<>();
    }

    /**
     * One row: label is the row text and iconRes the drawable drawn at its left, which is loaded
     * for every row, so it must name a real drawable resource.
     */
    public static class MenuItem2 {
        public String label;
        public String detail;
        public int iconRes;
        public String tag;
    }

    /**
     * Sets both listener and menu, but only in memory, not in the fragment's arguments.
     */
    public static CallDialogFragment newInstance(MenuModel menu, MenuClickListener listener) {
        CallDialogFragment fragment = new CallDialogFragment();
        fragment.setListener(listener);
        fragment.setMenu(menu);
        return fragment;
    }

    private void setListener(MenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Closes only after DialogUtil's exit animation on contentView reports it has finished; any
     * exception thrown by dismiss at that point is caught and dropped.
     */
    private void dismissSafely() {
        DialogUtil.animateDismiss(contentView, new DialogUtil.DismissListener() {
            @Override
            public void onFinish() {
                try {
                    dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    public void setMenu(MenuModel menu){
        this.menu= menu;
    }
    public interface MenuClickListener {
        void onClick(int position, MenuItem2 item);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, im.yixin.qiye.skinres.R.style.dialog_default_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = inflater.inflate(R.layout.dialog_bottom_layout, container, false);
        DialogUtil.prepareView(contentView);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // Panel width is the screen width less a 10dp margin on each side; if 10dp converts to
        // 30px on a 1080px-wide screen, that gives 1080 - 30 * 2 = 1020px.
        lp.width = getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(AppCache.getContext(), 10F) * 2;
        window.setAttributes(lp);
        View decorView = window.getDecorView();
        // Padding is in raw pixels, not dp; the zero bottom keeps the panel flush with the
        // screen's bottom edge.
        decorView.setPadding(100, 100, 100, 0);
        decorView.setBackground(new ColorDrawable(0));
        // Touches that reach the decor view itself, such as taps in its padding, close the dialog
        // when the finger lifts.
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    dismissSafely();
                }
                // Returning true consumes every event, the DOWN included, so the decor view keeps
                // getting the gesture through to its UP.
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Made anew by the system (the device turned, the process restored), the dialog has lost its
        // menu and listener, so it closes.
        if (menu == null) {
            dismiss();
            return;
        }
        TextView title = view.findViewById(R.id.tv_title);
        title.setText(menu.title);

        final ListView lv = view.findViewById(R.id.lv_menu);
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return menu.items.size();
            }

            @Override
            public Object getItem(int position) {
                return menu.items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row view is inflated on every call; convertView is not reused.
                convertView = View.inflate(getContext(), R.layout.dialog_bottom_call_item, null);
                MenuItem2 items = menu.items.get(position);
                TextView textView = convertView.findViewById(R.id.tv_item);
                textView.setText(items.label);
                View bottomView = convertView.findViewById(R.id.bottom_line);
                View topView = convertView.findViewById(R.id.top_line);

                // setCompoundDrawables draws nothing without bounds, so the icon is given a 16dp
                // square first.
                int dimen16 = DensityUtil.dip2px(getContext(), 16F);
                Drawable d = getResources().getDrawable(items.iconRes);
                d.setBounds(0, 0, dimen16, dimen16);
                textView.setCompoundDrawables(d, null, null, null);

                // Row 0 shows its top divider and row 1 hides both dividers; rows from index 2 on
                // keep whatever visibility the row layout declares.
                if (position == 0) {
                    topView.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    topView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                }
                return convertView;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The listener runs before the exit animation starts, and with a null listener the
                // tap still closes the dialog.
                if (listener != null) {
                    MenuItem2 item = menu.items.get(position);
                    listener.onClick(position, item);
                }
                dismissSafely();
            }
        });

        Button btn = view.findViewById(R.id.btn_cancel);
        btn.setText(AppCache.getContext().getString(R.string.cancel));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSafely();
            }
        });
    }
}
