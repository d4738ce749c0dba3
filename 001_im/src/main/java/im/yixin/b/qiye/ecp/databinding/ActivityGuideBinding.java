/*
 * Exposes a view binding whose root is a RelativeLayout kept in a private field that getRoot
 * returns.
 */
package im.yixin.b.qiye.ecp.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
