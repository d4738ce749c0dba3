/*
 * Bridges the app-facing meeting API to the engine behind BaseService. On the way out, start and
 * join are turned into JSON by toJson and sent through send, while info and leave call
 * invokeMethod directly; FlutterResult carries each reply to the caller's callback. On the way in,
 * onIncomingMethodCall updates the cached status and passes it to every registered listener. It
 * also forwards injected menu clicks to the single click listener and launches the meeting screen.
 * Any other method goes to the base class. The cached status is what connects the incoming calls
 * to getMeetingStatus.
 */
package com.netease.yunxin.kit.meeting.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.netease.yunxin.kit.meeting.impl.model.MeetingInfoImpl;
import com.netease.yunxin.kit.meeting.loader.IFlutterMessenger;
import com.netease.yunxin.kit.meeting.sdk.NECallback;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEJoinMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingInfo;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingOnInjectedMenuItemClickListener;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingService;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatus;
import com.netease.yunxin.kit.meeting.sdk.NEMeetingStatusListener;
import com.netease.yunxin.kit.meeting.sdk.NEStartMeetingOptions;
import com.netease.yunxin.kit.meeting.sdk.NEStartMeetingParams;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMeetingMenuItem;
import com.netease.yunxin.kit.meeting.sdk.menu.NEMenuClickInfo;
import com.netease.yunxin.kit.meeting.sdk.menu.NESingleStateMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Meeting service: start and join go to the engine as JSON; the engine reports status changes,
 * menu clicks and asks for the meeting screen through incoming calls.
 */
public class MeetingServiceInstance extends BaseService implements NEMeetingService {
    /**
     * A copy-on-write set lets listeners be added or removed from another thread, or from inside a
     * callback, while the status loop iterates over a snapshot. Duplicates collapse into one
     * entry.
     */
    private final Set<NEMeetingStatusListener> statusListeners = new CopyOnWriteArraySet<>();
    /**
     * Written only by the incoming status call and read by getMeetingStatus, possibly on another
     * thread, hence volatile. It reads IDLE until the first status arrives.
     */
    private volatile NEMeetingStatus status = NEMeetingStatus.MEETING_STATUS_IDLE;
    /**
     * Holds a single listener: a new one replaces the old, and null stops click forwarding.
     */
    private NEMeetingOnInjectedMenuItemClickListener menuItemClickListener;

    @Override
    protected String getServiceName() {
        return "meeting";
    }

    /**
     * Builds {meetingNum, displayName, tag, subject or password, options:{...}}. A null params or
     * options just leaves those keys out, so toJson(null, null) gives {}. JSONObject.put with a
     * null value drops the key, so a null displayName is simply absent.
     */
    private static JSONObject toJson(NEMeetingParams params, NEMeetingOptions options) throws JSONException {
        JSONObject json = new JSONObject();
        if (params != null) {
            json.put("meetingNum", params.meetingNum);
            json.put("displayName", params.displayName);
            json.put("tag", params.tag);
            // Start params add a subject and join params a password; any other subtype adds
            // neither.
            if (params instanceof NEStartMeetingParams) {
                json.put("subject", ((NEStartMeetingParams) params).subject);
            } else if (params instanceof NEJoinMeetingParams) {
                json.put("password", ((NEJoinMeetingParams) params).password);
            }
        }
        if (options != null) {
            JSONObject o = new JSONObject();
            o.put("noAudio", options.noAudio);
            o.put("noVideo", options.noVideo);
            o.put("showMeetingTime", options.showMeetingTime);
            o.put("noChat", options.noChat);
            o.put("noWhiteBoard", options.noWhiteBoard);
            o.put("noInvite", options.noInvite);
            o.put("noMinimize", options.noMinimize);
            o.put("noGallery", options.noGallery);
            if (options.meetingIdDisplayOption != null) {
                // Sent as the enum's ordinal, so reordering the enum's constants changes what the
                // engine receives.
                o.put("meetingIdDisplayOption", options.meetingIdDisplayOption.ordinal());
            }
            // Both menu lists are always written, as [] when the list is null.
            o.put("fullToolbarMenuItems", menuItems(options.fullToolbarMenuItems));
            o.put("fullMoreMenuItems", menuItems(options.fullMoreMenuItems));
            if (options.chatroomConfig != null) {
                JSONObject c = new JSONObject();
                c.put("enableFileMessage", options.chatroomConfig.enableFileMessage);
                c.put("enableImageMessage", options.chatroomConfig.enableImageMessage);
                o.put("chatroomConfig", c);
            }
            json.put("options", o);
        }
        return json;
    }

    /** Each item as {itemId, text}; the text is that of a single-state item's look. */
    private static JSONArray menuItems(List<NEMeetingMenuItem> items) throws JSONException {
        // A single-state item with id 5 and text "Share" gives {"itemId":5,"text":"Share"}; an
        // item without a single-state look carries only itemId.
        JSONArray array = new JSONArray();
        if (items != null) {
            for (NEMeetingMenuItem item : items) {
                JSONObject json = new JSONObject().put("itemId", item.getItemId());
                if (item instanceof NESingleStateMenuItem && ((NESingleStateMenuItem) item).getSingleStateItem() != null) {
                    json.put("text", ((NESingleStateMenuItem) item).getSingleStateItem().text);
                }
                array.put(json);
            }
        }
        return array;
    }

    /**
     * Only JSON building errors are caught here. They reach the caller as code -1 with the
     * exception message, and with a null callback the failure is not reported at all.
     */
    private void send(String method, NEMeetingParams params, NEMeetingOptions options, NECallback<Void> callback) {
        try {
            invokeMethod(method, toJson(params, options), new FlutterResult<>(callback));
        } catch (JSONException e) {
            if (callback != null) {
                callback.onResult(-1, e.getMessage(), null);
            }
        }
    }

    @Override
    public void startMeeting(Context context, NEStartMeetingParams params, NEStartMeetingOptions options, NECallback<Void> callback) {
        send("startMeeting", params, options, callback);
    }

    @Override
    public void joinMeeting(Context context, NEJoinMeetingParams params, NEJoinMeetingOptions options, NECallback<Void> callback) {
        send("joinMeeting", params, options, callback);
    }

    @Override
    public NEMeetingStatus getMeetingStatus() {
        return status;
    }

    @Override
    public void getCurrentMeetingInfo(NECallback<NEMeetingInfo> callback) {
        // Sends no arguments; the engine's reply reaches the callback through FlutterResult.
        invokeMethod("getCurrentMeetingInfo", null, new FlutterResult<>(callback));
    }

    @Override
    public void leaveCurrentMeeting(boolean closeIfHost, NECallback<Void> callback) {
        JSONObject json = new JSONObject();
        try {
            // put with a boolean throws only for a null name, so with this constant key the catch
            // never changes the outcome and the call always goes out.
            json.put("closeIfHost", closeIfHost);
        } catch (JSONException ignored) {
        }
        invokeMethod("leaveCurrentMeeting", json, new FlutterResult<>(callback));
    }

    @Override
    public void addMeetingStatusListener(NEMeetingStatusListener listener) {
        // Null is ignored, and adding the same listener twice keeps one entry.
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void removeMeetingStatusListener(NEMeetingStatusListener listener) {
        if (listener != null) {
            statusListeners.remove(listener);
        }
    }

    @Override
    public void setOnInjectedMenuItemClickListener(NEMeetingOnInjectedMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void onIncomingMethodCall(@NonNull IFlutterMessenger.IMethodCall call, @NonNull IFlutterMessenger.IResult result) {
        switch (call.method()) {
            case "onMeetingStatusChanged": {
                Object rawStatus = call.argument("status");
                Object arg = call.argument("arg");
                // A missing or non-numeric status falls back to MEETING_STATUS_UNKNOWN's value
                // before the lookup, and arg falls back to 0 the same way: status 3 with no arg
                // gives of(3) and arg 0.
                int value = rawStatus instanceof Number ? ((Number) rawStatus).intValue() : NEMeetingStatus.MEETING_STATUS_UNKNOWN.value;
                // The cache is updated before listeners run, so a listener that calls
                // getMeetingStatus sees the new value.
                status = NEMeetingStatus.of(value);
                NEMeetingStatusListener.Event event = new NEMeetingStatusListener.Event(status,
                        arg instanceof Number ? ((Number) arg).intValue() : 0);
                for (NEMeetingStatusListener listener : statusListeners) {
                    listener.onMeetingStatusChanged(event);
                }
                // The reply goes out only after every listener returns; a listener that throws
                // ends the loop before this reply is sent.
                result.success(null);
                break;
            }
            case "onInjectedMenuItemClick": {
                Object id = call.argument("itemId");
                Object info = call.argument("meetingInfo");
                // With no listener set, or an itemId that is not a number, the click is dropped,
                // yet the engine still gets a success reply.
                if (menuItemClickListener != null && id instanceof Number) {
                    // the click comes from the meeting screen: the app's listener wants that activity
                    Context screen = MeetingActivityRefWatcher.getActivity();
                    // The meeting info is wrapped only when it arrives as a JSONObject, otherwise
                    // null is passed. The last argument is always null here.
                    menuItemClickListener.onInjectedMenuItemClick(screen != null ? screen : getContext(), new NEMenuClickInfo(((Number) id).intValue()),
                            info instanceof JSONObject ? new MeetingInfoImpl((JSONObject) info) : null, null);
                }
                result.success(null);
                break;
            }
            case "launchMeetingActivity":
                // The launcher's return value is sent back as the reply itself.
                result.success(MeetingActivityLauncher.launchMeetingActivity(getContext()));
                break;
            default:
                // Unrecognised method names go to the base class, which produces their reply.
                super.onIncomingMethodCall(call, result);
        }
    }
}
