package app.ui.callback;

import androidx.annotation.NonNull;

import j1.f_2;

/**
 * Implementations receive the changed item's layout, annotated non-null.
 */
public interface ItemListener {
    void onItemChanged(@NonNull f_2 layout);
}
