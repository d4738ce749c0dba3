/*
 * Declares onItemChanged, which receives a non-null ItemLayout.
 */
package app.ui.callback;

import androidx.annotation.NonNull;

import j1.ItemLayout;

public interface ItemListener {
    void onItemChanged(@NonNull ItemLayout layout);
}
