/*
 * A delimiter handler for one fixed symbol in a commonmark tree. compareSequences decides how many
 * delimiters an opener and closer pair uses, 0, 1 or 2. copyRange then wraps the nodes between the
 * two delimiter Text nodes in an Emphasis or StrongEmphasis.
 */
package text.marker;

import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import text.CharSource;
import text.Sequence;

public abstract class BaseMarker implements CharSource
{
    private final char symbol;

    protected BaseMarker(char symbol) {
        this.symbol = symbol;
    }

    @Override
    public char peekChar()
    {
        return symbol;
    }

    @Override
    public int position()
    {
        // The position is always 1, whatever the input.
        return 1;
    }

    @Override
    public char nextChar()
    {
        return symbol;
    }

    @Override
    public void copyRange(Text before, Text after, int delimiterLength)
    {
        // nextChar returns only the stored symbol, so this is a one-character string such as "*".
        String delimiters = String.valueOf(nextChar());

        Node item;
        // A length of 1 builds a Emphasis from one symbol. Any other length builds a
        // StrongEmphasis from exactly two, for example "**".
        if (delimiterLength == 1) {
            item = new Emphasis(delimiters);
        } else {
            item = new StrongEmphasis(delimiters+delimiters);
        }

        // next is saved first because appendChild unlinks the node from its current siblings.
        // Every sibling after before, up to but not including after, moves into item. If after is
        // not a later sibling, the loop runs to the end of the list.
        for (Node node = before.getNext(); node != null && node != after; ) {
            Node next = node.getNext();
            item.appendChild(node);
            node = next;
        }
        // The wrapper is placed right after before, where the moved nodes used to be.
        before.insertAfter(item);
    }

    @Override
    public int compareSequences(Sequence opener, Sequence closer) {
        // Returns 0, meaning no match, when the opener is empty or the closer has more, the closer
        // index is not a multiple of 3, and the two indexes sum to one. For example, indexes 1 and
        // 2 give 0.
        if((opener.isEmpty() || closer.hasNext()) && closer.getIndex() % 3 != 0 && (opener.getIndex() + closer.getIndex()) % 3 == 0) {
            return 0;
        }
        // Two is used only when both runs have at least two delimiters. Lengths 3 and 1 give 1.
        return opener.length() >= 2 && closer.length() >= 2 ? 2 : 1;
    }
}
