/*
 * Static list helpers that treat null as empty, check an index against the bounds, and remove null
 * elements in place.
 */
package im.yixin.qiye.common.util;

import java.util.Iterator;
import java.util.List;

public class CollectionUtils2 {
	/**
	 * 判断index是否是列表的一个有效下标
	 */
	public static boolean isValidIndex(List<?> data, int index) {
		if(isEmpty(data)) {
			return false;
		}

		// For a list of size 3, only the indexes 0, 1 and 2 pass.
		return index < data.size() && index >= 0;
	}


	public static boolean isEmpty(final List<?> list) {
		return list == null || list.size() == 0;
	}
    /**
     * 删除List中为null的项。
     */
    public static void removeNulls(List<?> c) {
    	// Removal goes through the iterator, so the list must be non-null and support remove.
    	Iterator<?> i = c.iterator();
    	while (i.hasNext()) {
    		Object e = i.next();
    		if (e == null) {
    			i.remove();
    		}
    	}
    }
}
