/*
 * Deprecated static helpers that forward a key event's modifier checks to KeyEvent.hasModifiers
 * and KeyEvent.hasNoModifiers unchanged.
 */
package app.compat;

import android.view.KeyEvent;

@Deprecated
public final class KeyEventModifiers {
    @Deprecated
    public static boolean modifiersMatch(KeyEvent keyEvent, int metaState) {
        return keyEvent.hasModifiers(metaState);
    }

    @Deprecated
    public static boolean hasNoModifierKeys(KeyEvent keyEvent) {
        return keyEvent.hasNoModifiers();
    }
}
