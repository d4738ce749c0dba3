/*
 * Binds the item_separator layout. No child views are bound, so the holder keeps only its
 * FrameLayout root. The only inflate overload takes a parent and an attach flag, and it hands the
 * inflated root straight to bind.
 */
package im.yixin.qiye.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import im.yixin.qiye.work.R;

public final class ItemSeparatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemSeparatorBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root its layout params, and the attach flag is handled
    // separately. Attaching therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.item_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeparatorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The null check above makes a null root fail with the message rootView before this cast runs.
    // A root that is not a FrameLayout fails here instead.
    return new ItemSeparatorBinding((FrameLayout) rootView);
  }
}
