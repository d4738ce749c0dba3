/*
 * Scans the pieces of an inline link, namely the destination, label and title, in a CharSequence,
 * starting at a given index. Each scanner returns -1 on a hard reject, and scanning stops at the
 * first matching stop character. A backslash followed by an escapable character, as decided by
 * commonmark's Parsing.isEscapable, skips that character so it cannot act as a delimiter.
 * scanLinkTitle relies on scanUntilDelimiter for the title body.
 */
package parser;

import org.commonmark.internal.util.Parsing;

public class LinkScanner {
    /**
     * Attempt to scan a link destination at the given index.
     *
     * @return index just after the link destination, or -1 if none found.
     */
    public static int scanLinkDestination(CharSequence s, int start) {
        if (start >= s.length()) {
            return -1;
        }

        // A leading '<' selects the bracketed form, for example "<a b>c" from 0 returns 5; the '>'
        // is at index 4 and the result points just past it. A newline or a second '<' before the
        // '>' rejects the destination.
        if (s.charAt(start) == '<') {
            for (int i = start + 1; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '\n':
                    case '<':
                        return -1;
                    case '>':
                        return i + 1;
                    case '\\':
                        if (Parsing.isEscapable(s, i + 1)) {
                            i++;
                        }
                }
            }
            return -1;
        } else {
            return scanRawLinkDestination(s, start);
        }
    }

    private static int scanRawLinkDestination(CharSequence s, int start) {
        // Parentheses must balance, for example "a(b)c d" from 0 returns 5: '(' raises nesting to
        // 1, ')' lowers it to 0, and the space at index 5 ends the scan. More than 32 open levels
        // are rejected.
        int nesting = 0;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    if (Parsing.isEscapable(s, i + 1)) {
                        i++;
                    }
                    break;
                case ' ':
                    // A space or control character ends the destination, but one at the very start
                    // means an empty destination and gives -1.
                    return (i == start) ? -1 : i;
                case '(':
                    nesting++;
                    if (nesting > 32) {
                        return -1;
                    }
                    break;
                case ')':
                    // An unmatched ')' ends the destination, because it closes the surrounding
                    // link, for example "a)b" returns 1.
                    if (nesting == 0) {
                        return i;
                    }
                    nesting--;
                    break;
                default:
                    if (Character.isISOControl(c)) {
                        return (i == start) ? -1 : i;
                    }
            }
        }
        // Reaching the end without a stop character takes the rest of the input as the
        // destination.
        return s.length();
    }

    /**
     * Returns the index of the closing ']' itself, not the index after it. An unescaped '[' gives
     * -1, and a missing ']' gives s.length().
     */
    public static int scanLinkLabel(CharSequence s, int start) {
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    if (Parsing.isEscapable(s, i + 1)) {
                        i++;
                    }
                    break;
                case '[':
                    return -1;
                case ']':
                    return i;
            }
        }
        return s.length();
    }

    public static int scanLinkTitle(CharSequence s, int start) {
        if (start >= s.length()) {
            return -1;
        }

        char endDelimiter;
        // The opening character picks the closing one: '(' pairs with ')', and a quote pairs with
        // itself.
        switch (s.charAt(start)) {
            case '(':
                endDelimiter = ')';
                break;
            case '\'':
                endDelimiter = '\'';
                break;
            case '"':
                endDelimiter = '"';
                break;
            default:
                return -1;
        }

        int end = scanUntilDelimiter(s, start + 1, endDelimiter);
        // scanUntilDelimiter returns s.length() when no delimiter is found, so the end check
        // rejects an unterminated title. For "\"hi\" x" from 0, the delimiter is found at 3 and 4
        // is returned.
        if (end == -1 || end >= s.length() || s.charAt(end) != endDelimiter) {
            return -1;
        }
        return end + 1;
    }

    public static int scanUntilDelimiter(CharSequence s, int start, char delimiter) {
        int i = start;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '\\' && Parsing.isEscapable(s, i + 1)) {
                i++;
            } else if (c == delimiter) {
                return i;
            } else if (delimiter == ')' && c == '(') {
                // An unescaped '(' is not allowed inside a parenthesized title.
                return -1;
            }
            i++;
        }
        return s.length();
    }
}
