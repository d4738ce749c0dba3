package text;

import buffer.TextBuffer;

/**
 * Character reader with a position, plus range copying and sequence comparison.
 */
public interface CharSource {
    char peekChar();

    int position();

    char nextChar();

    void copyRange(TextBuffer source, TextBuffer target, int count);

    int compareSequences(Sequence first, Sequence second);
}
