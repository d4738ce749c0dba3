/*
 * Binds the fragment_join_meeting layout, whose root is a LinearLayout, to typed fields for a
 * button, an input field, two switches in their rows, a title bar and a toolbar view. inflate
 * builds the layout and bind looks up each child in order, throwing with the name of the first one
 * not found. The root is exposed both through getRoot and as rootContainer.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;

import im.yixin.qiye.meeting.R;

public final class FragmentJoinMeetingBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnJoinMeeting;

  @NonNull
  public final EditText etInputId;

  /**
   * Always the same object as rootView; it is taken from the root and never looked up by id.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RelativeLayout rlOpenCamera;

  @NonNull
  public final RelativeLayout rlOpenMicrophone;

  /**
   * Both switches are com.kyleduo.switchbutton.SwitchButton, not the SwitchButton class used by
   * the appointment binding, so their APIs may differ.
   */
  @NonNull
  public final SwitchButton sbCamera;

  @NonNull
  public final SwitchButton sbMicrophone;

  @NonNull
  public final FrameLayout titlebar;

  /**
   * Held only as a View, so callers needing a specific toolbar type must cast it themselves.
   */
  @NonNull
  public final View toolbar;

  private FragmentJoinMeetingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnJoinMeeting, @NonNull EditText etInputId,
      @NonNull LinearLayout rootContainer, @NonNull RelativeLayout rlOpenCamera,
      @NonNull RelativeLayout rlOpenMicrophone, @NonNull SwitchButton sbCamera,
      @NonNull SwitchButton sbMicrophone, @NonNull FrameLayout titlebar, @NonNull View toolbar) {
    this.rootView = rootView;
    this.btnJoinMeeting = btnJoinMeeting;
    this.etInputId = etInputId;
    this.rootContainer = rootContainer;
    this.rlOpenCamera = rlOpenCamera;
    this.rlOpenMicrophone = rlOpenMicrophone;
    this.sbCamera = sbCamera;
    this.sbMicrophone = sbMicrophone;
    this.titlebar = titlebar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind expects. When
    // attachToParent is true, parent must be non-null.
    @NonNull View root = inflater.inflate(R.layout.fragment_join_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinMeetingBinding bind(@NonNull View rootView) {
    // id holds the view last looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_join_meeting;
      Button btnJoinMeeting = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinMeeting == null) {
        break missingId;
      }

      id = R.id.et_input_id;
      EditText etInputId = ViewBindings.findChildViewById(rootView, id);
      if (etInputId == null) {
        break missingId;
      }

      // The root needs no lookup and cannot be missing, so id stays at et_input_id across this
      // step. A root that is not a LinearLayout throws ClassCastException here rather than
      // breaking out.
      LinearLayout rootContainer = (LinearLayout) rootView;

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

      // The root is passed twice, once as rootView and once as rootContainer.
      return new FragmentJoinMeetingBinding((LinearLayout) rootView, btnJoinMeeting, etInputId,
          rootContainer, rlOpenCamera, rlOpenMicrophone, sbCamera, sbMicrophone, titlebar, toolbar);
    }
    // Only the first id not found is named; for example, a layout lacking both sb_camera and
    // titlebar reports sb_camera.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
