/*
 * Exposes the views of the fragment_schedule layout as typed final fields: a toolbar with its
 * title and a right-hand action, a start button and a RecyclerView. inflate inflates the layout
 * and passes the root to bind. bind resolves each required id in turn and throws a
 * NullPointerException naming the first id it cannot find. A binding object therefore exists only
 * when the whole view set is present.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.qiye.meeting.R;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ActionMenuView actionMenuView;

  @NonNull
  public final TextView actionRight;

  @NonNull
  public final Button btnStartScheduleMeeting;

  @NonNull
  public final RecyclerView rvScheduleMeeting;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final FrameLayout titlebar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private FragmentScheduleBinding(@NonNull FrameLayout root, @NonNull ActionMenuView actionMenuView,
      @NonNull TextView actionRight, @NonNull Button btnStartScheduleMeeting,
      @NonNull RecyclerView rvScheduleMeeting, @NonNull FrameLayout rootFrame,
      @NonNull FrameLayout titlebar, @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.root = root;
    this.actionMenuView = actionMenuView;
    this.actionRight = actionRight;
    this.btnStartScheduleMeeting = btnStartScheduleMeeting;
    this.rvScheduleMeeting = rvScheduleMeeting;
    this.rootFrame = rootFrame;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, so the returned view is the layout root; attachment, if
    // requested, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_menu_view;
      ActionMenuView actionMenuView = ViewBindings.findChildViewById(rootView, id);
      if (actionMenuView == null) {
        break missingId;
      }

      id = R.id.action_right;
      TextView actionRight = ViewBindings.findChildViewById(rootView, id);
      if (actionRight == null) {
        break missingId;
      }

      id = R.id.btn_start_schedule_meeting;
      Button btnStartScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnStartScheduleMeeting == null) {
        break missingId;
      }

      id = R.id.rv_schedule_meeting;
      RecyclerView rvScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (rvScheduleMeeting == null) {
        break missingId;
      }

      // An unchecked cast: a non-FrameLayout root fails here, once the four lookups before it have
      // succeeded.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.titlebar;
      FrameLayout titlebar = ViewBindings.findChildViewById(rootView, id);
      if (titlebar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      return new FragmentScheduleBinding((FrameLayout) rootView, actionMenuView, actionRight,
          btnStartScheduleMeeting, rvScheduleMeeting, rootFrame, titlebar, toolbar, toolbarTitle);
    }
    // Only a break reaches this point, so id names the failed lookup, shown as its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
