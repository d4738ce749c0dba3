/*
 * Drives the full-screen UI for the SIP calls that SipApp holds. It receives SipObserver callbacks
 * and Remote actions, turns them into the integer state field, and redraws through updateByState,
 * which may also hand a confirmed meeting call to SipMeetingActivity. Answering branches on how
 * many calls SipApp holds, with dialogs that hang up or hold an existing call before the incoming
 * one is accepted and made current through switchCallId. A main-thread Handler runs the one-second
 * duration ticker, the 90-second auto hang-up and delayed speaker refreshes. The ring-sound stream
 * ids are static, so all instances share them, and action 3082 makes background instances close.
 */
package im.yixin.b.qiye.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.service.contact.ContactPluginHelper;
import com.netease.service.contact.SmallContact;
import com.netease.service.meeting.MeetingPluginHelper;
import com.netease.service.trace.TracePluginHelper;

import app.dialog.DialogHelper;
import app.dialpad.AudioRouteUtil;
import app.dialpad.DialPadController;
import audio.DtmfPlayer;
import app.dialpad.NumberInputBuffer;
import app.dialpad.SipPopupWindows;
import app.log.LogHelper;
import app.meeting.SipMeetingRequests;
import app.ui.toast.DateUtil2;
import app.ui.toast.ToastUtil;

import im.yixin.b.qiye.common.content.Remote;
import im.yixin.b.qiye.common.ui.views.dialog.ecp.CustomAlertDialog;
import im.yixin.b.qiye.common.ui.views.imageview.HeadImageView;
import im.yixin.qiye.common.util.AccountUtils;
import im.yixin.qiye.common.util.AppScenePermission;
import im.yixin.qiye.common.util.ContactViewHelper;
import im.yixin.qiye.common.util.DeviceUtil;
import im.yixin.qiye.common.util.PermissionHelper;
import im.yixin.qiye.common.util.RemoteSender;
import im.yixin.b.qiye.sipsdk.MyCall;
import im.yixin.b.qiye.sipsdk.SipApp;
import im.yixin.b.qiye.sipsdk.SipObserver;
import im.yixin.b.qiye.sipsdk.extension.EcpSip;
import im.yixin.b.qiye.sipsdk.extension.EcpSipTransMessage;
import im.yixin.b.qiye.sipsdk.floatwin.AVFloatWindowManager;
import im.yixin.qiye.conversation.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;

import org.pjsip.pjsua2.AccountInfo;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.pjsip_inv_state;

/**
 * Registers itself as a SipApp observer in onCreate and unregisters in onDestroy, so call
 * callbacks reach it only during that span.
 */
public class SipCallActivity extends SipBaseActivity implements SipObserver {
   /**
    * Stream ids returned by DtmfPlayer for the incoming ring and the looping ring-back. They are
    * static, so every instance shares them, and -1 means nothing is held; stopRingSound releases
    * both and resets them to -1.
    */
   private static int incomingRingStreamId = -1;
   private static int ringBackStreamId = -1;
   /**
    * Counts live instances: incremented in onCreate and decremented in onDestroy.
    */
   public static int instanceCount;
   private String sipNumber;
   /**
    * Value that updateByState switches on: 1 draws the waiting or answer panel, 2 the connected
    * panel, 4 the ringing panel and 5 the remote-dial notice. 3 is set on the final disconnect and
    * -1 stands until the intent is read; both only refresh the silence and VoLTE hints.
    */
   protected int state;
   /**
    * Read from the intent, then overwritten by the call's own isCaller flag when SipApp finds the
    * call.
    */
   private boolean isCaller;
   /**
    * When true, onCreate schedules a self-disconnect one second later.
    */
   private boolean isCallSelf;
   /**
    * Main-looper handler for the timer, the auto hang-up and the delayed speaker refreshes;
    * onDestroy removes the timer and auto hang-up callbacks from it.
    */
   private Handler handler;
   private HeadImageView avatarView;
   private TextView nameText;
   private TextView phoneText;
   private TextView statusText;
   protected View miniButton;
   private View dialRootPanel;
   private DialPadController dialPad;
   private View receivedCallPanel;
   private View holdSetting;
   private View speakerSetting;
   private View silenceSetting;
   private View dialNumberPanel;
   private TextView dialNumberText;
   /**
    * Digits typed on the in-call pad. dialNumberText shows them, and their length caps tone
    * sending in sendDtmf.
    */
   private NumberInputBuffer numberInput;
   private ImageView speakerIcon;
   private TextView speakerText;
   /**
    * Flipped by togglePanel; true while the number pad replaces the speaker and mute controls.
    */
   private boolean dialPadShown;
   private ImageView silenceIcon;
   private TextView silenceText;
   private View hangupButton;
   private View acceptButton;
   /**
    * Created once in the constructor so that removeCallbacks with this same reference cancels a
    * pending tick.
    */
   private Runnable timerRunnable;
   /**
    * Null until scheduleTimeout runs in onCreate. Every accept path removes it so that an answered
    * call is not hung up by the timeout.
    */
   private Runnable autoHangupRunnable;
   private View contactInfoView;
   private RecyclerView callingList;
   private CallingAdapter callingAdapter;
   private View swapHoldButton;
   private TextView holdStatusText;
   private TextView meetingTitleText;
   /**
    * Guards openSipMeetingIfNeeded so the meeting screen is launched at most once per instance.
    */
   boolean meetingStarted;
   /**
    * Set when action 3075 carries code 183; after that a later 180 no longer starts the ring-back
    * loop.
    */
   boolean earlyMediaReceived;
   private TextView volteHintText;
   /**
    * Kept so that onDestroy can abandon focus with the same listener that was registered.
    */
   private AudioManager.OnAudioFocusChangeListener audioFocusListener;

   public SipCallActivity() {
      this.state = -1;
      this.isCaller = false;
      this.isCallSelf = false;
      this.handler = new Handler(Looper.getMainLooper());
      this.numberInput = new NumberInputBuffer();
      this.dialPadShown = false;
      this.timerRunnable = () -> updateTimer();
      this.autoHangupRunnable = null;
      this.meetingStarted = false;
      this.earlyMediaReceived = false;
   }

   /**
    * Second option of the two-call dialog. It stops ringing, cancels the auto hang-up, holds the
    * existing call and answers the call whose number matches sipNumber, then makes that call
    * current. If no call matches, only the hold happens, but the screen is still redrawn.
    */
   private void holdAndAcceptCall(MyCall call) {
      this.stopRingSound();
      this.handler.removeCallbacks(this.autoHangupRunnable);
      SipApp.getInstance().hold(call);
      MyCall acceptCall = SipApp.getInstance().findCallByNumber(this.sipNumber);
      if (acceptCall != null) {
         SipApp.getInstance().callAccept(acceptCall);
         this.switchCallId(acceptCall.getCallId());
         // Broadcasts action 3082. Instances that receive it while not in the foreground finish
         // themselves in onReceiveRemote.
         RemoteSender.send(3000, 3082);
         LogHelper.logPlain("SipApp", "hold : " + call.getRemoteUri() + "   accept : " + acceptCall.getRemoteUri());
      }

      this.updateByState();
      // Hands over to the meeting screen if the answered call is a confirmed meeting.
      this.onCallAccepted();
   }

   /**
    * Passes a null call, so the current-call branch of onDisconnect runs only when callId is also
    * null; its closing updateByState always runs.
    */
   private void disconnectSelfCall() {
      this.onDisconnect(null, 403);
   }

   /**
    * Click handler of the permission dialog: it hangs up through SipApp with a null call and code
    * 0, then closes the screen.
    */
   private void onHangupDialogClick(View view) {
      SipApp.getInstance().callHangUp(null, 0);
      this.finish();
   }

   /**
    * Action of each item in the dialog for three or more calls. It ends the chosen call with code
    * 487, holds every other unheld call in the list and answers acceptCall, then makes acceptCall
    * current.
    */
   private void hangupAndSwitchCall(MyCall call, MyCall acceptCall, String name) {
      this.stopRingSound();
      this.handler.removeCallbacks(this.autoHangupRunnable);
      SipApp.getInstance().callHangUp(call, 487);
      if (acceptCall != null) {
         // hold every other active call before accepting the chosen one
         for (MyCall other : SipApp.getInstance().getCallList()) {
            if (other != acceptCall && !other.isCallHold()) {
               other.hold();
            }
         }

         SipApp.getInstance().callAccept(acceptCall);
         this.switchCallId(acceptCall.getCallId());
         RemoteSender.send(3000, 3082);
         this.onCallAccepted();
      }

      // The log and the toast run even when acceptCall is null. The toast names the ended call,
      // and 结束通话 means the call ended.
      LogHelper.logPlain("SipApp", "hangup : " + call.getRemoteUri() + "   accept : " + (acceptCall != null ? acceptCall.getRemoteUri() : null));
      ToastUtil.showToast(this.getContext(), name + "结束通话");
   }

   /**
    * Answers only after the call-scene permissions are granted. On denial it passes RECORD_AUDIO
    * with result -1, which is PackageManager.PERMISSION_DENIED, to the shared result handler.
    */
   private void onAcceptClick(View view) {
      PermissionHelper.requestPermission(this, AccountUtils.permissions.sipCallScene(), 0, result -> {
         if (result.granted) {
            this.acceptCallByCount();
         } else {
            PermissionHelper.onPermissionsResult(this.getContext(), 0, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{-1});
         }

      });
   }

   private void onClearDtmfClick(View view) {
      this.clearDtmf();
   }

   private void onHangupTapClick(View view) {
      this.hangupCurrentOnClick();
   }

   private void onPanelToggleClick(View view) {
      this.togglePanel();
   }

   /**
    * Single-call hold button; tracing is recorded only in state 2 and labels the operation "Hold".
    */
   private void onSwapHoldClick(View view) {
      this.swapHold();
      if (this.state == 2) {
         Map traceParams = new HashMap();
         traceParams.put("DuringCallOperation", "Hold");
         TracePluginHelper.traceClick(view, "CallOperation", traceParams);
      }

   }

   private void onSpeakerClick(View view) {
      this.toggleSpeaker();
   }

   /**
    * Multi-call hold control; it is traced as "Swap", and only in state 2.
    */
   private void onHoldClick(View view) {
      this.swapCallHold();
      if (this.state == 2) {
         Map traceParams = new HashMap();
         traceParams.put("DuringCallOperation", "Swap");
         TracePluginHelper.traceClick(view, "CallOperation", traceParams);
      }

   }

   private void onMiniClick(View view) {
      this.showFloatWindow();
   }

   /**
    * The mute is traced as a pre-call operation in state 1 and as an in-call operation in state 2;
    * other states record nothing.
    */
   private void onSilenceClick(View view) {
      this.toggleSilence();
      int currentState = this.state;
      if (currentState != 1) {
         if (currentState == 2) {
            Map traceParams = new HashMap();
            traceParams.put("DuringCallOperation", "Mute");
            TracePluginHelper.traceClick(view, "CallOperation", traceParams);
         }
      } else {
         Map traceParams = new HashMap();
         traceParams.put("PreCallOperation", "Mute");
         TracePluginHelper.traceClick(view, "CallOperation", traceParams);
      }

   }

   /**
    * The digit is appended before sendDtmf runs, so the length check in sendDtmf counts the digit
    * just pressed.
    */
   private void onDialKeyPressed(char digit) {
      this.numberInput.append(digit);
      this.refreshDtmfDisplay();
      this.sendDtmf(String.valueOf(digit));
   }

   private void onHangupButtonClick(View view) {
      this.hangupCurrent();
   }

   /**
    * Only logs. In AudioManager, positive values are focus gains and zero or negative values are
    * losses, so focus changes never alter the call.
    */
   private static void onAudioFocusChange(int focusChange) {
      LogHelper.logPlain("AudioFocusTag", "audio focus change : " + focusChange);
      if (focusChange > 0) {
         LogHelper.logPlain("AudioFocusTag", "audio focus capture " + focusChange);
      } else {
         LogHelper.logPlain("AudioFocusTag", "audio focus lossed ");
      }
   }

   /**
    * Posted 90 s after creation when the start state was 1 or 4. It hangs up unless the state
    * reached 2 in the meantime.
    */
   private void onAutoHangupTimeout() {
      LogHelper.logPlain("SipApp", this + " 自动挂断! " + this.state);
      if (this.state != 2) {
         LogHelper.logPlain("SipApp", this + " 自动挂断 hangup");
         this.hangupCurrent();
      }
   }

   /**
    * Finishes only when the float window manager accepts the request; otherwise the screen stays
    * open.
    */
   private void showFloatWindow() {
      if (AVFloatWindowManager.getInstance().applyOrShowFloatWindow(this)) {
         RemoteSender.send(3000, 3082);
         this.finish();
      }

   }

   /**
    * The intent state defaults to 1 when absent, for example from showFromFloatWindow when the
    * number lookup for a local call fails. onCreate calls this before initView, whose
    * updateHoldText reads callId.
    */
   private void readIntentExtras() {
      this.isCaller = this.getIntent().getBooleanExtra("isCaller", false);
      this.state = this.getIntent().getIntExtra("state", 1);
      this.sipNumber = this.getIntent().getStringExtra("sip_number");
      this.isCallSelf = this.getIntent().getBooleanExtra("isCallSelf", false);
      this.callId = this.getIntent().getStringExtra("sip_call_id");
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         this.isCaller = call.isCaller;
      }

      // For a remote call, the acceptance flags override the state taken from the intent.
      this.updateStateFromRemote(call);
   }

   /**
    * Does nothing when the current call is gone, which leaves the last icon on screen.
    */
   private void updateSilenceState() {
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         if (call.isSlienceMode()) {
            this.silenceIcon.setImageResource(R.drawable.slience_selected);
            this.silenceText.setTextColor(this.getResources().getColor(R.color.dial_calling_text_enable));
         } else {
            this.silenceIcon.setImageResource(R.drawable.slience_unselected);
            this.silenceText.setTextColor(this.getResources().getColor(R.color.dial_calling_text_disable));
         }

      }
   }

   /**
    * A plugged headset always shows the control as off. Otherwise route 2 marks hands-free as on.
    * With a Bluetooth headset connected, the control is always highlighted, and its icon and label
    * name the route: 2 speaker, 1 earpiece, 3 Bluetooth device. Any other route keeps the icon
    * chosen above.
    */
   private void updateSpeakerState() {
      if (this.isHeadsetPlugged()) {
         this.speakerIcon.setImageResource(R.drawable.speaker_unselected);
         this.speakerText.setTextColor(this.getResources().getColor(R.color.dial_calling_text_disable));
      } else {
         // 免提 means hands-free; it is the default label, and the Bluetooth branch below may
         // replace it.
         this.speakerText.setText("免提");
         boolean speakerOn;
         if (AudioRouteUtil.getAudioRoute(this) == 2) {
            speakerOn = true;
         } else {
            speakerOn = false;
         }

         if (speakerOn) {
            this.speakerIcon.setImageResource(R.drawable.speaker_selected);
            this.speakerText.setTextColor(this.getResources().getColor(R.color.dial_calling_text_enable));
         } else {
            this.speakerIcon.setImageResource(R.drawable.speaker_unselected);
            this.speakerText.setTextColor(this.getResources().getColor(R.color.dial_calling_text_disable));
         }

         if (AudioRouteUtil.isBluetoothHeadsetConnected(this)) {
            this.speakerIcon.setImageResource(R.drawable.speaker_selected);
            this.speakerText.setTextColor(this.getResources().getColor(R.color.dial_calling_text_enable));
            int route = AudioRouteUtil.getAudioRoute(this);
            if (route == 2) {
               this.speakerIcon.setImageResource(R.drawable.audio_output_speaker);
               this.speakerText.setText("扬声器");
            } else if (route == 1) {
               this.speakerIcon.setImageResource(R.drawable.audio_output_earpiece);
               this.speakerText.setText("听筒");
            } else if (route == 3) {
               this.speakerIcon.setImageResource(R.drawable.audio_output_bluetooth);
               this.speakerText.setText("蓝牙设备");
            }
         }
      }

   }

   /**
    * The hint starts hidden on each call to this method, so it shows only for a VoLTE call that
    * reports a media type other than "1". The caller's media type is checked first; for example,
    * an empty caller type with the call's own type "2" gives the non-caller message.
    */
   private void updateVolteHint() {
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      this.volteHintText.setVisibility(View.GONE);
      if (call != null) {
         LogHelper.logPlain("volte", "call is volte = " + call.isVolte() + "  mediaType : " + call.getMediaType() + " call.sendRole " + call.getSenderRole());
         if (call.isVolte()) {
            if (!TextUtils.isEmpty(call.getCallerMediaType()) && !"1".equals(call.getCallerMediaType())) {
               this.volteHintText.setVisibility(View.VISIBLE);
               this.volteHintText.setText(R.string.sip_volte_not_supported_caller);
            } else if (!TextUtils.isEmpty(call.getMediaType()) && !"1".equals(call.getMediaType())) {
               this.volteHintText.setVisibility(View.VISIBLE);
               this.volteHintText.setText(R.string.sip_volte_not_supported_nocaller);
            }

         }
      }
   }

   /**
    * Maps the two acceptance flags of a remote call to a state: only the called side accepted
    * gives 1, both accepted gives 2, neither gives 5. The remaining combination, and any null or
    * non-remote call, leaves the state unchanged.
    */
   private void updateStateFromRemote(MyCall call) {
      if (call != null && call.isRemoteCall()) {
         if (call.isRemoteCallCalledAcceped() && !call.isRemoteCallOtherAcceped()) {
            this.state = 1;
         } else if (call.isRemoteCallCalledAcceped() && call.isRemoteCallOtherAcceped()) {
            this.state = 2;
         } else if (!call.isRemoteCallCalledAcceped() && !call.isRemoteCallOtherAcceped()) {
            this.state = 5;
         }

      }
   }

   /**
    * Requests voice-call focus with AUDIOFOCUS_GAIN. A refusal is only logged, and the call
    * carries on.
    */
   private void requestAudioFocus() {
      if (this.audioManager == null) {
         this.audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE);
      }

      // getSystemService can return null. In that case no listener is stored, and onDestroy skips
      // abandoning focus.
      if (this.audioManager == null) {
         LogHelper.logPlain("AudioFocusTag", "audio manager is null quit");
      } else {
         this.audioFocusListener = focusChange -> onAudioFocusChange(focusChange);
         if (this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogHelper.logPlain("AudioFocusTag", "request audio focus success ");
         } else {
            LogHelper.logPlain("AudioFocusTag", "request audio focus failed ");
         }

      }
   }

   /**
    * Called on hang-up and on the final disconnect so that the speakerphone is switched off.
    */
   private void stopSpeakerphone() {
      if (this.audioManager != null && this.audioManager.isSpeakerphoneOn()) {
         this.audioManager.setSpeakerphoneOn(false);
      }

   }

   /**
    * Sends the tone inband on the current call. Once the pad text has 31 or more characters, no
    * more tones are sent, though the digit stays in the buffer and on screen. Exceptions from the
    * call are printed and swallowed.
    */
   private void sendDtmf(String digits) {
      if (!TextUtils.isEmpty(digits)) {
         String input = this.numberInput.getText();
         LogHelper.logPlain("SipApp", "sendDtmfParam " + input);
         if (input != null && input.length() >= 31) {
            LogHelper.logPlain("SipApp", "sendDtmfParam two frequent quit");
            return;
         }

         MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
         if (call != null) {
            try {
               call.sendDtmfInband(String.valueOf(digits));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Picks the accept flow by how many calls SipApp holds; with zero calls nothing happens.
    */
   private void acceptCallByCount() {
      if (SipApp.getInstance().callCount() == 1) {
         this.handleSingleCall();
      } else if (SipApp.getInstance().callCount() == 2) {
         this.handleTwoCalls();
      } else if (SipApp.getInstance().callCount() >= 3) {
         this.handleThreeOrMoreCalls();
      }

   }

   /**
    * Fills the header from the current call when it is found, and otherwise from sipNumber with no
    * contact id and type 0. Meeting calls hide the avatar and name the inviter by contact name or
    * number. Other calls show the contact name above the number, or the number alone.
    */
   private void updateContactInfo() {
      this.avatarView.setImageResource(R.drawable.sip_contact_default_avator);
      String number = this.sipNumber;
      String contactId = null;
      int contactType = 0;
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         number = call.getNumber();
         contactType = call.getContactType();
         contactId = call.getContactId();
      }

      SmallContact contact = ContactPluginHelper.numberExactMatch(number, contactId, contactType);
      if (call != null && call.isSipMeeting()) {
         this.avatarView.setVisibility(View.GONE);
         this.meetingTitleText.setVisibility(View.VISIBLE);
         this.meetingTitleText.setText(R.string.sip_meeting_invite);
         String inviter;
         if (contact != null) {
            inviter = contact.getName();
         } else {
            inviter = number;
         }

         this.nameText.setText(this.getString(R.string.sip_meeting_title, inviter));
         this.phoneText.setVisibility(View.INVISIBLE);
      } else {
         this.nameText.setText(number);
         this.avatarView.setVisibility(View.VISIBLE);
         if (contact != null) {
            ContactViewHelper.setAvatarByIdAndMobile(contact.getId(), contact.getType(), contact.getPhone(), this.avatarView);
            this.nameText.setText(contact.getName());
            this.phoneText.setText(number);
         }

         // When both texts match after trimming, the second line would repeat the first, so it is
         // hidden.
         if (TextUtils.equals(this.nameText.getText().toString().trim(), this.phoneText.getText().toString().trim())) {
            this.phoneText.setVisibility(View.INVISIBLE);
         }

         this.meetingTitleText.setVisibility(View.INVISIBLE);
      }

   }

   /**
    * If the meeting plugin is busy, its call must be released first; the dialog's action hangs it
    * up and then answers.
    */
   private void handleSingleCall() {
      if (MeetingPluginHelper.isBusy()) {
         this.showMeetingBusyDialog();
      } else {
         this.acceptOnlyOneCall();
      }

   }

   /**
    * Opens the meeting screen only for a meeting call that is confirmed, and finishes this
    * activity so the two screens do not both show the call.
    */
   private void openSipMeetingIfNeeded() {
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         LogHelper.logPlain("skipToSipMeetingActivity", "call is sip meeting " + call.isSipMeeting() + "  call state: " + call.getCallState());
         if (call.isSipMeeting() && call.getCallState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
            if (!this.meetingStarted) {
               this.meetingStarted = true;
               LogHelper.logPlain("skipToSipMeetingActivity", "SipMeetingActivity start");
               // meetingRunning is cleared before launch, and the is_resume flag from this
               // activity's intent is passed on.
               SipMeetingActivity.meetingRunning = false;
               SipMeetingActivity.launch(this, call.getSipMeetingId(), call.getCallId(), this.getIntent().getBooleanExtra("is_resume", false));
               this.finish();
            }

         }
      }
   }

   /**
    * The text depends on whether the meeting plugin's current session is point-to-point. The
    * option runs hangUpMeeting, and its callback answers this call.
    */
   private void showMeetingBusyDialog() {
      CustomAlertDialog dialog = new CustomAlertDialog(this);
      int textRes;
      if (MeetingPluginHelper.currentP2P()) {
         textRes = R.string.video_hangup_call_accept;
      } else {
         textRes = R.string.video_meeting_hangup_call_accept;
      }

      dialog.l(this.getString(textRes), () -> hangUpMeeting());
      dialog.setCancelable(true);
      dialog.show();
   }

   /**
    * Shortcut launch with isCallSelf false and no meeting code or display name.
    */
   public static void startCall(Context context, String number, boolean isCaller, String displayNumber, String callId) {
      startCallDetailed(context, number, isCaller, false, displayNumber, null, null, callId);
   }

   /**
    * No state extra is put, so the screen starts in state 1 unless the call is remote (see
    * updateStateFromRemote). sip_number prefers the number stored on the call: a found call with
    * number "8001" overrides the argument, while a missing call or an empty number keeps the
    * argument.
    */
   public static void startCallDetailed(Context context, String number, boolean isCaller, boolean isCallSelf, String displayNumber, String meetingCode, String displayName, String callId) {
      Intent intent = new Intent(context, SipCallActivity.class);
      intent.putExtra("isCaller", isCaller);
      intent.putExtra("isCallSelf", isCallSelf);
      intent.putExtra("sip_display_number", displayNumber);
      intent.putExtra("sip_meeting_code", meetingCode);
      intent.putExtra("sip_display_name", displayName);
      intent.putExtra("sip_call_id", callId);
      MyCall call = SipApp.getInstance().findCallByCallId(callId);
      String sipNumber;
      if (call != null && !TextUtils.isEmpty(call.getNumber())) {
         sipNumber = call.getNumber();
      } else {
         sipNumber = number;
      }

      intent.putExtra("sip_number", sipNumber);
      context.startActivity(intent);
   }

   /**
    * The 90 000 ms timer is armed only in states 4 and 1. In other states the Runnable exists but
    * is never posted, so later removeCallbacks calls find nothing to remove.
    */
   private void scheduleTimeout() {
      this.autoHangupRunnable = () -> onAutoHangupTimeout();
      if (this.state == 4 || this.state == 1) {
         this.handler.postDelayed(this.autoHangupRunnable, 90000L);
      }

   }

   /**
    * Reopens the call screen for the call that SipApp reports as available. Remote calls start in
    * state 2, or go straight to the meeting screen when they carry a meeting id. For a local call
    * found by number, a start time of zero or less gives state 1, otherwise 2. If that lookup
    * fails, no state is put and readIntentExtras falls back to 1.
    */
   public static void showFromFloatWindow(Context context) {
      MyCall call = SipApp.findAvailableCall(SipApp.getInstance().getCallList());
      if (call == null) {
         LogHelper.logPlain("SipApp", "click float window but not found call");
      } else {
         Intent intent = new Intent(context, SipCallActivity.class);
         int state = 2;
         if (call.isRemoteCall()) {
            intent.putExtra("state", 2);
            if (!TextUtils.isEmpty(call.getSipMeetingId())) {
               SipMeetingActivity.start(context, call.getSipMeetingId(), null);
               return;
            }
         } else if (SipApp.getInstance().getCallByNumber(call.getNumber()) != null) {
            if (SipApp.getInstance().getCallByNumber(call.getNumber()).getCalStartTime() <= 0L) {
               state = 1;
            }

            intent.putExtra("state", state);
         }

         intent.putExtra("sip_number", call.getNumber());
         intent.putExtra("sip_call_id", call.getCallId());
         intent.putExtra("isCaller", call.isCaller);
         // openSipMeetingIfNeeded later forwards is_resume to the meeting screen.
         intent.putExtra("is_resume", true);
         context.startActivity(intent);
      }
   }

   /**
    * Every accept path ends here, so a confirmed meeting call moves to the meeting screen.
    */
   private void onCallAccepted() {
      LogHelper.logPlain("SipApp", "after accept call");
      this.openSipMeetingIfNeeded();
   }

   private void clearDtmf() {
      this.numberInput.clear();
      this.refreshDtmfDisplay();
   }

   /**
    * Flips hold on the current call and disables the button until a hold or unhold response
    * (action 2301 or 2302) re-enables it in onReceiveRemote, so a second tap cannot be sent before
    * the response arrives.
    */
   private void swapHold() {
      LogHelper.logPlain("SipApp", "click swapP2PHold");
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call == null) {
         LogHelper.logPlain("SipApp", "current call is null swap return");
      } else {
         if (call.isCallHold()) {
            call.unHold();
            LogHelper.logPlain("SipApp", "currentCall set unhold");
         } else {
            call.hold();
            LogHelper.logPlain("SipApp", "currentCall set hold");
         }

         this.swapHoldButton.setEnabled(false);
         this.updateHoldButtonAlpha();
      }
   }

   /**
    * Binds the views and their listeners. onCreate runs it after readIntentExtras because
    * updateHoldText reads callId. It also dismisses any float window, since the full screen now
    * shows the call.
    */
   private void initView() {
      this.statusText = (TextView)this.findViewById(R.id.status_text);
      this.avatarView = (HeadImageView)this.findViewById(R.id.contact_avatar);
      this.nameText = (TextView)this.findViewById(R.id.contact_name_text);
      this.phoneText = (TextView)this.findViewById(R.id.contact_phone_text);
      this.contactInfoView = this.findViewById(R.id.contact_info_show);
      this.miniButton = this.findViewById(R.id.sip_call_mini_btn);
      this.dialRootPanel = this.findViewById(R.id.dial_root_panel);
      this.dialPad = new DialPadController(this.dialRootPanel);
      this.receivedCallPanel = this.findViewById(R.id.received_call_panel);
      this.speakerSetting = this.findViewById(R.id.speaker_setting);
      this.silenceSetting = this.findViewById(R.id.slience_setting);
      this.dialNumberPanel = this.findViewById(R.id.dial_number_root_panel);
      this.dialNumberText = (TextView)this.findViewById(R.id.dial_number_text);
      this.speakerIcon = (ImageView)this.findViewById(R.id.speaker_icon);
      this.speakerText = (TextView)this.findViewById(R.id.speaker_text);
      this.speakerSetting.setOnClickListener(view -> onSpeakerClick(view));
      this.updateSpeakerState();
      this.holdSetting = this.findViewById(R.id.hold_setting);
      this.holdSetting.setOnClickListener(view -> onHoldClick(view));
      this.miniButton.setOnClickListener(view -> onMiniClick(view));
      this.silenceSetting = this.findViewById(R.id.slience_setting);
      this.silenceSetting.setOnClickListener(view -> onSilenceClick(view));
      this.dialPad.setDigitListener(digit -> onDialKeyPressed(digit));
      this.hangupButton = this.findViewById(R.id.sip_hangup_btn);
      this.hangupButton.setOnClickListener(view -> onHangupButtonClick(view));
      this.acceptButton = this.findViewById(R.id.sip_received_btn);
      this.acceptButton.setOnClickListener(view -> onAcceptClick(view));
      this.dialPad.setClickListeners(view -> onClearDtmfClick(view), view -> onHangupTapClick(view), view -> onPanelToggleClick(view));
      this.silenceIcon = (ImageView)this.findViewById(R.id.slience_icon);
      this.silenceText = (TextView)this.findViewById(R.id.slience_text);
      this.meetingTitleText = (TextView)this.findViewById(R.id.sip_meeting_title_text);
      this.callingList = (RecyclerView)this.findViewById(R.id.sip_calling_list);
      // Vertical list (orientation 1) of all calls; updateConfirmedUi shows it only when two or
      // more calls are confirmed.
      this.callingList.setLayoutManager(new LinearLayoutManager(this, 1, false));
      this.callingList.setHasFixedSize(false);
      this.swapHoldButton = this.findViewById(R.id.sip_p2p_swap_hold);
      this.holdStatusText = (TextView)this.findViewById(R.id.sip_p2p_hold_status);
      this.swapHoldButton.setOnClickListener(view -> onSwapHoldClick(view));
      this.volteHintText = (TextView)this.findViewById(R.id.volte_textview_support);
      this.updateHoldText();
      this.dismissFloatWindow();
   }

   /**
    * Opens the output choices anchored to the speaker control; the choice comes back through
    * onAudioOutputSelected.
    */
   private void showBluetoothMenu() {
      LogHelper.logPlain("SipApp", "displayMenusWithBluetooth");
      SipPopupWindows.INSTANCE.showOutputSelector(this, this.speakerSetting, output -> onAudioOutputSelected(output), false);
   }

   /**
    * Flips the pad. The multi-call hold control is faded only when several calls are confirmed;
    * with exactly one, the single swap button is hidden or shown at once, without fading.
    */
   private void togglePanel() {
      boolean shown;
      if (!this.dialPadShown) {
         shown = true;
      } else {
         shown = false;
      }

      this.dialPadShown = shown;
      if (this.dialPadShown) {
         this.fadeIn(this.dialNumberText);
         this.fadeIn(this.dialNumberPanel);
         this.fadeOut(this.speakerSetting);
         this.fadeOut(this.silenceSetting);
         if (SipApp.getInstance().confirmedCallCount() > 1) {
            this.fadeOut(this.holdSetting);
         } else if (SipApp.getInstance().confirmedCallCount() == 1) {
            this.swapHoldButton.setVisibility(View.INVISIBLE);
         }
      } else {
         this.fadeOut(this.dialNumberText);
         this.fadeOut(this.dialNumberPanel);
         this.fadeIn(this.speakerSetting);
         this.fadeIn(this.silenceSetting);
         if (SipApp.getInstance().confirmedCallCount() > 1) {
            this.fadeIn(this.holdSetting);
         } else if (SipApp.getInstance().confirmedCallCount() == 1) {
            this.swapHoldButton.setVisibility(View.VISIBLE);
         }
      }

   }

   /**
    * Answers the current call without touching the others, then cancels the auto hang-up and
    * checks for a meeting hand-off.
    */
   private void acceptOnlyOneCall() {
      this.stopRingSound();
      LogHelper.logPlain("SipApp", "acceptOnlyOneCall");
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      SipApp.getInstance().callAccept(call);
      this.handler.removeCallbacks(this.autoHangupRunnable);
      this.onCallAccepted();
   }

   /**
    * Acts only on local calls. Muting stops sending audio, and unmuting rebuilds the transmit
    * path.
    */
   private void toggleSilence() {
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         if (!call.isRemoteCall()) {
            // XOR with true inverts the flag.
            call.setSlienceMode(call.isSlienceMode() ^ true);
            if (call.isSlienceMode()) {
               call.stopAudioTransmit();
            } else {
               call.rebuidAudioTransmit();
            }

            this.updateSilenceState();
         }
      }
   }

   /**
    * Returns the first call in list order that is confirmed, or null if there is none.
    */
   private MyCall findConfirmedCall() {
      Iterator iterator = SipApp.getInstance().getCallList().iterator();

      MyCall call;
      do {
         if (!iterator.hasNext()) {
            call = null;
            break;
         }

         call = (MyCall)iterator.next();
      } while(call.getCallState() != pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);

      return call;
   }

   /**
    * Acts only for local calls or when the call is gone, and never with a wired headset plugged
    * in. With Bluetooth the user picks from a menu; otherwise earpiece (1) and speaker (2) swap
    * and any other route is left alone. The icon is refreshed 200 ms later from the route read at
    * that moment.
    */
   private void toggleSpeaker() {
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call == null || !call.isRemoteCall()) {
         if (!this.isHeadsetPlugged()) {
            if (AudioRouteUtil.isBluetoothHeadsetConnected(this)) {
               this.showBluetoothMenu();
            } else {
               int route = AudioRouteUtil.getAudioRoute(this);
               LogHelper.logPlain("DeviceUtil", "audioOutputDevice = " + route);
               if (route == 1) {
                  AudioRouteUtil.setAudioRoute(this, 2);
               } else if (route == 2) {
                  AudioRouteUtil.setAudioRoute(this, 1);
               }

               this.handler.postDelayed(() -> updateSpeakerState(), 200L);
            }
         }
      }
   }

   /**
    * Looks at the first confirmed call. A meeting gets one option, ending the meeting call and
    * answering; any other call gets hang-up-and-answer and hold-and-answer options. With no
    * confirmed call, nothing is shown.
    */
   private void handleTwoCalls() {
      LogHelper.logPlain("SipApp", "handleAcceptTwoCall");
      MyCall call = this.findConfirmedCall();
      if (call == null) {
         LogHelper.logPlain("SipApp", "not found confirmed call");
      } else if (call.isSipMeeting()) {
         CustomAlertDialog dialog = new CustomAlertDialog(this);
         // 挂断当前电话会议并接听 means "hang up the current conference call and answer".
         dialog.l("挂断当前电话会议并接听", () -> acceptMeetingCall(call));
         dialog.setCancelable(true);
         dialog.show();
      } else {
         String name = this.getDisplayName(call);
         LogHelper.logPlain("SipApp", "confirmedCall : " + call.getRemoteUri() + " show action menu");
         CustomAlertDialog dialog = new CustomAlertDialog(this);
         dialog.l(this.getString(R.string.sip_hangup_call_accept, name), () -> hangupAndAcceptCall(call, name));
         dialog.l(this.getString(R.string.sip_hold_call_accept, name), () -> holdAndAcceptCall(call));
         dialog.setCancelable(true);
         dialog.show();
      }

   }

   /**
    * Drawn in state 4; unlike the connected panel, the pad's exit button stays hidden here.
    */
   private void updateRingingUi() {
      this.statusText.setText(R.string.is_ringing);
      this.dialRootPanel.setVisibility(View.VISIBLE);
      this.dialRootPanel.findViewById(R.id.dial_exit_btn).setVisibility(View.INVISIBLE);
      this.miniButton.setVisibility(View.VISIBLE);
      if (this.isCaller) {
         MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
         if (call != null) {
            call.isSipMeeting();
         }

      }
   }

   /**
    * A call to one's own number is ended after one second through disconnectSelfCall.
    */
   private void scheduleAutoHangupCheck() {
      if (this.isCallSelf) {
         this.handler.postDelayed(() -> disconnectSelfCall(), 1000L);
      }

   }

   /**
    * Starts the duration ticker and takes the wake lock. With two or more confirmed calls, the
    * contact header gives way to the call list and the multi-call hold control. Otherwise the
    * single swap button is used, and it is hidden for a remote call not yet accepted.
    */
   private void updateConfirmedUi() {
      this.updateTimer();
      DeviceUtil.acquireWakeLock(this, wakeLock);
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      this.miniButton.setVisibility(View.VISIBLE);
      this.dialRootPanel.setVisibility(View.VISIBLE);
      this.dialRootPanel.findViewById(R.id.dial_exit_btn).setVisibility(View.VISIBLE);
      if (!this.isCaller) {
         this.receivedCallPanel.setVisibility(View.INVISIBLE);
      }

      if (SipApp.getInstance().confirmedCallCount() >= 2) {
         this.statusText.setVisibility(View.INVISIBLE);
         this.callingList.setVisibility(View.VISIBLE);
         this.contactInfoView.setVisibility(View.INVISIBLE);
         this.holdSetting.setVisibility(View.VISIBLE);
         this.swapHoldButton.setVisibility(View.INVISIBLE);
         if (this.callingAdapter == null) {
            this.callingAdapter = new CallingAdapter();
            this.callingList.setAdapter(this.callingAdapter);
         }
      } else {
         this.statusText.setVisibility(View.VISIBLE);
         this.callingList.setVisibility(View.GONE);
         this.contactInfoView.setVisibility(View.VISIBLE);
         this.holdSetting.setVisibility(View.INVISIBLE);
         this.swapHoldButton.setVisibility(View.VISIBLE);
         if (call != null && call.isRemoteCall()) {
            this.dialRootPanel.findViewById(R.id.dial_exit_btn).setVisibility(View.INVISIBLE);
            if (!call.isRemoteCallIsAccepted()) {
               this.swapHoldButton.setVisibility(View.INVISIBLE);
            }
         }
      }

      if (SipApp.getInstance().callCount() == 1) {
         this.updateHoldText();
      }

   }

   /**
    * Action 3071 for the current call sets state 2 and redraws without checking the call's state
    * in SipApp.
    */
   private void onSipAccept(EcpSipTransMessage message) {
      if (message != null && TextUtils.equals(this.callId, message.getCallId())) {
         LogHelper.logPlain("SipApp", "sip accept call id " + message.getCallId());
         this.state = 2;
         this.handler.removeCallbacks(this.autoHangupRunnable);
         this.updateConfirmedUi();
         this.stopRingSound();
      }

   }

   /**
    * Reads the first confirmed call, which may differ from the current call when several are
    * connected. A held call gets full opacity, an unheld one half.
    */
   private void updateHoldButtonAlpha() {
      MyCall call = this.findConfirmedCall();
      if (call != null) {
         if (call.isCallHold()) {
            this.swapHoldButton.setAlpha(1.0F);
         } else {
            this.swapHoldButton.setAlpha(0.5F);
         }

      }
   }

   /**
    * Only a remote call whose id matches callId is hung up here; other calls with that id are left
    * alone.
    */
   private void onRemoteHangup(EcpSipTransMessage message) {
      if (message != null && TextUtils.equals(this.callId, message.getCallId())) {
         LogHelper.logPlain("SipApp", "sip remote hangup call id " + message.getCallId());
         MyCall call = SipApp.getInstance().findCallByCallId(message.getCallId());
         if (call != null && call.isRemoteCall()) {
            this.hangupCurrent();
         }

      }
   }

   /**
    * Makes another call current. state becomes 2 only when that call is confirmed; otherwise
    * the previous state is kept.
    */
   private void switchCallId(String newCallId) {
      this.callId = newCallId;
      this.stopRingSound();
      this.handler.removeCallbacks(this.autoHangupRunnable);
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null && call.getCallState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
         this.state = 2;
      }

   }

   /**
    * Lists one item per active confirmed call; each item hangs that call up and accepts the
    * call matching sipNumber. Nothing is shown unless at least two calls are confirmed.
    */
   private void handleThreeOrMoreCalls() {
      LogHelper.logPlain("SipApp", "handleThreeMoreCall");
      if (SipApp.getInstance().confirmedCallCount() >= 2) {
         CustomAlertDialog dialog = new CustomAlertDialog(this);
         // Looked up once, so every item answers this same call, which may be null.
         MyCall acceptCall = SipApp.getInstance().findCallByNumber(this.sipNumber);
         Iterator iterator = SipApp.getInstance().getCallList().iterator();

         while(iterator.hasNext()) {
            MyCall call = (MyCall)iterator.next();
            if (call.isActive() && call.getCallState() == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
               String name = this.getDisplayName(call);
               // Each label has two lines: the hang-up-and-answer text, then the call's held or
               // connected status.
               StringBuffer buffer = (new StringBuffer(this.getString(R.string.sip_hangup_call_accept, name))).append("\n");
               int statusRes;
               if (call.isCallHold()) {
                  statusRes = R.string.sip_status_hold;
               } else {
                  statusRes = R.string.sip_status_confirmed;
               }

               String itemText = buffer.append(this.getString(statusRes)).toString();
               dialog.l(itemText, () -> hangupAndSwitchCall(call, acceptCall, name));
            }
         }

         dialog.setCancelable(true);
         dialog.show();
      }

   }

   /**
    * The delete key shows only while there is text.
    */
   private void refreshDtmfDisplay() {
      String input = this.numberInput.getText();
      this.dialNumberText.setText(input);
      if (TextUtils.isEmpty(input)) {
         this.dialPad.hideButton(this.dialPad.getDeleteButton());
      } else {
         this.dialPad.showButton(this.dialPad.getDeleteButton());
      }

   }

   /**
    * Picks the label from the current call's hold flag, then syncs the button opacity.
    */
   private void updateHoldText() {
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         if (call.isCallHold()) {
            this.holdStatusText.setText(R.string.sip_revert_text);
         } else {
            this.holdStatusText.setText(R.string.sip_hold_text);
         }

         this.updateHoldButtonAlpha();
      }
   }

   /**
    * Stops playback and releases both shared stream ids, resetting them to -1, so any instance can
    * silence a sound that another started.
    */
   private void stopRingSound() {
      DtmfPlayer.stop();
      DtmfPlayer.release(ringBackStreamId);
      ringBackStreamId = -1;
      DtmfPlayer.stop();
      DtmfPlayer.release(incomingRingStreamId);
      incomingRingStreamId = -1;
   }

   private void hangupCurrentOnClick() {
      this.hangupCurrent();
   }

   /**
    * State 5 notice; the text says a designated number was set for dialing and asks the user to
    * watch for the incoming call.
    */
   private void updateRemoteDialUi() {
      this.statusText.setText("您已设置指定号码拨号，请注意接听");
      this.miniButton.setVisibility(View.VISIBLE);
      this.dialRootPanel.setVisibility(View.VISIBLE);
   }

   private void dismissFloatWindow() {
      AVFloatWindowManager.getInstance().dismissWindow();
   }

   /**
    * As caller it shows ringing. As callee it shows the answer panel and starts the incoming ring,
    * stopping any current DtmfPlayer sound first.
    */
   private void updateWaitingUi() {
      if (this.isCaller) {
         this.statusText.setText(R.string.is_ringing);
         this.dialRootPanel.setVisibility(View.VISIBLE);
         this.miniButton.setVisibility(View.VISIBLE);
      } else {
         this.statusText.setText(R.string.sip_wait_accept);
         this.miniButton.setVisibility(View.VISIBLE);
         this.receivedCallPanel.setVisibility(View.VISIBLE);
         DtmfPlayer.stop();
         incomingRingStreamId = DtmfPlayer.play(R.raw.incoming_ring, 0x000A);
      }

   }

   /**
    * Callback after the meeting plugin has hung up its call: answers this call and redraws.
    */
   private void onMeetingHangupDone(Void result) {
      this.acceptOnlyOneCall();
      this.updateByState();
   }

   private void hangUpMeeting() {
      MeetingPluginHelper.hangUpCurrentCall(result -> onMeetingHangupDone(result));
   }

   /**
    * When the animation starts, the view is made visible at full opacity; it then fades to 0 over
    * 200 ms and ends INVISIBLE, so it no longer takes touches.
    */
   private void fadeOut(View view) {
      if (view != null) {
         ViewPropertyAnimator animator = view.animate().alpha(0.0F).setDuration(200L);
         animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
               view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animation) {
               view.setVisibility(View.VISIBLE);
               view.setAlpha(1.0F);
            }
         });
         animator.start();
      }
   }

   /**
    * Applies the chosen route and reads it again 300 ms later to update the control.
    */
   private Unit onAudioOutputSelected(Integer output) {
      AudioRouteUtil.setAudioRoute(this, output);
      this.handler.postDelayed(() -> updateSpeakerState(), 300L);
      return null;
   }

   /**
    * Counterpart of fadeOut: the view is visible at zero opacity when the animation starts, then
    * rises to 1 over 200 ms and stays visible.
    */
   private void fadeIn(View view) {
      if (view != null) {
         ViewPropertyAnimator animator = view.animate().alpha(1.0F).setDuration(200L);
         animator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
               view.setVisibility(View.VISIBLE);
               view.setAlpha(0.0F);
            }
         });
         animator.start();
      }
   }

   /**
    * Clears meetingRunning, and for a remote meeting call joins and queries that meeting first. It
    * then ends the call with code 487, answers the call matching sipNumber and makes it current.
    */
   private void acceptMeetingCall(MyCall call) {
      SipMeetingActivity.meetingRunning = false;
      if (call.isRemoteCall() && call.isSipMeeting()) {
         String meetingId = call.getSipMeetingId();
         SipMeetingRequests.joinMeeting(meetingId);
         SipMeetingRequests.queryMeetingInfo(meetingId);
      }

      SipApp.getInstance().callHangUp(call, 487);
      this.stopRingSound();
      this.handler.removeCallbacks(this.autoHangupRunnable);
      MyCall acceptCall = SipApp.getInstance().findCallByNumber(this.sipNumber);
      if (acceptCall != null) {
         SipApp.getInstance().callAccept(acceptCall);
         this.switchCallId(acceptCall.getCallId());
      }

      LogHelper.logPlain("SipApp", "hangup : " + call.getRemoteUri() + "   accept : " + (acceptCall != null ? acceptCall.getRemoteUri() : null));
      this.updateByState();
      this.onCallAccepted();
   }

   /**
    * First option of the two-call dialog; it works like acceptMeetingCall without the meeting
    * requests, plus a toast naming the ended call.
    */
   private void hangupAndAcceptCall(MyCall call, String name) {
      SipApp.getInstance().callHangUp(call, 487);
      this.stopRingSound();
      this.handler.removeCallbacks(this.autoHangupRunnable);
      ToastUtil.showToast(this.getContext(), name + "结束通话");
      MyCall acceptCall = SipApp.getInstance().findCallByNumber(this.sipNumber);
      if (acceptCall != null) {
         SipApp.getInstance().callAccept(acceptCall);
         this.switchCallId(acceptCall.getCallId());
      }

      LogHelper.logPlain("SipApp", "hangup : " + call.getRemoteUri() + "   accept : " + (acceptCall != null ? acceptCall.getRemoteUri() : null));
      this.updateByState();
      this.onCallAccepted();
   }

   /**
    * Plugging in a wired headset turns the speakerphone off and refreshes the control.
    */
   @Override
   protected void onHeadsetPlugChanged(boolean plugged) {
      super.onHeadsetPlugChanged(plugged);
      if (plugged && this.audioManager.isSpeakerphoneOn()) {
         this.audioManager.setSpeakerphoneOn(false);
         this.updateSpeakerState();
      }
   }

   /**
    * Called on each resume; when SipApp holds no calls there is nothing to show, so the screen
    * closes.
    */
   protected void finishIfNoCalls() {
      this.setHideBar();
      if (SipApp.getInstance().callCount() == 0) {
         LogHelper.logPlain("SipApp", "onResume SipApp.getInstance().callCount() == 0 finish");
         this.finish();
      }

   }

   /**
    * SipApp swaps which call is held and returns the id to make current, or null to keep the
    * current one; the screen is redrawn either way.
    */
   public void swapCallHold() {
      String swappedCallId = SipApp.getInstance().swapCallHoldState();
      if (swappedCallId != null) {
         this.switchCallId(swappedCallId);
      }

      this.updateByState();
   }

   /**
    * Label priority: the meeting string, then the number for remote calls, then the contact name,
    * then the call's name, then its number. A null call gives an empty string.
    */
   public String getDisplayName(MyCall call) {
      if (call == null) {
         return "";
      }

      if (call.isSipMeeting()) {
         return this.getString(im.yixin.qiye.R.string.sip_meeting);
      }

      if (call.isRemoteCall()) {
         return call.getNumber();
      }

      SmallContact contact = ContactPluginHelper.numberExactMatch(call.getNumber(), call.getContactId(), call.getContactType());
      if (contact != null) {
         return contact.getName();
      }

      return !TextUtils.isEmpty(call.getName()) ? call.getName() : call.getNumber();
   }

   /**
    * After the state-specific part, the silence and VoLTE hints always refresh, so states 3 and -1
    * do only that. States 1 and 2 may hand over to the meeting screen.
    */
   protected void updateByState() {
      LogHelper.logPlain("skipToSipMeetingActivity", "updateByState = " + this.state);
      switch(this.state) {
      case 1:
         this.updateWaitingUi();
         this.updateContactInfo();
         this.openSipMeetingIfNeeded();
         break;
      case 2:
         this.updateConfirmedUi();
         this.updateContactInfo();
         this.stopRingSound();
         this.openSipMeetingIfNeeded();
         break;
      case 4:
         this.updateRingingUi();
         this.updateContactInfo();
         break;
      case 5:
         this.updateRemoteDialUi();
         this.updateContactInfo();
      }

      this.updateSilenceState();
      this.updateVolteHint();
   }

   /**
    * Back is ignored; the screen closes only through its own finish calls.
    */
   @Override
   public void onBackPressed() {
   }

   /**
    * A confirmed call on which this side is the caller goes to state 4, otherwise to 2; a null
    * call also gives 2.
    */
   @Override
   public void onConfirmed(MyCall call, CallInfo info) {
      this.stopRingSound();
      if (call != null && call.isCaller) {
         this.state = 4;
      } else {
         this.state = 2;
      }

      this.updateByState();
   }

   /**
    * Order matters here. The observer is registered first. readIntentExtras sets callId and state
    * before initView and updateByState use them. scheduleTimeout reads the state just drawn.
    * openSipMeetingIfNeeded runs last because it may finish the activity.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_sip_call);
      this.checkPermissions();
      ++instanceCount;
      SipApp.getInstance().addSipObserver(this);
      this.readIntentExtras();
      this.initView();
      this.updateContactInfo();
      this.updateByState();
      this.scheduleAutoHangupCheck();
      this.setHideBar();
      this.scheduleTimeout();
      this.requestAudioFocus();
      this.openSipMeetingIfNeeded();
   }

   /**
    * Undoes what onCreate set up: pending callbacks, ring sounds, audio focus, the observer and
    * the instance count.
    */
   @Override
   protected void onDestroy() {
      this.handler.removeCallbacks(this.autoHangupRunnable);
      this.handler.removeCallbacks(this.timerRunnable);
      this.stopRingSound();
      if (this.audioManager != null && this.audioFocusListener != null) {
         this.audioManager.abandonAudioFocus(this.audioFocusListener);
      }
      SipApp.getInstance().removeSipObserver(this);
      --instanceCount;
      super.onDestroy();
   }

   /**
    * Only the current call matters. If no calls remain, the screen closes in state 3; if one
    * remains, it becomes current, so dropping the current one of two calls moves callId to list
    * item 0. Disconnects of other calls only redraw.
    */
   @Override
   public void onDisconnect(MyCall call, int code) {
      this.stopRingSound();
      LogHelper.logPlain("SipApp", "onDisconnect call : " + (call != null ? call.getRemoteUri() : null));
      if (TextUtils.equals(call != null ? call.getCallId() : null, this.callId)) {
         if (SipApp.getInstance().callCount() == 0) {
            this.handler.removeCallbacks(this.timerRunnable);
            this.state = 3;
            LogHelper.logPlain("SipApp", this + " onDisconnect SipApp.getInstance().callCount() == 0 finish ");
            this.stopSpeakerphone();
            this.finish();
         } else if (SipApp.getInstance().callCount() == 1 && SipApp.getInstance().getCallList() != null && SipApp.getInstance().getCallList().size() > 0) {
            this.switchCallId(SipApp.getInstance().getCallList().get(0).getCallId());
            LogHelper.logPlain("SipApp", "change callid = " + this.callId);
         }

         // 通话结束 means the call ended; the toast shows only while the screen is in the foreground.
         if (this.isForeground) {
            ToastUtil.showToast(this.getContext(), "通话结束");
         }
      }

      this.updateByState();
   }

   @Override
   public void onIncomingCall(OnIncomingCallParam param, MyCall call) {
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.setHideBar();
   }

   /**
    * Dispatches on the action code; a null remote and unknown actions are ignored.
    */
   @Override
   public void onReceiveRemote(Remote remote) {
      if (remote != null) {
         switch(remote.getAction()) {
         case 2301:
         case 2302:
            // Hold and unhold responses update the call through EcpSip, then the UI redraws and
            // the swap button, disabled by swapHold, is enabled again.
            if (remote.getAction() == 2301) {
               EcpSip.getInstance().onGetHoldResp(remote);
            } else if (remote.getAction() == 2302) {
               EcpSip.getInstance().onGetUnHoldResp(remote);
            }

            this.updateByState();
            this.swapHoldButton.setEnabled(true);
            this.updateHoldButtonAlpha();
            break;
         case 3071:
            if (remote.getBody() instanceof EcpSipTransMessage) {
               this.onSipAccept((EcpSipTransMessage)remote.getBody());
            }
            break;
         case 3072:
            if (remote.getBody() instanceof EcpSipTransMessage) {
               this.onRemoteHangup((EcpSipTransMessage)remote.getBody());
            }
            break;
         case 3075:
            if (remote.getBody() instanceof EcpSipTransMessage) {
               EcpSipTransMessage body = (EcpSipTransMessage)remote.getBody();
               LogHelper.logPlain("ring", "sendRole: " + body.getSenderRole());
               // For a remote call, sender role "1" marks it accepted. For any other call, code
               // 180 starts the looping ring-back, and 183 stops the sounds and blocks later
               // ring-backs.
               MyCall call = SipApp.getInstance().findCallByCallId(body.getCallId());
               if (call != null && call.isRemoteCall()) {
                  if ("1".equals(body.getSenderRole())) {
                     call.setRemoteCallIsAccepted(true);
                  }
               } else if (body.getCode() == 180) {
                  if (this.earlyMediaReceived) {
                     // This return leaves onReceiveRemote entirely; nothing follows the switch, so
                     // only the ring-back is skipped.
                     return;
                  }

                  DtmfPlayer.stop();
                  ringBackStreamId = DtmfPlayer.playLoop(R.raw.ring_back);
               } else if (body.getCode() == 183) {
                  this.earlyMediaReceived = true;
                  this.stopRingSound();
               }
            }
            break;
         case 3076:
            this.updateContactInfo();
            break;
         case 3082:
            // Another screen has handled the call; an instance in the foreground ignores the
            // action.
            if (!this.isForeground) {
               LogHelper.logPlain("SipApp", "other handle close this sip call activity");
               this.finish();
            }
            break;
         case 3089:
            LogHelper.logPlain("skipToSipMeetingActivity", "received ACT_UI_SIP_TRANSFER_MEETING");
            this.openSipMeetingIfNeeded();
            break;
         case 3109:
            if (remote.getBody() instanceof EcpSipTransMessage) {
               EcpSipTransMessage body = (EcpSipTransMessage)remote.getBody();
               MyCall call = SipApp.getInstance().findCallByCallId(body.getCallId());
               // A null call still redraws: updateStateFromRemote ignores null, so the state stays
               // as it was.
               if (call == null || call.isRemoteCall()) {
                  this.updateStateFromRemote(call);
                  this.updateByState();
               }
            }
            break;
         case 3110:
            this.finish();
            break;
         case 3112:
            this.updateSpeakerState();
         }

      }
   }

   @Override
   public void onRegStateChange(AccountInfo info, int code, String reason, long expiration) {
   }

   @Override
   protected void onResume() {
      super.onResume();
      this.finishIfNoCalls();
   }

   /**
    * Retries the meeting hand-off once audio starts.
    */
   @Override
   public void onStartAudio(MyCall call, OnCallMediaStateParam param) {
      LogHelper.logPlain("SipApp", "on Start Audio");
      this.openSipMeetingIfNeeded();
   }

   /**
    * Ends the current call with code 487. If any call remains, the first one becomes current with
    * the state forced to 2, and a remote meeting call there closes this screen. With no calls left
    * it shows a toast, sends actions 3110 and 3111 and closes.
    */
   protected void hangupCurrent() {
      this.stopSpeakerphone();
      MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
      if (call != null) {
         LogHelper.logPlain("SipApp", "hangup 挂断 number = " + call.getNumber());
         SipApp.getInstance().callHangUp(call, 487);
         if (SipApp.getInstance().getCallList() != null && !SipApp.getInstance().getCallList().isEmpty()) {
            MyCall nextCall = SipApp.getInstance().getCallList().get(0);
            if (nextCall != null) {
               this.switchCallId(nextCall.getCallId());
               this.state = 2;
               if (nextCall.isSipMeeting() && nextCall.isRemoteCall()) {
                  this.finish();
                  return;
               }
            }
         }
      }

      if (SipApp.getInstance().callCount() == 0) {
         LogHelper.logPlain("SipApp", this + " SipApp.getInstance().callCount()  == 0 finish");
         ToastUtil.showToast(this.getContext(), "通话结束");
         RemoteSender.sendWithBody(3000, 3110, null);
         RemoteSender.sendWithBody(3000, 3111, null);
         this.finish();
      } else if (this.state == 1) {
         LogHelper.logPlain("SipApp", this + " mState == STATE_RINGING) finish");
         this.finish();
      } else {
         this.updateByState();
      }
   }

   @Override
   protected AppScenePermission getPluginHelper() {
      return AccountUtils.permissions.sipCallScene();
   }

   /**
    * Runs while the state is 2 and the call exists, posting itself again every second; any other
    * state or a missing call stops the loop. Remote calls show the answering number, held calls a
    * hold label, and other calls the elapsed time: a start 65 400 ms ago gives formatDuration(65),
    * and a start in the future is clamped to 0.
    */
   public void updateTimer() {
      if (this.state == 2) {
         MyCall call = SipApp.getInstance().findCallByCallId(this.callId);
         if (call != null) {
            if (call.isRemoteCall()) {
               String remoteNumber = EcpSip.getInstance().findRemotePhoneNumber();
               if (TextUtils.isEmpty(remoteNumber)) {
                  this.statusText.setText("接听中");
               } else {
                  // The text reads "answering with number" followed by the number.
                  this.statusText.setText("正在使用" + remoteNumber + "号码接听");
               }

               if (SipApp.getInstance().callCount() == 1) {
                  this.swapHoldButton.setVisibility(View.VISIBLE);
               }
            } else if (call.isCallHold()) {
               this.statusText.setText(R.string.sip_status_hold);
            } else {
               long elapsed = System.currentTimeMillis() - call.getCalStartTime();
               if (elapsed < 0L) {
                  elapsed = 0L;
               }

               this.statusText.setText(DateUtil2.formatDuration((int)(elapsed / 1000L)));
            }

            // The call list shows durations for each call, so it is rebound on each tick.
            if (this.callingAdapter != null) {
               this.callingAdapter.notifyDataSetChanged();
            }

            // refresh the call duration every second
            this.handler.removeCallbacks(this.timerRunnable);
            this.handler.postDelayed(this.timerRunnable, 1000L);
         }
      }
   }

   /**
    * Shown when a required permission is missing; its button hangs up and closes the screen.
    */
   @Override
   protected void showPermissionDialog() {
      DialogHelper.showAlert(this, R.string.permission_dialog_title, R.string.sip_permission_hint, R.string.iknow, false, view -> onHangupDialogClick(view));
   }

   /**
    * Holds the three text views of one call row.
    */
   private class CallingViewHolder extends RecyclerView.ViewHolder {
      public TextView nameText;
      public TextView numberText;
      public TextView statusText;
      public View itemView;

      public CallingViewHolder(@NonNull View view) {
         super(view);
         this.itemView = view;
         this.nameText = (TextView)view.findViewById(R.id.call_item_name_text);
         this.numberText = (TextView)view.findViewById(R.id.call_item_sipnumber_text);
         this.statusText = (TextView)view.findViewById(R.id.call_item_status_text);
      }
   }

   /**
    * Rows are the calls in SipApp's list and are rebound on each timer tick; the count comes from
    * callCount, and each position indexes getCallList.
    */
   private class CallingAdapter extends RecyclerView.Adapter<CallingViewHolder> {
      private LayoutInflater inflater;

      @Override
      public void onBindViewHolder(@NonNull CallingViewHolder holder, int position) {
         MyCall call = SipApp.getInstance().getCallList().get(position);
         if (call != null) {
            // Rows are recycled, so the old click listener is cleared before a held row gets a new
            // one.
            holder.itemView.setOnClickListener(null);
            String name = SipCallActivity.this.getDisplayName(call);
            holder.nameText.setText(name);
            holder.numberText.setText(NumberInputBuffer.formatDigits(call.getNumber()));
            if (call.isCallHold()) {
               holder.statusText.setText(R.string.sip_status_hold);
               // Tapping a held row swaps which call is held; it is traced as "Swap" in state 2.
               holder.itemView.setOnClickListener(view -> {
                  SipCallActivity.this.swapCallHold();
                  if (SipCallActivity.this.state == 2) {
                     Map traceParams = new HashMap();
                     traceParams.put("DuringCallOperation", "Swap");
                     TracePluginHelper.traceClick(view, "CallOperation", traceParams);
                  }

               });
            } else {
               // Clamped at zero as in updateTimer; for example, 125 000 ms elapsed shows
               // formatDuration(125).
               long elapsed = System.currentTimeMillis() - call.getCalStartTime();
               long duration = elapsed;
               if (elapsed < 0L) {
                  duration = 0L;
               }

               holder.statusText.setText(DateUtil2.formatDuration((int)(duration / 1000L)));
            }

            // Held rows use the half-alpha text color.
            if (call.isCallHold()) {
               holder.nameText.setTextColor(SipCallActivity.this.getResources().getColor(R.color.sip_dial_calling_button_text_color_half_aplha));
               holder.statusText.setTextColor(SipCallActivity.this.getResources().getColor(R.color.sip_dial_calling_button_text_color_half_aplha));
            } else {
               holder.nameText.setTextColor(SipCallActivity.this.getResources().getColor(R.color.sip_dial_calling_button_text_color));
               holder.statusText.setTextColor(SipCallActivity.this.getResources().getColor(R.color.sip_dial_calling_button_text_color));
            }

         }
      }

      @Override
      @NonNull
      public CallingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         // The inflater is created on first use and reused after that.
         if (this.inflater == null) {
            this.inflater = LayoutInflater.from(SipCallActivity.this.getContext());
         }

         return new CallingViewHolder(this.inflater.inflate(R.layout.view_sip_calling_item, parent, false));
      }

      @Override
      public int getItemCount() {
         return SipApp.getInstance().callCount();
      }
   }
}
