/*
 * Generic collection helpers: mapping with nulls dropped, membership by a mapped value,
 * de-duplication by equality or by a derived key, in-place merge and removal, and adding the first
 * item or all items of a list. Several helpers collect through a HashSet, so their results depend
 * on the elements' equals and hashCode and come back in no fixed order.
 */
package im.yixin.qiye.common.util;

import androidx.arch.core.util.Function;
import androidx.core.util.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ContactUtils {
    /**
     * Returns true at the first element whose mapped value equals target; the callback must not
     * return null for elements visited before a match, because equals is called on its result.
     */
    public static <T, R> boolean containsMapped(Collection<T> list, final R target, Function<T, R> callback) {
        for (T t: list) {
            if (callback.apply(t).equals(target)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps order and duplicates but drops elements the callback maps to null.
     */
    public static <T, R> ArrayList<R> mapToList(Collection<T> orgList, Function<T, R> callback) {
        ArrayList<R> resultList = new ArrayList<>();
        for (T t: orgList) {
            R temp = callback.apply(t);
            if (temp != null) {
                resultList.add(temp);
            }
        }
        return resultList;
    }

    /**
     * Like mapToList, but duplicates collapse through a HashSet and the result is not in input
     * order.
     */
    public static <T, R> ArrayList<R> mapToDistinctList(Collection<T> orgList, Function<T, R> callback) {
        Set<R> resultSet = new HashSet<>();
        for (T t: orgList) {
            R temp = callback.apply(t);
            if (temp != null) {
                resultSet.add(temp);
            }
        }
        return new ArrayList<R>(resultSet);
    }

    /**
     * Modifies and returns target itself. Both lists are merged through a HashSet, so duplicates
     * inside target vanish too and order is lost: for example, [a, a, b] plus [b, c] leaves target
     * holding a, b and c in set order. With null or empty adds, target is returned untouched,
     * duplicates included.
     */
    public static <T> List<T> mergeUnique(List<T> target, List<T> adds) {
        if (adds == null || adds.size() == 0) {
            return target;
        }
        Set<T> tempSet = new HashSet<>();
        tempSet.addAll(target);
        tempSet.addAll(adds);
        target.clear();
        target.addAll(tempSet);
        return target;
    }

    /**
     * Removes through the iterator, so the collection's iterator must support remove.
     */
    public static <T> void removeIf(Collection<T> target, Predicate<T> callback) {
        for (Iterator<T> iterator = target.iterator(); iterator.hasNext();) {
            T t = iterator.next();
            if (callback.test(t)) {
                iterator.remove();
            }
        }
    }

    /**
     * Adds nothing when targets is null or empty.
     */
    public static <T> void addFirstOrAll(Collection<T> collection, List<T> targets, boolean isAll) {
        if (targets == null || targets.size() == 0) {
            return;
        }
        if (isAll) {
            collection.addAll(targets);
        } else {
            collection.add(targets.get(0));
        }
    }

    public static <T> void addFirstItem(Collection<T> collection, List<T> targets) {
        if (targets == null || targets.size() == 0) {
            return;
        }
        collection.add(targets.get(0));
    }

    /**
     * For each key only the first element met in iteration order is kept; for example, keys k1,
     * k2, k1 keep the first and second elements. The survivors go into a HashSet, so the returned
     * order is arbitrary and elements that are equal to each other also merge.
     */
    public static <T, R> ArrayList<T> distinctBy(Collection<T> collection, Function<T, R> keySelector) {
        if (collection == null || collection.size() == 0) {
            return new ArrayList<>();
        }
        Set<T> resultSet = new HashSet<>();
        Set<R> keySet = new HashSet<>();
        for (T t: collection) {
            R key = keySelector.apply(t);
            if (!keySet.contains(key)) {
                resultSet.add(t);
                keySet.add(key);
            }
        }
        return new ArrayList<>(resultSet);
    }
}
