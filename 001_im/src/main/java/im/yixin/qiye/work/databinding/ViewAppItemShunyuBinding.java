/*
 * Binds the view_app_item_shunyu row layout to typed fields for an app's icon, name and selection
 * check box. inflate creates the row, using the parent only for layout params, and then bind
 * resolves the three children by id. bind returns the holder only when all three exist, and
 * otherwise throws with the first missing id's resource name.
 */
package im.yixin.qiye.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.work.R;

public final class ViewAppItemShunyuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final TextView appName;

  /**
   * The check box is bound from the id cb_select, even though the field is named selectBox.
   */
  @NonNull
  public final CheckBox selectBox;

  private ViewAppItemShunyuBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appIcon,
      @NonNull TextView appName, @NonNull CheckBox selectBox) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appName = appName;
    this.selectBox = selectBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppItemShunyuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_app_item_shunyu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppItemShunyuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in the order app_icon, app_name, cb_select. A row missing both app_name and
      // cb_select reports app_name.
      id = R.id.app_icon;
      ImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.app_name;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.cb_select;
      CheckBox selectBox = ViewBindings.findChildViewById(rootView, id);
      if (selectBox == null) {
        break missingId;
      }

      // All three views exist. The root must be a ConstraintLayout, or this cast throws a
      // ClassCastException.
      return new ViewAppItemShunyuBinding((ConstraintLayout) rootView, appIcon, appName, selectBox);
    }
    // This is reached only by a break, and id names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
