package im.yixin.qiye.common.util;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * List helpers; a null collection counts as empty.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** Adds the first item of source to target when there is one. */
    public static <T> void addFirstItem(Collection<T> target, List<? extends T> source) {
        if (target != null && !isEmpty(source)) {
            target.add(source.get(0));
        }
    }

    /** Adds every item of source when all is set, else only its first one. */
    public static <T> void addFirstOrAll(Collection<T> target, List<? extends T> source, boolean all) {
        if (target == null || isEmpty(source)) {
            return;
        }
        if (all) {
            target.addAll(source);
        } else {
            target.add(source.get(0));
        }
    }

    /** Whether some item, mapped by mapper, equals value. */
    public static <T, R> boolean containsMapped(Collection<T> items, R value, Function<T, R> mapper) {
        if (items == null) {
            return false;
        }
        for (T item : items) {
            R mapped = mapper.apply(item);
            if (mapped == null ? value == null : mapped.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The items in order, keeping only the first one of each key. */
    public static <T, K> List<T> distinctBy(List<T> items, Function<T, K> key) {
        List<T> result = new ArrayList<>();
        if (items == null) {
            return result;
        }
        Set<K> seen = new HashSet<>();
        for (T item : items) {
            if (seen.add(key.apply(item))) {
                result.add(item);
            }
        }
        return result;
    }

    public static <T, R> ArrayList<R> mapToList(Collection<T> items, Function<T, R> mapper) {
        ArrayList<R> result = new ArrayList<>();
        if (items != null) {
            for (T item : items) {
                result.add(mapper.apply(item));
            }
        }
        return result;
    }

    /** The items of both lists in order, each once. */
    public static <T> List<T> mergeUnique(List<T> first, List<T> second) {
        Set<T> set = new LinkedHashSet<>();
        if (first != null) {
            set.addAll(first);
        }
        if (second != null) {
            set.addAll(second);
        }
        return new ArrayList<>(set);
    }

    /** Removes in place every item the predicate answers true for. */
    public static <T> void removeIf(Collection<T> items, Function<T, Boolean> predicate) {
        if (items == null) {
            return;
        }
        Iterator<T> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (Boolean.TRUE.equals(predicate.apply(iterator.next()))) {
                iterator.remove();
            }
        }
    }
}
