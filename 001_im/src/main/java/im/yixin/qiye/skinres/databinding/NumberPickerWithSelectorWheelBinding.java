/*
 * Implements ViewBinding with a single root view field, which getRoot returns unchanged.
 */
package im.yixin.qiye.skinres.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NumberPickerWithSelectorWheelBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
