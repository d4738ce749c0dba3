/*
 * Binds the activity_nim_appointment_meeting layout, whose root is a RelativeLayout, to thirty
 * public view fields of toolbar, button, text, input, switch and layout types. inflate creates the
 * layout and passes its root to bind, which looks up each child in a fixed order. It then either
 * constructs the binding with every view or throws naming the first id not found. All fields are
 * final and set once by the private constructor, so a binding holds exactly the views present when
 * bind ran, and getRoot returns the root for the caller to display.
 */
package im.yixin.qiye.meeting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import im.yixin.b.qiye.common.ui.views.widget.SwitchButton;
import im.yixin.qiye.meeting.R;

public final class ActivityNimAppointmentMeetingBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ActionMenuView actionMenuView;

  @NonNull
  public final TextView actionRight;

  @NonNull
  public final TextView attendeeUsersTitle;

  @NonNull
  public final Button btnSubmit;

  /**
   * Looked up under the id copy_meeting_id_btn, which differs from this field's name, so trace it
   * in the layout by that id.
   */
  @NonNull
  public final TextView copyButton;

  /**
   * Bound to the view with id et_input, while etContent below uses et_input_content.
   */
  @NonNull
  public final EditText etSubject;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  @NonNull
  public final LinearLayout llDateLeft;

  @NonNull
  public final LinearLayout llDateRight;

  @NonNull
  public final RelativeLayout rlAttendee;

  @NonNull
  public final RelativeLayout rlDate;

  @NonNull
  public final RelativeLayout rlRemind;

  /**
   * Holds the RelativeLayout with id rl_sms_notify.
   */
  @NonNull
  public final RelativeLayout smsNotifyTip;

  /**
   * This SwitchButton comes from im.yixin.b.qiye.common.ui.views.widget and is a different class
   * from the SwitchButton held by FragmentJoinMeetingBinding.
   */
  @NonNull
  public final SwitchButton swSmsNotify;

  /**
   * Found under the id theme_star.
   */
  @NonNull
  public final TextView tvThemeLabel;

  /**
   * Typed as the appcompat Toolbar here, whereas the other bindings hold their toolbar id as a
   * plain View.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound to the id toolbar_title.
   */
  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvAttendee;

  /**
   * The date fields use ids tv_date_end and tv_date_start, and the time fields below use
   * tv_time_end and tv_time_start.
   */
  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvStartDate;

  /**
   * Bound to the id tv_meeting_id rather than an id matching this field's name; tvRemind uses
   * tv_remind.
   */
  @NonNull
  public final TextView tvRemindLabel;

  @NonNull
  public final TextView tvRemind;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Arguments are positional and many share the type TextView or View, so a swapped pair in the
   * call from bind would still compile. The call must list them in exactly this order.
   */
  private ActivityNimAppointmentMeetingBinding(@NonNull RelativeLayout rootView,
      @NonNull ActionMenuView actionMenuView, @NonNull TextView actionRight,
      @NonNull TextView attendeeUsersTitle, @NonNull Button btnSubmit,
      @NonNull TextView copyButton, @NonNull EditText etSubject,
      @NonNull EditText etContent, @NonNull ImageView ivArrow, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull View line5,
      @NonNull LinearLayout llDateLeft, @NonNull LinearLayout llDateRight,
      @NonNull RelativeLayout rlAttendee, @NonNull RelativeLayout rlDate,
      @NonNull RelativeLayout rlRemind, @NonNull RelativeLayout smsNotifyTip,
      @NonNull SwitchButton swSmsNotify, @NonNull TextView tvThemeLabel, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull TextView tvAttendee, @NonNull TextView tvEndDate,
      @NonNull TextView tvStartDate, @NonNull TextView tvRemindLabel, @NonNull TextView tvRemind,
      @NonNull TextView tvEndTime, @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.actionMenuView = actionMenuView;
    this.actionRight = actionRight;
    this.attendeeUsersTitle = attendeeUsersTitle;
    this.btnSubmit = btnSubmit;
    this.copyButton = copyButton;
    this.etSubject = etSubject;
    this.etContent = etContent;
    this.ivArrow = ivArrow;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.llDateLeft = llDateLeft;
    this.llDateRight = llDateRight;
    this.rlAttendee = rlAttendee;
    this.rlDate = rlDate;
    this.rlRemind = rlRemind;
    this.smsNotifyTip = smsNotifyTip;
    this.swSmsNotify = swSmsNotify;
    this.tvThemeLabel = tvThemeLabel;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.tvAttendee = tvAttendee;
    this.tvEndDate = tvEndDate;
    this.tvStartDate = tvStartDate;
    this.tvRemindLabel = tvRemindLabel;
    this.tvRemind = tvRemind;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNimAppointmentMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNimAppointmentMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root bind casts to
    // RelativeLayout. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    @NonNull View root = inflater.inflate(R.layout.activity_nim_appointment_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNimAppointmentMeetingBinding bind(@NonNull View rootView) {
    // id holds the view last looked up, so a missing one can be named in the exception.
    int id;
    // Each step assigns id before searching, so after a break id still names the view that failed.
    // The order of the steps decides which id is reported when several are missing.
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

      id = R.id.attendee_users_title;
      TextView attendeeUsersTitle = ViewBindings.findChildViewById(rootView, id);
      if (attendeeUsersTitle == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.copy_meeting_id_btn;
      TextView copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.et_input;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = ViewBindings.findChildViewById(rootView, id);
      if (line5 == null) {
        break missingId;
      }

      id = R.id.ll_date_left;
      LinearLayout llDateLeft = ViewBindings.findChildViewById(rootView, id);
      if (llDateLeft == null) {
        break missingId;
      }

      id = R.id.ll_date_right;
      LinearLayout llDateRight = ViewBindings.findChildViewById(rootView, id);
      if (llDateRight == null) {
        break missingId;
      }

      id = R.id.rl_attendee;
      RelativeLayout rlAttendee = ViewBindings.findChildViewById(rootView, id);
      if (rlAttendee == null) {
        break missingId;
      }

      id = R.id.rl_date;
      RelativeLayout rlDate = ViewBindings.findChildViewById(rootView, id);
      if (rlDate == null) {
        break missingId;
      }

      id = R.id.rl_remind;
      RelativeLayout rlRemind = ViewBindings.findChildViewById(rootView, id);
      if (rlRemind == null) {
        break missingId;
      }

      id = R.id.rl_sms_notify;
      RelativeLayout smsNotifyTip = ViewBindings.findChildViewById(rootView, id);
      if (smsNotifyTip == null) {
        break missingId;
      }

      id = R.id.sw_sms_notify;
      SwitchButton swSmsNotify = ViewBindings.findChildViewById(rootView, id);
      if (swSmsNotify == null) {
        break missingId;
      }

      id = R.id.theme_star;
      TextView tvThemeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvThemeLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // findChildViewById is generic and casts to the variable's type, so if this id pointed at a
      // view that is not a Toolbar the call would throw ClassCastException instead of breaking
      // out.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_attendee;
      TextView tvAttendee = ViewBindings.findChildViewById(rootView, id);
      if (tvAttendee == null) {
        break missingId;
      }

      id = R.id.tv_date_end;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = R.id.tv_date_start;
      TextView tvStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.tv_meeting_id;
      TextView tvRemindLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRemindLabel == null) {
        break missingId;
      }

      id = R.id.tv_remind;
      TextView tvRemind = ViewBindings.findChildViewById(rootView, id);
      if (tvRemind == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      // Constructed only after all thirty lookups succeed. The root cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new ActivityNimAppointmentMeetingBinding((RelativeLayout) rootView, actionMenuView,
          actionRight, attendeeUsersTitle, btnSubmit, copyButton, etSubject, etContent,
          ivArrow, line1, line2, line3, line4, line5, llDateLeft, llDateRight, rlAttendee, rlDate,
          rlRemind, smsNotifyTip, swSmsNotify, tvThemeLabel, toolbar, tvTitle, tvAttendee,
          tvEndDate, tvStartDate, tvRemindLabel, tvRemind, tvEndTime, tvStartTime);
    }
    // getResourceName turns the int id into its full package:type/name form for the message, so a
    // missing tv_remind is reported by that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
