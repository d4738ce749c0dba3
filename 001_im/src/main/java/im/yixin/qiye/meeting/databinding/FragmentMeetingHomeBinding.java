/*
 * Gives the meeting home screen typed, final references to the views of the fragment_meeting_home
 * layout, so callers need no lookups of their own. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each required child id in a fixed order and builds the
 * object only when every lookup succeeds. Otherwise it throws a NullPointerException that names
 * the first missing id, so a binding never holds a null view.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.b.qiye.module.meeting.widget.EmptyRecyclerView;
import im.yixin.b.qiye.module.meeting.widget.ImageTextButton;
import im.yixin.qiye.meeting.R;

public final class FragmentMeetingHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ActionMenuView actionMenuView;

  @NonNull
  public final ImageTextButton btnJoinMeeting;

  @NonNull
  public final ImageTextButton btnScheduleMeeting;

  @NonNull
  public final ImageTextButton btnStartMeeting;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ImageTextButton imgEmpty;

  @NonNull
  public final EmptyRecyclerView rvMeetingList;

  @NonNull
  public final FrameLayout titlebar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView tvRight;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * parameter.
   */
  private FragmentMeetingHomeBinding(@NonNull FrameLayout root,
      @NonNull ActionMenuView actionMenuView, @NonNull ImageTextButton btnJoinMeeting,
      @NonNull ImageTextButton btnScheduleMeeting, @NonNull ImageTextButton btnStartMeeting,
      @NonNull FrameLayout rootFrame, @NonNull ImageTextButton imgEmpty,
      @NonNull EmptyRecyclerView rvMeetingList, @NonNull FrameLayout titlebar,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle, @NonNull ImageView tvRight) {
    this.root = root;
    this.actionMenuView = actionMenuView;
    this.btnJoinMeeting = btnJoinMeeting;
    this.btnScheduleMeeting = btnScheduleMeeting;
    this.btnStartMeeting = btnStartMeeting;
    this.rootFrame = rootFrame;
    this.imgEmpty = imgEmpty;
    this.rvMeetingList = rvMeetingList;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMeetingHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true LayoutInflater would return the parent
    // instead of the layout root that bind needs. Passing parent still gives the root LayoutParams
    // built for that parent before addView attaches it.
    View root = inflater.inflate(R.layout.fragment_meeting_home, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.action_menu_view;
      ActionMenuView actionMenuView = ViewBindings.findChildViewById(rootView, id);
      if (actionMenuView == null) {
        break missingId;
      }

      id = R.id.btn_join_meeting;
      ImageTextButton btnJoinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinMeeting == null) {
        break missingId;
      }

      id = R.id.btn_schedule_meeting;
      ImageTextButton btnScheduleMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnScheduleMeeting == null) {
        break missingId;
      }

      id = R.id.btn_start_meeting;
      ImageTextButton btnStartMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMeeting == null) {
        break missingId;
      }

      // Casts the root without a check; a root that is not a FrameLayout throws ClassCastException
      // here, after the four button lookups have succeeded.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.img_empty;
      ImageTextButton imgEmpty = ViewBindings.findChildViewById(rootView, id);
      if (imgEmpty == null) {
        break missingId;
      }

      id = R.id.rv_meeting_list;
      EmptyRecyclerView rvMeetingList = ViewBindings.findChildViewById(rootView, id);
      if (rvMeetingList == null) {
        break missingId;
      }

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

      id = R.id.tv_right;
      ImageView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new FragmentMeetingHomeBinding((FrameLayout) rootView, actionMenuView, btnJoinMeeting,
          btnScheduleMeeting, btnStartMeeting, rootFrame, imgEmpty, rvMeetingList, titlebar,
          toolbar, toolbarTitle, tvRight);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
