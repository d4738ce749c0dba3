/*
 * Orders names by the pinyin sort keys from ComparatorUtils, so Han and Latin names sort together
 * by spelling.
 */
package pinyin;

import java.util.Comparator;

import search.ComparatorUtils;

/**
 * 按拼音排序名字
 */
public class PinyinComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        return ComparatorUtils.compare(ComparatorUtils.toSortKey(o1), ComparatorUtils.toSortKey(o2));
    }

    public int compareNames(String o1, String o2) {
        // Null names count as empty strings.
        return compare(o1 == null ? "" : o1, o2 == null ? "" : o2);
    }
}
