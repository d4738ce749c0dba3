/*
 * Shows an enlarged popup of a sticker when the user long-presses a cell in a sticker grid, and
 * keeps it following the finger while the user drags, until the finger lifts. The long-click
 * listener sets longPressed and opens the first preview; after that the touch listener maps each
 * ACTION_MOVE point to a grid position, highlights that cell and moves the popup there; up, cancel
 * or outside hides it and clears highlights. Grid positions count within this page only, so
 * startIndex is added to reach the category's full sticker list. While a preview shows, the
 * container is told not to intercept touches so the drag stays with the grid; hidePreview gives
 * that back.
 */
package im.yixin.b.qiye.module.sticker.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import im.yixin.b.qiye.module.sticker.loader.Loader;
import im.yixin.b.qiye.module.sticker.model.StickerCategory;
import im.yixin.b.qiye.module.sticker.model.StickerCollectionItem;
import im.yixin.b.qiye.module.sticker.model.StickerItem;
import im.yixin.b.qiye.module.sticker.view.StickerImageView;
import im.yixin.qiye.R;

import app.log.LogHelper;

import app.ui.toast.ScreenUtil;

public class StickerPreviewHelper {
    /**
     * Holds the full sticker list; this grid shows the slice that begins at startIndex.
     */
    private StickerCategory category;

    private Context context;

    private GridView gridView;

    /**
     * Last grid position highlighted during a drag, so a cell is only re-highlighted when the
     * finger crosses into a new one.
     */
    private int lastPosition;

    /**
     * Set by the long click and cleared by hidePreview; only while it is true do move events drive
     * the preview.
     */
    private boolean longPressed;

    private int rowCount;

    /**
     * Sticker currently in the popup, set in makePreviewToast and cleared whenever the popup is
     * dismissed.
     */
    private StickerItem sticker;

    private int startIndex;

    /**
     * While true, move events are not consumed even after a long press; hidePreview() resets it to
     * false, hidePreview(true) sets it.
     */
    private boolean pause = false;

    /**
     * Page-relative grid position now shown, or -1 when no popup is up.
     */
    private int previewingIndex;

    private PopupWindow previewToast;
    private View previewView;

    private View.OnTouchListener stickerTouchListner;

    private ViewGroup container;

    public void hidePreview() {
        hidePreview(false);
    }

    /**
     * Dismisses the popup and resets the drag state, then hands touch interception back to the
     * container; pause decides whether later drags stay frozen.
     */
    public void hidePreview(boolean pause) {
        stopShowTimer();
        if (previewToast != null) {
            previewToast.dismiss();
            previewToast = null;
        }
        this.previewingIndex = -1;
        this.sticker = null;
        this.longPressed = false;

        if (container != null) {
            container.requestDisallowInterceptTouchEvent(false);
        }
        this.pause = pause;
    }

    public StickerPreviewHelper(Context context, GridView gridView, ViewGroup container,
            int rowCount, StickerCategory category, int startIndex) {
        // Built before init runs, because init attaches this listener to the grid.
        this.stickerTouchListner = new View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_MOVE) {
                    // Returning true here consumes the move so the grid does not scroll under a
                    // dragging finger; without a long press it returns false and the grid handles
                    // the move normally.
                    if (longPressed && !pause) {
                        GridView grid = (GridView) view;
                        // Gives -1 when the point is over no cell; showPreview then hides the
                        // popup but keeps longPressed, so dragging back onto a cell shows it
                        // again.
                        int position = grid.pointToPosition((int) event.getX(), (int) event.getY());
                        if (position != lastPosition) {
                            lastPosition = position;
                            setEmotionClickBg(grid, grid.getChildAt(position));
                        }
                        showPreview(position);
                        return true;
                    }
                    return false;
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                        || action == MotionEvent.ACTION_OUTSIDE) {
                    hidePreview();
                    cleanEmoticonClickBg((GridView) view);// 单击手势完成，清理状态
                }
                return false;
            }

        };

        this.previewToast = null;
        this.previewView = null;
        this.previewingIndex = -1;
        this.longPressed = false;
        this.lastPosition = -1;
        this.pause = false;

        this.context = context;
        this.gridView = gridView;
        this.container = container;
        this.rowCount = rowCount;
        this.category = category;
        this.startIndex = startIndex;

        this.init();
    }

    /**
     * Walks only the child views now laid out, and each of them must contain a sticker_fg view.
     */
    private void cleanEmoticonClickBg(GridView grid) {
        if (grid != null) {
            int count = grid.getChildCount();
            for (int i = 0; i < count; i++) {
                grid.getChildAt(i).findViewById(R.id.sticker_fg).setBackgroundDrawable(null);// 清理点击背景
            }
        }
    }

    private void init() {
        this.gridView.setOnTouchListener(this.stickerTouchListner);
        this.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                longPressed = true;
                showPreview(position);
                setEmotionClickBg(gridView, view);// 显示点击状态
                return true;
            }
        });
    }

    private void startShowTimer() {
    }

    private void stopShowTimer() {
    }

    /**
     * Example: startIndex 24, index 3 and 26 stickers give 27 >= 26, so no preview is shown.
     */
    private boolean isShowPreview(int index) {
        // 合法性判断
        if (index == -1) {
            return false;
        }

        if (this.startIndex + index >= this.category.getStickers().size()) {
            LogHelper.logPlain("isShowPreview",
                    "index " + index + " larger than size " + this.category.getStickers().size());
            return false;
        }

        // 单独处理collection，来隐藏 添加更多时候的预览
        if ("collection".equals(this.category.getName())) {
            // The cast assumes every sticker in the collection category is a
            // StickerCollectionItem.
            StickerCollectionItem item = ((StickerCollectionItem) this.category.getStickers().get(index + startIndex));
            if (TextUtils.isEmpty(item.getId()) && TextUtils.isEmpty(item.getUrl())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Here index is already an absolute list index; only StickerCollectionItem entries are loaded,
     * and others leave the popup image empty.
     */
    private void load(View preview, int index) {
        StickerImageView stickerView = (StickerImageView) preview.findViewById(R.id.sticker_base_iamge_view);
        ProgressBar pb = (ProgressBar) preview.findViewById(R.id.sticker_preview_progressbar);
        StickerItem item = this.category.getStickers().get(index);
        if (item instanceof StickerCollectionItem) {
            StickerCollectionItem collectionItem = (StickerCollectionItem) item;
            // The six-argument load animates the sticker only when its suffix is gif.
            Loader.getInstance().load(stickerView, pb, collectionItem.getCategory(), collectionItem.getName(),
                    collectionItem.getUrl(), collectionItem.getSuffix());
        }
    }

    /**
     * Index is a grid child index; each call inflates a new view and replaces any popup already
     * showing.
     */
    private void makePreviewToast(int index) {
        this.previewView = LayoutInflater.from(this.context).inflate(R.layout.emoticon_preivew_layout, null);
        if (this.previewToast != null) {
            this.previewToast.dismiss();
            this.previewToast = null;
        }
        if (this.previewToast == null) {
            this.previewToast = new PopupWindow(previewView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final View iv = this.gridView.getChildAt(index);
        // Popup height is the larger of the background drawable's height plus 40 px and 130 dp.
        int previewToastHeight = Math.max(this.context.getResources().getDrawable(R.drawable.nim_emoji_ck_bg).getIntrinsicHeight() + 40,
                ScreenUtil.dpToPx(130.0F));

        int[] position = new int[2];
        iv.getLocationInWindow(position);
        // With Gravity.CENTER the offsets are measured from the screen centre, so half the screen
        // size is subtracted. Example: a cell at x 300 with width 100 on a 1080-wide screen gives
        // 300+50-540 = -190, centring the popup over the cell. With cell top 800, height 260 and
        // screen height 1920, y = 800-130-960 = -290, so the popup's bottom edge sits on the
        // cell's top edge.
        int x = position[0] + iv.getWidth() / 2 - ScreenUtil.screenWidth / 2;
        int y = position[1] - previewToastHeight / 2 - ScreenUtil.screenHeight / 2;
        previewToast.showAtLocation(iv, Gravity.CENTER, x, y);
        this.sticker = this.category.getStickers().get(startIndex + index);

        load(previewView, index + startIndex);
    }

    /**
     * Clears every highlight, then marks the given cell; a null view just clears.
     */
    private void setEmotionClickBg(GridView grid, View view) {
        cleanEmoticonClickBg(grid);
        if (view != null) {
            view.findViewById(R.id.sticker_fg).setBackgroundResource(R.drawable.emoji_ck_press);
        }
    }

    private void showPreview(int index) {

        // A position equal to previewingIndex is skipped, so the steady stream of move events does
        // not rebuild the popup over the same cell.
        if (index != -1 && index != previewingIndex) {
            if (!isShowPreview(index)) {
                return;
            }

            previewingIndex = index;

            makePreviewToast(previewingIndex);
            startShowTimer();

            // Stops the parent container from taking the drag over while the preview is up.
            container.requestDisallowInterceptTouchEvent(true);
        } else if (index == -1) {
            stopShowTimer();
            if (previewToast != null) {
                previewToast.dismiss();
                previewToast = null;
            }
            previewingIndex = -1;
            sticker = null;
        }
    }
}
