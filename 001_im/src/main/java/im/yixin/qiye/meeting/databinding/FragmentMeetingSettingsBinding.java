/*
 * Gives the meeting settings screen typed references to the rows, switches and header views of the
 * fragment_meeting_settings layout. inflate inflates that layout and passes the root to bind. bind
 * checks the ten required ids one after another and returns a binding only when every view is
 * present. If one is absent, it throws a NullPointerException naming that id. Unlike the
 * FrameLayout-rooted bindings, this one keeps no second field for the root.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.meeting.R;

public final class FragmentMeetingSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RelativeLayout rlDisplayTime;

  @NonNull
  public final RelativeLayout rlMeetingNum;

  @NonNull
  public final RelativeLayout rlOpenCamera;

  @NonNull
  public final RelativeLayout rlOpenMicrophone;

  @NonNull
  public final SwitchButton switchCamera;

  @NonNull
  public final SwitchButton switchMicrophone;

  @NonNull
  public final SwitchButton switchTime;

  @NonNull
  public final FrameLayout titlebar;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvMeetingId;

  private FragmentMeetingSettingsBinding(@NonNull ConstraintLayout root,
      @NonNull RelativeLayout rlDisplayTime, @NonNull RelativeLayout rlMeetingNum,
      @NonNull RelativeLayout rlOpenCamera, @NonNull RelativeLayout rlOpenMicrophone,
      @NonNull SwitchButton switchCamera, @NonNull SwitchButton switchMicrophone,
      @NonNull SwitchButton switchTime, @NonNull FrameLayout titlebar, @NonNull View toolbar,
      @NonNull TextView tvMeetingId) {
    this.root = root;
    this.rlDisplayTime = rlDisplayTime;
    this.rlMeetingNum = rlMeetingNum;
    this.rlOpenCamera = rlOpenCamera;
    this.rlOpenMicrophone = rlOpenMicrophone;
    this.switchCamera = switchCamera;
    this.switchMicrophone = switchMicrophone;
    this.switchTime = switchTime;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
    this.tvMeetingId = tvMeetingId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMeetingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeetingSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root rather than parent; parent only
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_meeting_settings, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeetingSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rl_display_time;
      RelativeLayout rlDisplayTime = ViewBindings.findChildViewById(rootView, id);
      if (rlDisplayTime == null) {
        break missingId;
      }

      id = R.id.rl_meeting_num;
      RelativeLayout rlMeetingNum = ViewBindings.findChildViewById(rootView, id);
      if (rlMeetingNum == null) {
        break missingId;
      }

      id = R.id.rl_open_camera;
      RelativeLayout rlOpenCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenCamera == null) {
        break missingId;
      }

      id = R.id.rl_open_microphone;
      RelativeLayout rlOpenMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenMicrophone == null) {
        break missingId;
      }

      id = R.id.switch_camera;
      SwitchButton switchCamera = ViewBindings.findChildViewById(rootView, id);
      if (switchCamera == null) {
        break missingId;
      }

      id = R.id.switch_microphone;
      SwitchButton switchMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (switchMicrophone == null) {
        break missingId;
      }

      id = R.id.switch_time;
      SwitchButton switchTime = ViewBindings.findChildViewById(rootView, id);
      if (switchTime == null) {
        break missingId;
      }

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

      id = R.id.tv_meeting_id;
      TextView tvMeetingId = ViewBindings.findChildViewById(rootView, id);
      if (tvMeetingId == null) {
        break missingId;
      }

      // The root is cast only here, after all ten lookups succeed, so a missing child is reported
      // before a root that is not a ConstraintLayout.
      return new FragmentMeetingSettingsBinding((ConstraintLayout) rootView, rlDisplayTime,
          rlMeetingNum, rlOpenCamera, rlOpenMicrophone, switchCamera, switchMicrophone, switchTime,
          titlebar, toolbar, tvMeetingId);
    }
    // id still holds the lookup that broke out; getResourceName expands it into the readable
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
