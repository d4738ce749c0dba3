/*
 * Exposes a view binding whose root is a LinearLayout kept in a private field that getRoot
 * returns.
 */
package im.yixin.b.qiye.ecp.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GuideItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
