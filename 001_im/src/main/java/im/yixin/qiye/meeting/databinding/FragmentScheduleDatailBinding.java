/*
 * Binds the fragment_schedule_datail layout's views, namely two buttons, a RecyclerView, a title
 * bar and a toolbar, to typed fields. inflate inflates that layout and passes the root to bind.
 * bind looks up five child ids in order and builds the binding only if all are present. Otherwise
 * it throws a NullPointerException naming the first absent id. The root itself doubles as
 * rootFrame.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.meeting.R;

public final class FragmentScheduleDatailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final Button btnCancelScheduleMeeting;

  @NonNull
  public final Button btnJoinScheduleMeeting;

  @NonNull
  public final RecyclerView rvScheduleMeeting;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout titlebar;

  @NonNull
  public final View toolbar;

  private FragmentScheduleDatailBinding(@NonNull FrameLayout root,
      @NonNull Button btnCancelScheduleMeeting, @NonNull Button btnJoinScheduleMeeting,
      @NonNull RecyclerView rvScheduleMeeting, @NonNull FrameLayout rootFrame,
      @NonNull FrameLayout titlebar, @NonNull View toolbar) {
    this.root = root;
    this.btnCancelScheduleMeeting = btnCancelScheduleMeeting;
    this.btnJoinScheduleMeeting = btnJoinScheduleMeeting;
    this.rvScheduleMeeting = rvScheduleMeeting;
    this.rootFrame = rootFrame;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentScheduleDatailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleDatailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root; attaching with true would return parent
    // instead.
    View root = inflater.inflate(R.layout.fragment_schedule_datail, parent, false);
    if (attachToParent) {
      // Calls addView on parent, so a true attachToParent needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleDatailBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_cancel_schedule_meeting;
      Button btnCancelScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScheduleMeeting == null) {
        break missingId;
      }

      id = R.id.btn_join_schedule_meeting;
      Button btnJoinScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinScheduleMeeting == null) {
        break missingId;
      }

      id = R.id.rv_schedule_meeting;
      RecyclerView rvScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleMeeting == null) {
        break missingId;
      }

      // Casts the root directly; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.titlebar;
      FrameLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentScheduleDatailBinding((FrameLayout) rootView, btnCancelScheduleMeeting,
          btnJoinScheduleMeeting, rvScheduleMeeting, rootFrame, titlebar, toolbar);
    }
    // The id left from the failed lookup is expanded into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
