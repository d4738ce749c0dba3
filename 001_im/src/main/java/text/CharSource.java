/*
 * Cursor over characters with peek, advance and position, plus text copying and sequence
 * comparison.
 */
package text;

import org.commonmark.node.Text;

public interface CharSource {
    char peekChar();

    int position();

    char nextChar();

    void copyRange(Text source, Text target, int count);

    int compareSequences(Sequence first, Sequence second);
}
