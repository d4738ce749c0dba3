/*
 * Emptiness, index, length and hasNext checks over a sequence of items.
 */
package text;

public interface Sequence {
    boolean isEmpty();

    int getIndex();

    boolean hasNext();

    int length();
}
