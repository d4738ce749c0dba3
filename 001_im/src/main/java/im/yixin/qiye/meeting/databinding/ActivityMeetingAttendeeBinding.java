/*
 * Binds the activity_meeting_attendee layout to typed fields. inflate builds the layout and hands
 * its root to bind, which looks up each required child by id and either builds the binding or
 * throws.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.meeting.R;

public final class ActivityMeetingAttendeeBinding implements ViewBinding {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line1;

  /**
   * Found under the id rv_contacts, which differs from this field's name.
   */
  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final View toolbar;

  private ActivityMeetingAttendeeBinding(@NonNull ConstraintLayout rootView,
      @NonNull View line1, @NonNull RecyclerView contactList, @NonNull View toolbar) {
    this.rootView = rootView;
    this.line1 = line1;
    this.contactList = contactList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingAttendeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingAttendeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent,
    // which is the view bind expects; parent only supplies layout params here, and it must be
    // non-null when attachToParent is true or addView throws NullPointerException.
    @NonNull View root = inflater.inflate(R.layout.activity_meeting_attendee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingAttendeeBinding bind(@NonNull View rootView) {
    // id holds the view last looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ActivityMeetingAttendeeBinding((ConstraintLayout) rootView, line1, contactList,
          toolbar);
    }
    // Lookups stop at the first view not found, so the message names only that one. A layout
    // lacking both line1 and toolbar reports line1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
