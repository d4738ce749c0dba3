/*
 * Presents a List as an ItemSource, with count and bounds-checked access by index.
 */
package widget.adapter;

import java.util.List;

/**
 * 内建的实现ItemSource接口的适配器，只适用于只返回T列表类型数据的场景
 *
 */
public class ListAdapter2<T> implements picker.ItemSource {

    private List<T> items;

    public ListAdapter2(List<T> items) {
        // The given list is held itself, not copied, so later changes to it show in count() and
        // getItem().
        this.items = items;
    }

    @Override
    public int count() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0 to size minus 1, such as -1 or size, returns an empty string instead
        // of throwing.
        if((index >=0) && (index < items.size()))
            return items.get(index);

        return "";
    }
}
