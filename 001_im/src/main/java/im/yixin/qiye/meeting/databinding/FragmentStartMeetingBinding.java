/*
 * Gives the start-meeting screen typed access to the views of the fragment_start_meeting layout:
 * the start button, three switch rows with their switches, a meeting-number row and the header.
 * inflate inflates the layout and passes the root to bind. bind resolves eleven child ids in a
 * fixed order, uses the root itself as rootLayout, and builds the binding only when all are
 * present. On the first missing id it throws a NullPointerException naming that id.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import im.yixin.qiye.meeting.R;

public final class FragmentStartMeetingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final Button btnStartMeeting;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RelativeLayout rlMeetingNum;

  @NonNull
  public final RelativeLayout rlOpenCamera;

  @NonNull
  public final RelativeLayout rlOpenMicrophone;

  @NonNull
  public final RelativeLayout rlPersonalId;

  @NonNull
  public final SwitchButton sbCamera;

  @NonNull
  public final SwitchButton sbMicrophone;

  @NonNull
  public final SwitchButton sbPersonalId;

  @NonNull
  public final FrameLayout titlebar;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvMeetingId;

  /**
   * Private; bind is the only caller and passes non-null views for all thirteen parameters.
   */
  private FragmentStartMeetingBinding(@NonNull LinearLayout root,
      @NonNull Button btnStartMeeting, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout rlMeetingNum, @NonNull RelativeLayout rlOpenCamera,
      @NonNull RelativeLayout rlOpenMicrophone, @NonNull RelativeLayout rlPersonalId,
      @NonNull SwitchButton sbCamera, @NonNull SwitchButton sbMicrophone,
      @NonNull SwitchButton sbPersonalId, @NonNull FrameLayout titlebar, @NonNull View toolbar,
      @NonNull TextView tvMeetingId) {
    this.root = root;
    this.btnStartMeeting = btnStartMeeting;
    this.rootLayout = rootLayout;
    this.rlMeetingNum = rlMeetingNum;
    this.rlOpenCamera = rlOpenCamera;
    this.rlOpenMicrophone = rlOpenMicrophone;
    this.rlPersonalId = rlPersonalId;
    this.sbCamera = sbCamera;
    this.sbMicrophone = sbMicrophone;
    this.sbPersonalId = sbPersonalId;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
    this.tvMeetingId = tvMeetingId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentStartMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout_ attributes produce no LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false on every call, so the result is the layout root that bind expects;
    // parent only shapes its LayoutParams.
    View root = inflater.inflate(R.layout.fragment_start_meeting, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartMeetingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_start_meeting;
      Button btnStartMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnStartMeeting == null) {
        break missingId;
      }

      // Casts the root with no check, after only btn_start_meeting has been found; a root that is
      // not a LinearLayout throws ClassCastException before any other lookup runs.
      LinearLayout rootLayout = (LinearLayout) rootView;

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

      id = R.id.rl_personal_id;
      RelativeLayout rlPersonalId = ViewBindings.findChildViewById(rootView, id);
      if (rlPersonalId == null) {
        break missingId;
      }

      id = R.id.sb_camera;
      SwitchButton sbCamera = ViewBindings.findChildViewById(rootView, id);
      if (sbCamera == null) {
        break missingId;
      }

      id = R.id.sb_microphone;
      SwitchButton sbMicrophone = ViewBindings.findChildViewById(rootView, id);
      if (sbMicrophone == null) {
        break missingId;
      }

      id = R.id.sb_personal_id;
      SwitchButton sbPersonalId = ViewBindings.findChildViewById(rootView, id);
      if (sbPersonalId == null) {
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

      return new FragmentStartMeetingBinding((LinearLayout) rootView, btnStartMeeting, rootLayout,
          rlMeetingNum, rlOpenCamera, rlOpenMicrophone, rlPersonalId, sbCamera, sbMicrophone,
          sbPersonalId, titlebar, toolbar, tvMeetingId);
    }
    // Reached only by a break, with id still set to the lookup that failed; getResourceName
    // supplies its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
