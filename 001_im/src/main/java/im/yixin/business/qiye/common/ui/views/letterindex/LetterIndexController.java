/*
 * Keeps a letter index strip and a contact ListView in step. Touching a letter shows the hint
 * views and scrolls the list to the position stored for that letter in letterPositions. Scrolling
 * highlights the letter of the first visible item, except when the list is at its bottom. As a
 * data observer, it rebuilds the strip from the map's keys on each change. Scroll-driven
 * highlighting starts only after bindScrollListener is called.
 */
package im.yixin.business.qiye.common.ui.views.letterindex;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import im.yixin.b.qiye.module.contact.item.BaseContactItem;
import im.yixin.b.qiye.module.contact.item.LabelItem;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import app.log.LogHelper;
import observer.DataObserver;

/**
 * 处理字母索引与Listview的联动
 */
public class LetterIndexController implements DataObserver {

    /**
     * The map is kept by reference, so refreshLetters and onHit read whatever it holds at the time
     * of each call.
     */
    private final Map<String, Integer> letterPositions;
    private final ListView listView;
    private final LetterIndexView letterIndexView;
    private final TextView hintText;
    private final ImageView hintImage;

    public LetterIndexController(ListView listView, LetterIndexView letterIndexView, TextView hintText, ImageView hintImage, Map<String, Integer> letterPositions) {
        this.listView = listView;
        this.letterIndexView = letterIndexView;
        this.letterIndexView.setListener(new LetterHitListener());
        this.hintText = hintText;
        this.hintImage = hintImage;
        this.letterPositions = letterPositions;
    }

    private void highlightGroup(BaseContactItem current) {
        // Items without a group leave the current highlight unchanged.
        String group = current.belongsGroup();
        if (!TextUtils.isEmpty(group)) {
            letterIndexView.selectLetter(group);
        }
    }


    @Override
    public void onChanged() {
        refreshLetters();
    }

    public boolean isAtBottom(ListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean result = false;
        // The list counts as at the bottom when the last row is visible and either the last
        // child's bottom meets the list height or all rows fit on screen. For example, 20 rows
        // with first 12 and 8 visible gives 12 + 8 = 20.
        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
            View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
            if (lastItemView != null && lastItemView.getBottom() == listView.getHeight()) {
                // 滚动到底部,不要改变High亮字母码
                LogHelper.debug("-->>ListView", "##### 滚动到底部 ######");
                result = true;
            } else if (visibleItemCount == totalItemCount) {
                // 滚动到底部,不要改变High亮字母码
                result = true;
            }
        }
        return result;
    }

    /**
     * Replaces any scroll listener already set on listView. The listView and letterIndexView
     * passed in here are used instead of the fields.
     */
    public void bindScrollListener(final ListView listView, final LetterIndexView letterIndexView, final BaseAdapter adapter) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isAtBottom(listView, firstVisibleItem, visibleItemCount, totalItemCount)) {
                    return;
                }

                // Header views come first in list positions, so they are subtracted. A header at
                // the top gives a negative index, and the highlight stays as it is.
                int adapterPosition = firstVisibleItem - listView.getHeaderViewsCount();
                if (adapterPosition < 0 || adapterPosition >= adapter.getCount()) {
                    return;
                }
                // The adapter must hold BaseContactItem rows, or this cast throws.
                BaseContactItem current = (BaseContactItem) adapter.getItem(adapterPosition);
                if (current == null) {
                    return;
                }

                // Label rows highlight their own text; other rows highlight the group they belong
                // to.
                if (current instanceof LabelItem) {
                    letterIndexView.selectLetter(((LabelItem) current).getText());
                } else {
                    highlightGroup(current);
                }
            }
        });
    }


    /**
     * 显示索引栏
     */
    public void show() {
        refreshLetters();
    }

    /**
     * 刷新索引字母
     */
    public void refreshLetters() {
        // Keys are sorted with String.compareTo, which orders by UTF-16 code units, so "#" sorts
        // before "A". An empty or null map hides the strip.
        if (letterPositions != null && letterPositions.keySet().size() > 0) {
            String[] keys = letterPositions.keySet().toArray(new String[]{});
            Arrays.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });

            letterIndexView.setLetters(keys);
            letterIndexView.setVisibility(View.VISIBLE);
        } else {
            letterIndexView.setVisibility(View.GONE);
        }
    }

    private class LetterHitListener implements LetterIndexView.OnLetterSelectListener {

        @Override
        public void onHit(String letter) {
            hintText.setVisibility(View.VISIBLE);
            hintImage.setVisibility(View.VISIBLE);
            hintText.setText(letter);

            int targetIndex;
            // "↑" 特定字符
            if ("↑".equals(letter)) {
                targetIndex = 0;
            } else if (letterPositions.containsKey(letter)) {
                targetIndex = letterPositions.get(letter);
            } else {
                targetIndex = -1;
            }

            if (targetIndex < 0) {
                return;
            }

            // Map values are adapter positions; adding the header count turns them into list
            // positions, and targets out of range are ignored. An offset of -1 places the row one
            // pixel above the list's top edge.
            targetIndex += listView.getHeaderViewsCount();
            if (targetIndex >= 0 && targetIndex < listView.getCount()) {
                listView.setSelectionFromTop(targetIndex, -1);
            }
        }

        @Override
        public void onCancel() {
            // The hint views hide again when the touch ends.
            hintText.setVisibility(View.GONE);
            hintImage.setVisibility(View.GONE);
        }
    }
}
