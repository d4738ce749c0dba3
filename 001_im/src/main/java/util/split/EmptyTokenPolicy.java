/*
 * Four options naming which empty tokens are meant: those from separators, those from quotes,
 * both, or neither.
 */
package util.split;

public enum EmptyTokenPolicy {
    EMPTY_SEPARATORS, EMPTY_QUOTES, BOTH, NEITHER
}
