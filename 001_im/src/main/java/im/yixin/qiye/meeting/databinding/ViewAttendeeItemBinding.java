/*
 * View binding for a row layout that holds one TextView. inflate builds the row and passes it to
 * bind, which finds the TextView by id and keeps both the root and the child.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.meeting.R;

/**
 * Binds view_attendee_item, one row of the phone-meeting attendee list.
 */
public final class ViewAttendeeItemBinding implements ViewBinding {

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView name;

  private ViewAttendeeItemBinding(@NonNull View rootView, @NonNull TextView name) {
    this.rootView = rootView;
    this.name = name;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAttendeeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached and added by hand, so the root returned is the row itself.
    // With attachToParent true, a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_attendee_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAttendeeItemBinding bind(@NonNull View rootView) {
    TextView name = ViewBindings.findChildViewById(rootView, R.id.name);
    // A layout without the name view fails at once, and the message carries the resource name of
    // the missing id.
    if (name == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.name)));
    }
    return new ViewAttendeeItemBinding(rootView, name);
  }
}
