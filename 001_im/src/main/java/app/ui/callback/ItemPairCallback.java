/*
 * Declares onItemPair, which takes a non-null ItemLayout with header and footer LayoutPart values
 * and is limited by RestrictTo.
 */
package app.ui.callback;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import j1.ItemLayout;

public interface ItemPairCallback {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    void onItemPair(@NonNull ItemLayout layout, @NonNull k1.LayoutPart header, @NonNull k1.LayoutPart footer);
}
