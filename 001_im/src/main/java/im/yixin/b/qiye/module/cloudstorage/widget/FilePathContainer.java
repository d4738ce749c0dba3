/*
 * Shows a drop-down list of path records below an anchor and reports the chosen record to a
 * listener. show creates the PopupWindow lazily and toggles it. The dismiss listener clears
 * mPopWindow, so after any dismissal (a row tap, a tap on the empty area, or hide) the next show
 * builds a fresh popup from the list it is given. The class is also the ViewHolderProvider for its
 * adapter, giving every row the FilePathViewHolder type.
 */
package im.yixin.b.qiye.module.cloudstorage.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import im.yixin.qiye.common.ui.adapter.ViewHolderProvider;
import im.yixin.qiye.common.ui.adapter.AdapterViewHolder;
import im.yixin.b.qiye.common.ui.views.listview.MaxHeightListView;
import im.yixin.b.qiye.module.cloudstorage.adapter.FilePathListAdapter;
import im.yixin.b.qiye.module.cloudstorage.model.PathRecord;
import im.yixin.b.qiye.module.cloudstorage.viewholder.FilePathViewHolder;
import im.yixin.qiye.R;

import java.util.List;

import app.ui.toast.ScreenUtil;

public class FilePathContainer implements ViewHolderProvider {

    public interface OnPathSelectListener {
        void onPathSelect(PathRecord record);
    }

    /**
     * Null whenever no popup is on screen, except between creation and showAsDropDown inside show.
     */
    private PopupWindow mPopWindow;

    private PopupWindow createPopupWindow(final Context context, List<PathRecord> records, final OnPathSelectListener onClickListener) {
        final PopupWindow popupWindow = new PopupWindow(context);
        MaxHeightListView maxHeightListView = new MaxHeightListView(context);
        // Caps the list at half the screen height; on a screen 1920 px tall that is 960 px.
        maxHeightListView.setMaxHeight((int) (ScreenUtil.getScreenHeight() * 0.5f));
        maxHeightListView.setBackgroundResource(R.color.white);
        maxHeightListView.setDividerHeight(0);
        int padding = ScreenUtil.dpToPx(10.0f);
        maxHeightListView.setPadding(0, padding, 0, padding);
        maxHeightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener, row taps do nothing and the popup stays open.
                if (onClickListener != null) {
                    popupWindow.dismiss();
                    PathRecord item = (PathRecord) parent.getItemAtPosition(position);
                    onClickListener.onPathSelect(item);
                }
            }
        });
        FilePathListAdapter adapter = new FilePathListAdapter(context, records, this);
        maxHeightListView.setAdapter(adapter);
        // The list sits in a full-screen transparent frame, pushed down by the action bar height.
        // The area around the list receives taps, and the frame's click listener closes the popup.
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundResource(R.color.transparent);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = (int) ScreenUtil.getActionBarHeight(context);
        container.addView(maxHeightListView, lp);
        container.setFocusableInTouchMode(true);
        container.setFocusable(true);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(container);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.bg_floatwindow));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopWindow = null;
            }
        });
        return popupWindow;
    }

    public void show(View anchor, List<PathRecord> pathList, OnPathSelectListener onClickListener) {
        if (mPopWindow == null) {
            // pathList and onClickListener are used only when a new popup is built here.
            mPopWindow = createPopupWindow(anchor.getContext(), pathList, onClickListener);
        }
        // Calling show while the popup is open closes it, so the anchor acts as a toggle.
        if (mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            mPopWindow.showAsDropDown(anchor);
        }
    }

    // returns whether the popup was showing and has been dismissed
    public boolean hide() {
        boolean hasHideAction = mPopWindow != null && mPopWindow.isShowing();
        if (hasHideAction) {
            // Dismissing also fires the dismiss listener, which sets mPopWindow back to null.
            mPopWindow.dismiss();
        }
        return hasHideAction;
    }

    @Override
    public boolean enabled(int position) {
        return true;
    }

    @Override
    public Class<? extends AdapterViewHolder> viewHolderAtPosition(int position) {
        return FilePathViewHolder.class;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
