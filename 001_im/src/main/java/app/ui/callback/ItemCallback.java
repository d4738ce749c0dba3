package app.ui.callback;

import androidx.annotation.NonNull;

import j1.f_2;

/**
 * Implementations receive the ready item's layout, annotated non-null.
 */
public interface ItemCallback {
    void onItemReady(@NonNull f_2 layout);
}
