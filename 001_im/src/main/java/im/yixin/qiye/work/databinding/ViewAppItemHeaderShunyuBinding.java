/*
 * Binds the view_app_item_header_shunyu row layout, a FrameLayout root holding one text view.
 * inflate creates the row and passes it to bind. bind resolves the text view by id and returns the
 * holder, or throws with that id's resource name when the view is missing.
 */
package im.yixin.qiye.work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.work.R;

public final class ViewAppItemHeaderShunyuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView groupName;

  private ViewAppItemHeaderShunyuBinding(@NonNull FrameLayout rootView,
      @NonNull TextView groupName) {
    this.rootView = rootView;
    this.groupName = groupName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAppItemHeaderShunyuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_app_item_header_shunyu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAppItemHeaderShunyuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The field is named groupName but is bound from the id tv_group_name, so renaming either
      // one means updating this lookup and the layout.
      id = R.id.tv_group_name;
      TextView groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      return new ViewAppItemHeaderShunyuBinding((FrameLayout) rootView, groupName);
    }
    // This runs only when tv_group_name is absent, and the message ends with that id's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
