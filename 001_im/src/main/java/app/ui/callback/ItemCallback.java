/*
 * Declares onItemReady, which receives a non-null ItemLayout.
 */
package app.ui.callback;

import androidx.annotation.NonNull;

import j1.ItemLayout;

public interface ItemCallback {
    void onItemReady(@NonNull ItemLayout layout);
}
