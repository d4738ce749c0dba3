// The platform side of the room kit's Flutter messages, in the shape the pigeon tool writes it:
// message classes that cross the channel as lists, host APIs the Dart side calls, and sinks that
// send events to it. Values are encoded with the standard message codec.
package com.netease.yunxin.flutter.plugins.roomkit.pigeon;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The class only groups static helpers and nested types; the unchecked warnings it silences come
 * from casting decoded values to generic types such as Map<String, String> and List<Object>, which
 * the codec cannot check. Every host API setup and every sink method goes through the same helpers
 * below: encode and listOf build messages, handle answers incoming calls and send posts outgoing
 * events.
 */
@SuppressWarnings("unchecked")
public class Pigeon {
    /**
     * Each message class turns itself into a list whose positions, not names, carry its fields, so
     * fromList must read a field from the same index toList writes it to; reordering one without
     * the other silently swaps fields rather than failing.
     */
    interface Encodable {
        ArrayList<Object> toList();
    }

    /** The answer of a host call, given once. */
    public interface Result<T> {
        /**
         * Called by the API implementation once its work is done; handle wraps the value in a
         * one-element list, so even a null result is sent, as [null].
         */
        void success(T result);

        /**
         * handle turns the throwable into a three-element list of its toString, its simple class
         * name and null rather than passing it on, since the codec cannot encode a Throwable.
         */
        void error(Throwable error);
    }

    /**
     * StandardMessageCodec only writes null, booleans, numbers, strings, byte and number arrays,
     * lists and maps, so every message class must be flattened to lists by encode before it
     * reaches this codec; the same instance decodes incoming calls and the answers to outgoing
     * events.
     */
    private static final StandardMessageCodec CODEC = StandardMessageCodec.INSTANCE;

    /**
     * Recursively converts a value into something the codec can write: an Encodable becomes its
     * toList, whose fields pass through listOf and so through this method again, and a List is
     * copied into a new ArrayList with each item converted. Anything else, including a Map, is
     * returned as it is, so map values are never converted. Example: a MembersEvent with two
     * members becomes [roomUuid, [[12 member fields], [12 member fields]], uuids].
     */
    static Object encode(Object value) {
        if (value instanceof Encodable) {
            return ((Encodable) value).toList();
        }
        // The copy is made for every list, even a list of strings, so that a list of message
        // objects never reaches the codec still holding Encodable items; the caller's own list is
        // not modified.
        if (value instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(encode(item));
            }
            return list;
        }
        return value;
    }

    /**
     * Builds the positional list that every toList returns and every sink sends as call arguments,
     * encoding each value on the way. With no values it gives an empty list, as the two field-less
     * preview classes use; a single List argument, such as the managers list in
     * onSeatManagerAdded, is one element here, so that call sends [[...managers]].
     */
    static ArrayList<Object> listOf(Object... values) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(encode(value));
        }
        return list;
    }

    /**
     * Integers decoded by the standard codec arrive as Integer when they fit in 32 bits and as
     * Long otherwise, so a straight cast to Long could fail; going through Number accepts both.
     * Example: a templateId of 5 decoded as Integer 5 becomes 5L, and null stays null. A
     * non-numeric value throws ClassCastException.
     */
    static Long toLong(Object value) {
        return value == null ? null : ((Number) value).longValue();
    }

    /**
     * Sends one event: the argument list is encoded to bytes and posted on the named channel, and
     * the bytes the Dart side answers with are decoded and handed to reply without conversion,
     * leaving each sink method to cast them. Flutter expects the messenger to be used from the
     * platform's main thread.
     */
    private static void send(BinaryMessenger messenger, String channel, ArrayList<Object> args, RawReply reply) {
        messenger.send(channel, CODEC.encodeMessage(args), bytes -> reply.reply(CODEC.decodeMessage(bytes)));
    }

    /**
     * Receives the decoded answer to an outgoing event before the sink method casts it to its own
     * Reply type.
     */
    private interface RawReply {
        void reply(Object value);
    }

    /**
     * Receives the already decoded argument list of one incoming call together with the Result
     * that sends its answer; each host API setup adapts its interface methods to this shape.
     */
    private interface Handler {
        void handle(List<Object> args, Result<Object> result);
    }

    /** Answers calls on channel with handler; a null handler removes it. */
    private static void handle(BinaryMessenger messenger, String channel, Handler handler) {
        // A null handler unregisters the channel, which is how a setup call with a null api
        // detaches every method of that API.
        if (handler == null) {
            messenger.setMessageHandler(channel, null);
            return;
        }
        // The lambda runs for each incoming message and builds a fresh Result bound to that
        // message's reply, so separate calls on one channel are answered independently.
        messenger.setMessageHandler(channel, (message, reply) -> {
            Result<Object> result = new Result<Object>() {
                @Override
                public void success(Object value) {
                    // A successful answer is the value wrapped in a one-element list, passed
                    // through listOf so a message object is flattened first; example: a
                    // SimpleResponse with code 0 and msg "ok" goes out as [[0, "ok"]].
                    reply.reply(CODEC.encodeMessage(listOf(value)));
                }

                @Override
                public void error(Throwable error) {
                    // An error answer is a three-element list, against one element for success;
                    // example: an IllegalStateException with message "x" gives
                    // ["java.lang.IllegalStateException: x", "IllegalStateException", null].
                    reply.reply(CODEC.encodeMessage(listOf(error.toString(), error.getClass().getSimpleName(), null)));
                }
            };
            // Only a RuntimeException thrown while this call is still on the stack is caught, such
            // as a ClassCastException or IndexOutOfBoundsException from decoding arguments, or one
            // thrown synchronously by the API method; it becomes an error answer. Work that the
            // API finishes later must report its failure through result.error itself.
            try {
                // The message decodes to the positional list of call arguments, which each handler
                // reads by index.
                handler.handle((List<Object>) CODEC.decodeMessage(message), result);
            } catch (RuntimeException e) {
                result.error(e);
            }
        });
    }

    /**
     * Reuses the single Result<Object> under the type each API method declares; the cast is
     * unchecked and erased, so nothing checks the value later given to success, and whatever
     * encode and the codec can handle is sent.
     */
    private static <T> Result<T> typed(Result<Object> result) {
        return (Result<T>) (Result<?>) result;
    }

    /**
     * Answer body for calls that only report an outcome; it is built and sent but never read back,
     * so it has a Builder and no fromList, and it encodes as [code, msg].
     */
    public static final class SimpleResponse implements Encodable {
        private Long code;
        private String msg;
        @Override public ArrayList<Object> toList() { return listOf(code, msg); }
        /**
         * The builder writes straight into the one object it holds and build returns that same
         * object, so a setter called after build still changes what was returned, and each Builder
         * yields a single instance. Every other builder in this class works the same way.
         */
        public static final class Builder {
            private final SimpleResponse built = new SimpleResponse();
            public Builder setCode(Long value) { built.code = value; return this; }
            public Builder setMsg(String value) { built.msg = value; return this; }
            public SimpleResponse build() { return built; }
        }
    }

    /**
     * Credentials decoded from a three-element list [appKey, user, token] in that order; a null
     * value gives a null object, while a list shorter than three throws IndexOutOfBoundsException,
     * which handle turns into an error answer. It is read both inside JoinRoomParams and as an
     * argument of sendCustomMessage.
     */
    public static final class CrossAppAuthorization implements Encodable {
        private String appKey, user, token;
        public String getAppKey() { return appKey; }
        public String getUser() { return user; }
        public String getToken() { return token; }
        static CrossAppAuthorization fromList(Object value) {
            if (value == null) return null;
            CrossAppAuthorization r = new CrossAppAuthorization();
            List<?> list = (List<?>) value;
            r.appKey = (String) list.get(0);
            r.user = (String) list.get(1);
            r.token = (String) list.get(2);
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(appKey, user, token); }
    }

    /**
     * Seat settings nested inside CreateRoomParams at index 4; all three numbers pass through
     * toLong so that values decoded as Integer are accepted.
     */
    public static final class SeatInitParams implements Encodable {
        private Long seatCount, seatRequestApprovalMode, seatInvitationConfirmMode;
        public Long getSeatCount() { return seatCount; }
        public Long getSeatRequestApprovalMode() { return seatRequestApprovalMode; }
        public Long getSeatInvitationConfirmMode() { return seatInvitationConfirmMode; }
        static SeatInitParams fromList(Object value) {
            if (value == null) return null;
            SeatInitParams r = new SeatInitParams();
            List<?> list = (List<?>) value;
            r.seatCount = toLong(list.get(0));
            r.seatRequestApprovalMode = toLong(list.get(1));
            r.seatInvitationConfirmMode = toLong(list.get(2));
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(seatCount, seatRequestApprovalMode, seatInvitationConfirmMode); }
    }

    /**
     * Arguments for creating a room, read from a six-element list: uuid, name, template id,
     * password, nested seat settings and initial properties.
     */
    public static final class CreateRoomParams implements Encodable {
        private String roomUuid;
        private String roomName;
        private Long templateId;
        private String password;
        private SeatInitParams seatInitParams;
        private Map<String, String> initialProperties;
        public String getRoomUuid() { return roomUuid; }
        public String getRoomName() { return roomName; }
        public Long getTemplateId() { return templateId; }
        public String getPassword() { return password; }
        public SeatInitParams getSeatInitParams() { return seatInitParams; }
        public Map<String, String> getInitialProperties() { return initialProperties; }
        static CreateRoomParams fromList(Object value) {
            if (value == null) return null;
            CreateRoomParams r = new CreateRoomParams();
            List<?> list = (List<?>) value;
            r.roomUuid = (String) list.get(0);
            r.roomName = (String) list.get(1);
            // templateId may arrive as Integer, hence toLong rather than a plain cast.
            r.templateId = toLong(list.get(2));
            r.password = (String) list.get(3);
            // This entry is itself a list and is decoded by SeatInitParams.fromList; a null entry
            // leaves seatInitParams null.
            r.seatInitParams = SeatInitParams.fromList(list.get(4));
            // The map cast is unchecked: keys and values are not checked here, so a non-string
            // entry only fails where it is later read as a String.
            r.initialProperties = (Map<String, String>) list.get(5);
            return r;
        }
        /**
         * Writes the fields back in the order fromList reads them, with seatInitParams flattened
         * to its own list by encode, so a decoded object re-encodes to the same shape.
         */
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, roomName, templateId, password, seatInitParams, initialProperties); }
    }

    /**
     * Five nullable flags read by position; a null flag means none was sent, which is distinct
     * from false, and a null options argument gives a null object rather than one with every flag
     * null.
     */
    public static final class CreateRoomOptions implements Encodable {
        private Boolean enableRecord, enableLive, enableRtc, enableChatroom, enableWhiteboard;
        public Boolean getEnableRecord() { return enableRecord; }
        public Boolean getEnableLive() { return enableLive; }
        public Boolean getEnableRtc() { return enableRtc; }
        public Boolean getEnableChatroom() { return enableChatroom; }
        public Boolean getEnableWhiteboard() { return enableWhiteboard; }
        static CreateRoomOptions fromList(Object value) {
            if (value == null) return null;
            CreateRoomOptions r = new CreateRoomOptions();
            List<?> list = (List<?>) value;
            r.enableRecord = (Boolean) list.get(0);
            r.enableLive = (Boolean) list.get(1);
            r.enableRtc = (Boolean) list.get(2);
            r.enableChatroom = (Boolean) list.get(3);
            r.enableWhiteboard = (Boolean) list.get(4);
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(enableRecord, enableLive, enableRtc, enableChatroom, enableWhiteboard); }
    }

    /**
     * Arguments for joining a room, read from a seven-element list; index 5 holds the nested
     * authorization list and index 6 the initial properties map, whose entries are not checked.
     */
    public static final class JoinRoomParams implements Encodable {
        private String roomUuid;
        private String userName;
        private String avatar;
        private String role;
        private String password;
        private CrossAppAuthorization crossAppAuthorization;
        private Map<String, String> initialProperties;
        public String getRoomUuid() { return roomUuid; }
        public String getUserName() { return userName; }
        public String getAvatar() { return avatar; }
        public String getRole() { return role; }
        public String getPassword() { return password; }
        public CrossAppAuthorization getCrossAppAuthorization() { return crossAppAuthorization; }
        public Map<String, String> getInitialProperties() { return initialProperties; }
        static JoinRoomParams fromList(Object value) {
            if (value == null) return null;
            JoinRoomParams r = new JoinRoomParams();
            List<?> list = (List<?>) value;
            r.roomUuid = (String) list.get(0);
            r.userName = (String) list.get(1);
            r.avatar = (String) list.get(2);
            r.role = (String) list.get(3);
            r.password = (String) list.get(4);
            // A null entry leaves the authorization null; otherwise the three-element rules of
            // CrossAppAuthorization.fromList apply.
            r.crossAppAuthorization = CrossAppAuthorization.fromList(list.get(5));
            r.initialProperties = (Map<String, String>) list.get(6);
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, userName, avatar, role, password, crossAppAuthorization, initialProperties); }
    }

    /**
     * A single nullable flag at index 0; an empty list throws IndexOutOfBoundsException when
     * decoded.
     */
    public static final class JoinRoomOptions implements Encodable {
        private Boolean enableMyAudioDeviceOnJoinRtc;
        public Boolean getEnableMyAudioDeviceOnJoinRtc() { return enableMyAudioDeviceOnJoinRtc; }
        static JoinRoomOptions fromList(Object value) {
            if (value == null) return null;
            JoinRoomOptions r = new JoinRoomOptions();
            List<?> list = (List<?>) value;
            r.enableMyAudioDeviceOnJoinRtc = (Boolean) list.get(0);
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(enableMyAudioDeviceOnJoinRtc); }
    }

    /**
     * Carries no fields: any non-null list, whatever its length, decodes to an empty object and it
     * encodes as an empty list, while null decodes to null, so an implementation can still tell a
     * missing argument from a present one.
     */
    public static final class PreviewRoomParams implements Encodable {
        static PreviewRoomParams fromList(Object value) {
            if (value == null) return null;
            PreviewRoomParams r = new PreviewRoomParams();
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(); }
    }

    /**
     * Same rules as PreviewRoomParams: no fields, an empty list when encoded, and null only when
     * the argument itself was null.
     */
    public static final class PreviewRoomOptions implements Encodable {
        static PreviewRoomOptions fromList(Object value) {
            if (value == null) return null;
            PreviewRoomOptions r = new PreviewRoomOptions();
            return r;
        }
        @Override public ArrayList<Object> toList() { return listOf(); }
    }

    /**
     * Encoded as [name, limit, hide]; it reaches the Dart side only nested, inside RoomMember at
     * index 3 and inside MemberRoleChangeEvent at index 2.
     */
    public static final class RoomRole implements Encodable {
        private String name;
        private Long limit;
        private Boolean hide;
        @Override public ArrayList<Object> toList() { return listOf(name, limit, hide); }
        public static final class Builder {
            private final RoomRole built = new RoomRole();
            public Builder setName(String value) { built.name = value; return this; }
            public Builder setLimit(Long value) { built.limit = value; return this; }
            public Builder setHide(Boolean value) { built.hide = value; return this; }
            public RoomRole build() { return built; }
        }
    }

    /**
     * A member encodes as a twelve-element list in field order; role becomes its own nested list
     * and properties is sent as the map it holds.
     */
    public static final class RoomMember implements Encodable {
        private String uuid;
        private String name;
        private String avatar;
        private RoomRole role;
        private Boolean isAudioOn;
        private Boolean isVideoOn;
        private Boolean isInRtcChannel;
        private Boolean isInChatroom;
        private Boolean isSharingScreen;
        private Boolean isSharingWhiteboard;
        private String clientType;
        private Map<String, String> properties;
        /**
         * Index 0 is uuid and index 11 properties; changing this order changes what every event
         * that carries members sends, including RoomSnapshot and MembersEvent.
         */
        @Override public ArrayList<Object> toList() { return listOf(uuid, name, avatar, role, isAudioOn, isVideoOn, isInRtcChannel, isInChatroom, isSharingScreen, isSharingWhiteboard, clientType, properties); }
        public static final class Builder {
            private final RoomMember built = new RoomMember();
            public Builder setUuid(String value) { built.uuid = value; return this; }
            public Builder setName(String value) { built.name = value; return this; }
            public Builder setAvatar(String value) { built.avatar = value; return this; }
            public Builder setRole(RoomRole value) { built.role = value; return this; }
            public Builder setIsAudioOn(Boolean value) { built.isAudioOn = value; return this; }
            public Builder setIsVideoOn(Boolean value) { built.isVideoOn = value; return this; }
            public Builder setIsInRtcChannel(Boolean value) { built.isInRtcChannel = value; return this; }
            public Builder setIsInChatroom(Boolean value) { built.isInChatroom = value; return this; }
            public Builder setIsSharingScreen(Boolean value) { built.isSharingScreen = value; return this; }
            public Builder setIsSharingWhiteboard(Boolean value) { built.isSharingWhiteboard = value; return this; }
            public Builder setClientType(String value) { built.clientType = value; return this; }
            public Builder setProperties(Map<String, String> value) { built.properties = value; return this; }
            public RoomMember build() { return built; }
        }
    }

    /**
     * A chat message encoded as six positions; toUserUuidList is copied into a new list by encode
     * and time goes out as a Long.
     */
    public static final class RoomMessage implements Encodable {
        private String messageUuid;
        private String fromUserUuid;
        private String fromNick;
        private List<String> toUserUuidList;
        private Long time;
        private String text;
        @Override public ArrayList<Object> toList() { return listOf(messageUuid, fromUserUuid, fromNick, toUserUuidList, time, text); }
        public static final class Builder {
            private final RoomMessage built = new RoomMessage();
            public Builder setMessageUuid(String value) { built.messageUuid = value; return this; }
            public Builder setFromUserUuid(String value) { built.fromUserUuid = value; return this; }
            public Builder setFromNick(String value) { built.fromNick = value; return this; }
            public Builder setToUserUuidList(List<String> value) { built.toUserUuidList = value; return this; }
            public Builder setTime(Long value) { built.time = value; return this; }
            public Builder setText(String value) { built.text = value; return this; }
            public RoomMessage build() { return built; }
        }
    }

    /**
     * Room state returned inside JoinRoomResponse, encoded as sixteen positions; localMember
     * becomes one nested member list and remoteMembers a list of member lists, so a snapshot with
     * three remote members nests three twelve-element lists at index 7.
     */
    public static final class RoomSnapshot implements Encodable {
        private String roomUuid;
        private String roomName;
        private String password;
        private Long rtcStartTime;
        private Boolean isRoomLocked;
        private Map<String, String> properties;
        private RoomMember localMember;
        private List<RoomMember> remoteMembers;
        private Boolean isChatroomSupported;
        private Boolean isRtcSupported;
        private Boolean isWhiteboardSupported;
        private Boolean isLiveSupported;
        private Boolean isSeatSupported;
        private Boolean isCloudRecordSupported;
        private String sipCid;
        /**
         * remainingSeconds is the only floating-point field among the message classes and is sent
         * as a Double.
         */
        private Double remainingSeconds;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, roomName, password, rtcStartTime, isRoomLocked, properties, localMember, remoteMembers, isChatroomSupported, isRtcSupported, isWhiteboardSupported, isLiveSupported, isSeatSupported, isCloudRecordSupported, sipCid, remainingSeconds); }
        public static final class Builder {
            private final RoomSnapshot built = new RoomSnapshot();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setRoomName(String value) { built.roomName = value; return this; }
            public Builder setPassword(String value) { built.password = value; return this; }
            public Builder setRtcStartTime(Long value) { built.rtcStartTime = value; return this; }
            public Builder setIsRoomLocked(Boolean value) { built.isRoomLocked = value; return this; }
            public Builder setProperties(Map<String, String> value) { built.properties = value; return this; }
            public Builder setLocalMember(RoomMember value) { built.localMember = value; return this; }
            public Builder setRemoteMembers(List<RoomMember> value) { built.remoteMembers = value; return this; }
            public Builder setIsChatroomSupported(Boolean value) { built.isChatroomSupported = value; return this; }
            public Builder setIsRtcSupported(Boolean value) { built.isRtcSupported = value; return this; }
            public Builder setIsWhiteboardSupported(Boolean value) { built.isWhiteboardSupported = value; return this; }
            public Builder setIsLiveSupported(Boolean value) { built.isLiveSupported = value; return this; }
            public Builder setIsSeatSupported(Boolean value) { built.isSeatSupported = value; return this; }
            public Builder setIsCloudRecordSupported(Boolean value) { built.isCloudRecordSupported = value; return this; }
            public Builder setSipCid(String value) { built.sipCid = value; return this; }
            public Builder setRemainingSeconds(Double value) { built.remainingSeconds = value; return this; }
            public RoomSnapshot build() { return built; }
        }
    }

    /**
     * Join answer encoded as [code, msg, snapshot]; a null snapshot is sent as null at index 2
     * rather than as an empty list.
     */
    public static final class JoinRoomResponse implements Encodable {
        private Long code;
        private String msg;
        private RoomSnapshot snapshot;
        @Override public ArrayList<Object> toList() { return listOf(code, msg, snapshot); }
        public static final class Builder {
            private final JoinRoomResponse built = new JoinRoomResponse();
            public Builder setCode(Long value) { built.code = value; return this; }
            public Builder setMsg(String value) { built.msg = value; return this; }
            public Builder setSnapshot(RoomSnapshot value) { built.snapshot = value; return this; }
            public JoinRoomResponse build() { return built; }
        }
    }

    /**
     * Shared by seven RoomEventSink methods, from onMemberNameChanged to
     * onRtcAudioOutputDeviceChanged, so one five-position shape [roomUuid, userUuid, sArg1, arg1,
     * arg2] carries each of those events; fields left unset go out as null.
     */
    public static final class CommonEvent implements Encodable {
        private String roomUuid;
        private String userUuid;
        private String sArg1;
        private Long arg1;
        private Long arg2;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, userUuid, sArg1, arg1, arg2); }
        public static final class Builder {
            private final CommonEvent built = new CommonEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setUserUuid(String value) { built.userUuid = value; return this; }
            public Builder setSArg1(String value) { built.sArg1 = value; return this; }
            public Builder setArg1(Long value) { built.arg1 = value; return this; }
            public Builder setArg2(Long value) { built.arg2 = value; return this; }
            public CommonEvent build() { return built; }
        }
    }

    /**
     * Encoded as [roomUuid, volume, enableVad] and sent only by
     * onLocalAudioVolumeIndicationwithVad.
     */
    public static final class LocalVolumeEvent implements Encodable {
        private String roomUuid;
        private Long volume;
        private Boolean enableVad;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, volume, enableVad); }
        public static final class Builder {
            private final LocalVolumeEvent built = new LocalVolumeEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setVolume(Long value) { built.volume = value; return this; }
            public Builder setEnableVad(Boolean value) { built.enableVad = value; return this; }
            public LocalVolumeEvent build() { return built; }
        }
    }

    /**
     * Encoded as [roomUuid, userUuid, role], with role nested as its own three-element list.
     */
    public static final class MemberRoleChangeEvent implements Encodable {
        private String roomUuid;
        private String userUuid;
        private RoomRole role;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, userUuid, role); }
        public static final class Builder {
            private final MemberRoleChangeEvent built = new MemberRoleChangeEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setUserUuid(String value) { built.userUuid = value; return this; }
            public Builder setRole(RoomRole value) { built.role = value; return this; }
            public MemberRoleChangeEvent build() { return built; }
        }
    }

    /**
     * Shared by four RoomEventSink methods, for audio, video, screen share and whiteboard share
     * changes; encoded as [roomUuid, userUuid, operateUuid, isOn].
     */
    public static final class MemberToggleEvent implements Encodable {
        private String roomUuid;
        private String userUuid;
        private String operateUuid;
        private Boolean isOn;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, userUuid, operateUuid, isOn); }
        public static final class Builder {
            private final MemberToggleEvent built = new MemberToggleEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setUserUuid(String value) { built.userUuid = value; return this; }
            public Builder setOperateUuid(String value) { built.operateUuid = value; return this; }
            public Builder setIsOn(Boolean value) { built.isOn = value; return this; }
            public MemberToggleEvent build() { return built; }
        }
    }

    /**
     * One entry of RtcVolumeEvent.volumes, encoded as [userUuid, volume].
     */
    public static final class MemberVolumeInfo implements Encodable {
        private String userUuid;
        private Long volume;
        @Override public ArrayList<Object> toList() { return listOf(userUuid, volume); }
        public static final class Builder {
            private final MemberVolumeInfo built = new MemberVolumeInfo();
            public Builder setUserUuid(String value) { built.userUuid = value; return this; }
            public Builder setVolume(Long value) { built.volume = value; return this; }
            public MemberVolumeInfo build() { return built; }
        }
    }

    /**
     * Shared by the six join and leave methods of RoomEventSink, for the room, the RTC channel and
     * the chatroom; encoded as [roomUuid, members, uuids], with each member nested as its own list
     * and uuids copied as strings.
     */
    public static final class MembersEvent implements Encodable {
        private String roomUuid;
        private List<RoomMember> members;
        private List<String> uuids;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, members, uuids); }
        public static final class Builder {
            private final MembersEvent built = new MembersEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setMembers(List<RoomMember> value) { built.members = value; return this; }
            public Builder setUuids(List<String> value) { built.uuids = value; return this; }
            public MembersEvent build() { return built; }
        }
    }

    /**
     * Shared by the four changed and deleted property methods for rooms and members; encoded as
     * [roomUuid, userUuid, properties], with the map sent as it is.
     */
    public static final class PropertyEvent implements Encodable {
        private String roomUuid;
        private String userUuid;
        private Map<String, String> properties;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, userUuid, properties); }
        public static final class Builder {
            private final PropertyEvent built = new PropertyEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setUserUuid(String value) { built.userUuid = value; return this; }
            public Builder setProperties(Map<String, String> value) { built.properties = value; return this; }
            public PropertyEvent build() { return built; }
        }
    }

    /**
     * Encoded as [roomUuid, messages]; each RoomMessage in the list is flattened to its
     * six-element list.
     */
    public static final class RoomMessageEvent implements Encodable {
        private String roomUuid;
        private List<RoomMessage> messages;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, messages); }
        public static final class Builder {
            private final RoomMessageEvent built = new RoomMessageEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setMessages(List<RoomMessage> value) { built.messages = value; return this; }
            public RoomMessageEvent build() { return built; }
        }
    }

    /**
     * Sent only by onRoomLockStateChanged, as [roomUuid, isOn].
     */
    public static final class RoomToggleEvent implements Encodable {
        private String roomUuid;
        private Boolean isOn;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, isOn); }
        public static final class Builder {
            private final RoomToggleEvent built = new RoomToggleEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setIsOn(Boolean value) { built.isOn = value; return this; }
            public RoomToggleEvent build() { return built; }
        }
    }

    /**
     * Encoded as [roomUuid, enabled, reason] and sent by both RoomEventSink and
     * PreviewRoomEventSink, each on its own channel under the same method name.
     */
    public static final class RtcVirtualBackgroundSourceEvent implements Encodable {
        private String roomUuid;
        private Boolean enabled;
        private Long reason;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, enabled, reason); }
        public static final class Builder {
            private final RtcVirtualBackgroundSourceEvent built = new RtcVirtualBackgroundSourceEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setEnabled(Boolean value) { built.enabled = value; return this; }
            public Builder setReason(Long value) { built.reason = value; return this; }
            public RtcVirtualBackgroundSourceEvent build() { return built; }
        }
    }

    /**
     * Encoded as [roomUuid, totalVolume, volumes]; two entries in volumes give [[uuidA, volumeA],
     * [uuidB, volumeB]] at index 2.
     */
    public static final class RtcVolumeEvent implements Encodable {
        private String roomUuid;
        private Long totalVolume;
        private List<MemberVolumeInfo> volumes;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, totalVolume, volumes); }
        public static final class Builder {
            private final RtcVolumeEvent built = new RtcVolumeEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setTotalVolume(Long value) { built.totalVolume = value; return this; }
            public Builder setVolumes(List<MemberVolumeInfo> value) { built.volumes = value; return this; }
            public RtcVolumeEvent build() { return built; }
        }
    }

    /**
     * Carried by onWhiteboardShowFileChooser, the one event whose answer is read as a String
     * rather than Void; types goes out as a list of strings.
     */
    public static final class WhiteboardShowFileChooserTypeEvent implements Encodable {
        private String roomUuid;
        private List<String> types;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, types); }
        public static final class Builder {
            private final WhiteboardShowFileChooserTypeEvent built = new WhiteboardShowFileChooserTypeEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setTypes(List<String> value) { built.types = value; return this; }
            public WhiteboardShowFileChooserTypeEvent build() { return built; }
        }
    }

    /**
     * Encoded as [roomUuid, senderUuid, commandId, data], with commandId as a Long.
     */
    public static final class PassThroughMessageEvent implements Encodable {
        private String roomUuid;
        private String senderUuid;
        private Long commandId;
        private String data;
        @Override public ArrayList<Object> toList() { return listOf(roomUuid, senderUuid, commandId, data); }
        public static final class Builder {
            private final PassThroughMessageEvent built = new PassThroughMessageEvent();
            public Builder setRoomUuid(String value) { built.roomUuid = value; return this; }
            public Builder setSenderUuid(String value) { built.senderUuid = value; return this; }
            public Builder setCommandId(Long value) { built.commandId = value; return this; }
            public Builder setData(String value) { built.data = value; return this; }
            public PassThroughMessageEvent build() { return built; }
        }
    }

    /**
     * Encoded as [status, isLoggedIn] and sent by AuthEventSink.
     */
    public static final class AuthStatusEvent implements Encodable {
        private String status;
        private Boolean isLoggedIn;
        @Override public ArrayList<Object> toList() { return listOf(status, isLoggedIn); }
        public static final class Builder {
            private final AuthStatusEvent built = new AuthStatusEvent();
            public Builder setStatus(String value) { built.status = value; return this; }
            public Builder setIsLoggedIn(Boolean value) { built.isLoggedIn = value; return this; }
            public AuthStatusEvent build() { return built; }
        }
    }

    /**
     * One seat in the list sent by onSeatListChanged, encoded as seven positions from index to
     * updated, with every number as a Long.
     */
    public static final class SeatItem implements Encodable {
        private Long index;
        private Long status;
        private String user;
        private String userName;
        private String icon;
        private Long onSeatType;
        private Long updated;
        @Override public ArrayList<Object> toList() { return listOf(index, status, user, userName, icon, onSeatType, updated); }
        public static final class Builder {
            private final SeatItem built = new SeatItem();
            public Builder setIndex(Long value) { built.index = value; return this; }
            public Builder setStatus(Long value) { built.status = value; return this; }
            public Builder setUser(String value) { built.user = value; return this; }
            public Builder setUserName(String value) { built.userName = value; return this; }
            public Builder setIcon(String value) { built.icon = value; return this; }
            public Builder setOnSeatType(Long value) { built.onSeatType = value; return this; }
            public Builder setUpdated(Long value) { built.updated = value; return this; }
            public SeatItem build() { return built; }
        }
    }

    /** Rooms: called by the Dart side. */
    public interface RoomServiceApi {
        /**
         * params and options arrive already decoded and are null when the Dart side passed null;
         * the implementation answers through result once.
         */
        void createRoom(CreateRoomParams params, CreateRoomOptions options, Result<SimpleResponse> result);

        /**
         * The answer is a JoinRoomResponse, which carries the room snapshot nested inside it.
         */
        void joinRoom(JoinRoomParams params, JoinRoomOptions options, Result<JoinRoomResponse> result);

        void previewRoom(PreviewRoomParams params, PreviewRoomOptions options, Result<SimpleResponse> result);

        /**
         * Registers one channel per method, named by the prefix plus the method name; passing null
         * for api removes all three handlers. Arguments are read by index, 0 for params and 1 for
         * options, and a missing index throws inside handle's try block, giving an error answer.
         */
        static void setup(BinaryMessenger messenger, RoomServiceApi api) {
            String prefix = "dev.flutter.pigeon.RoomServiceApi.";
            handle(messenger, prefix + "createRoom", api == null ? null : (args, result) -> api.createRoom(
                    CreateRoomParams.fromList(args.get(0)), CreateRoomOptions.fromList(args.get(1)), typed(result)));
            handle(messenger, prefix + "joinRoom", api == null ? null : (args, result) -> api.joinRoom(
                    JoinRoomParams.fromList(args.get(0)), JoinRoomOptions.fromList(args.get(1)), typed(result)));
            handle(messenger, prefix + "previewRoom", api == null ? null : (args, result) -> api.previewRoom(
                    PreviewRoomParams.fromList(args.get(0)), PreviewRoomOptions.fromList(args.get(1)), typed(result)));
        }
    }

    /** The room kit itself: called by the Dart side before any other room call. */
    public interface RoomKitApi {
        /**
         * extras is passed on as the decoded map without checking its entries, and reuseIM may be
         * null.
         */
        void initialize(String appKey, String serverUrl, Boolean reuseIM, Map<String, Object> extras, Result<SimpleResponse> result);

        /**
         * Reads the four arguments at indexes 0 to 3; a null api unregisters the channel.
         */
        static void setup(BinaryMessenger messenger, RoomKitApi api) {
            handle(messenger, "dev.flutter.pigeon.RoomKitApi.initialize", api == null ? null
                    : (args, result) -> api.initialize((String) args.get(0), (String) args.get(1), (Boolean) args.get(2),
                    (Map<String, Object>) args.get(3), typed(result)));
        }
    }

    /** A joined room: called by the Dart side. */
    public interface RoomContextApi {
        void leaveRoom(String roomUuid, Result<SimpleResponse> result);

        void endRoom(String roomUuid, Boolean isForce, Result<SimpleResponse> result);

        /**
         * Both methods address the room by the uuid at index 0; endRoom also reads isForce at
         * index 1, which may be null.
         */
        static void setup(BinaryMessenger messenger, RoomContextApi api) {
            String prefix = "dev.flutter.pigeon.RoomContextApi.";
            handle(messenger, prefix + "leaveRoom", api == null ? null
                    : (args, result) -> api.leaveRoom((String) args.get(0), typed(result)));
            handle(messenger, prefix + "endRoom", api == null ? null
                    : (args, result) -> api.endRoom((String) args.get(0), (Boolean) args.get(1), typed(result)));
        }
    }

    /** Pass-through messages: called by the Dart side. */
    public interface MessageServiceApi {
        /**
         * commandId reaches the implementation as a Long even when the codec decoded it as
         * Integer; crossAppAuthorization is null when index 4 is null.
         */
        void sendCustomMessage(String roomUuid, String userUuid, Long commandId, String data,
                CrossAppAuthorization crossAppAuthorization, Result<SimpleResponse> result);

        /**
         * Reads five arguments at indexes 0 to 4, converting index 2 with toLong and decoding
         * index 4 as a nested list.
         */
        static void setup(BinaryMessenger messenger, MessageServiceApi api) {
            handle(messenger, "dev.flutter.pigeon.MessageServiceApi.sendCustomMessage", api == null ? null
                    : (args, result) -> api.sendCustomMessage((String) args.get(0), (String) args.get(1),
                    toLong(args.get(2)), (String) args.get(3), CrossAppAuthorization.fromList(args.get(4)), typed(result)));
        }
    }

    /** Log in and out: called by the Dart side. */
    public interface AuthServiceApi {
        void login(String account, String token, Result<SimpleResponse> result);

        void logout(Result<SimpleResponse> result);

        static void setup(BinaryMessenger messenger, AuthServiceApi api) {
            String prefix = "dev.flutter.pigeon.AuthServiceApi.";
            handle(messenger, prefix + "login", api == null ? null
                    : (args, result) -> api.login((String) args.get(0), (String) args.get(1), typed(result)));
            // logout takes no arguments, so its handler ignores the decoded list.
            handle(messenger, prefix + "logout", api == null ? null : (args, result) -> api.logout(typed(result)));
        }
    }

    /** Events sent to the Dart side on channels dev.flutter.pigeon.RoomEventSink.<method>. */
    public static final class RoomEventSink {
        /**
         * Each sink keeps only the messenger and no other state, so one instance can send any
         * number of events.
         */
        private final BinaryMessenger messenger;
        public RoomEventSink(BinaryMessenger messenger) { this.messenger = messenger; }
        /**
         * The callback runs once the Dart side answers; for Void methods the answer is cast to
         * Void, so only null is expected there.
         */
        public interface Reply<T> { void reply(T reply); }
        /**
         * Each event method sends a one-element argument list holding the flattened event;
         * example: onMemberRoleChanged sends [[roomUuid, userUuid, [name, limit, hide]]].
         */
        public void onMemberRoleChanged(MemberRoleChangeEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberRoleChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberNameChanged(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberNameChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberJoinRoom(MembersEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberJoinRoom", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberLeaveRoom(MembersEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberLeaveRoom", listOf(event), reply -> callback.reply((Void) reply));
        }
        /**
         * onRoomEnd is the one RoomEventSink method without an event object: roomUuid and reason
         * go out as two separate arguments.
         */
        public void onRoomEnd(String roomUuid, String reason, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRoomEnd", listOf(roomUuid, reason), reply -> callback.reply((Void) reply));
        }
        public void onMemberJoinRtcChannel(MembersEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberJoinRtcChannel", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberLeaveRtcChannel(MembersEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberLeaveRtcChannel", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRtcChannelError(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRtcChannelError", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberJoinChatroom(MembersEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberJoinChatroom", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberLeaveChatroom(MembersEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberLeaveChatroom", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberAudioMuteChanged(MemberToggleEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberAudioMuteChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberVideoMuteChanged(MemberToggleEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberVideoMuteChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberScreenShareStateChanged(MemberToggleEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberScreenShareStateChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onReceiveChatroomMessages(RoomMessageEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onReceiveChatroomMessages", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onAudioMixingStateChanged(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onAudioMixingStateChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onChatroomMessageAttachmentProgress(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onChatroomMessageAttachmentProgress", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberWhiteboardShareStateChanged(MemberToggleEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberWhiteboardShareStateChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onWhiteboardError(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onWhiteboardError", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRoomLiveStateChanged(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRoomLiveStateChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRoomPropertiesChanged(PropertyEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRoomPropertiesChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRoomPropertiesDeleted(PropertyEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRoomPropertiesDeleted", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberPropertiesChanged(PropertyEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberPropertiesChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onMemberPropertiesDeleted(PropertyEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onMemberPropertiesDeleted", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRoomLockStateChanged(RoomToggleEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRoomLockStateChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRtcAudioVolumeIndication(RtcVolumeEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRtcAudioVolumeIndication", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onLocalAudioVolumeIndicationwithVad(LocalVolumeEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onLocalAudioVolumeIndicationwithVad", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRtcAudioOutputDeviceChanged(CommonEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRtcAudioOutputDeviceChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
        public void onRtcVirtualBackgroundSourceEnabled(RtcVirtualBackgroundSourceEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onRtcVirtualBackgroundSourceEnabled", listOf(event), reply -> callback.reply((Void) reply));
        }
        /**
         * The answer is cast to String and handed to the callback; a null answer reaches the
         * callback as null.
         */
        public void onWhiteboardShowFileChooser(WhiteboardShowFileChooserTypeEvent event, Reply<String> callback) {
            send(messenger, "dev.flutter.pigeon.RoomEventSink.onWhiteboardShowFileChooser", listOf(event), reply -> callback.reply((String) reply));
        }
    }

    /** Events sent to the Dart side on channels dev.flutter.pigeon.RoomStatsSink.<method>. */
    public static final class RoomStatsSink {
        private final BinaryMessenger messenger;
        public RoomStatsSink(BinaryMessenger messenger) { this.messenger = messenger; }
        public interface Reply<T> { void reply(T reply); }
    }

    /** Events sent to the Dart side on channels dev.flutter.pigeon.PreviewRoomEventSink.<method>. */
    public static final class PreviewRoomEventSink {
        private final BinaryMessenger messenger;
        public PreviewRoomEventSink(BinaryMessenger messenger) { this.messenger = messenger; }
        public interface Reply<T> { void reply(T reply); }
        /**
         * Uses the PreviewRoomEventSink channel, distinct from the RoomEventSink channel that
         * sends the same event type under the same method name.
         */
        public void onRtcVirtualBackgroundSourceEnabled(RtcVirtualBackgroundSourceEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.PreviewRoomEventSink.onRtcVirtualBackgroundSourceEnabled", listOf(event), reply -> callback.reply((Void) reply));
        }
    }

    /** Events sent to the Dart side on channels dev.flutter.pigeon.SeatEventSink.<method>. */
    public static final class SeatEventSink {
        private final BinaryMessenger messenger;
        public SeatEventSink(BinaryMessenger messenger) { this.messenger = messenger; }
        public interface Reply<T> { void reply(T reply); }
        /**
         * Seat events send their values as separate arguments rather than one event object; here
         * the list is [seatIndex, user, isAutoAgree].
         */
        public void onSeatInvitationAccepted(Long seatIndex, String user, Boolean isAutoAgree, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatInvitationAccepted", listOf(seatIndex, user, isAutoAgree), reply -> callback.reply((Void) reply));
        }
        public void onSeatInvitationCancelled(Long seatIndex, String user, String operateBy, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatInvitationCancelled", listOf(seatIndex, user, operateBy), reply -> callback.reply((Void) reply));
        }
        public void onSeatInvitationReceived(Long seatIndex, String user, String operateBy, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatInvitationReceived", listOf(seatIndex, user, operateBy), reply -> callback.reply((Void) reply));
        }
        public void onSeatKicked(Long seatIndex, String user, String operateBy, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatKicked", listOf(seatIndex, user, operateBy), reply -> callback.reply((Void) reply));
        }
        public void onSeatLeave(Long seatIndex, String user, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatLeave", listOf(seatIndex, user), reply -> callback.reply((Void) reply));
        }
        public void onSeatInvitationRejected(Long seatIndex, String user, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatInvitationRejected", listOf(seatIndex, user), reply -> callback.reply((Void) reply));
        }
        /**
         * managers is wrapped as the single argument, so two managers go out as [[a, b]].
         */
        public void onSeatManagerAdded(List<String> managers, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatManagerAdded", listOf(managers), reply -> callback.reply((Void) reply));
        }
        public void onSeatManagerRemoved(List<String> managers, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatManagerRemoved", listOf(managers), reply -> callback.reply((Void) reply));
        }
        /**
         * The longest seat argument list: four positions in the order seatIndex, user, operateBy,
         * isAutoAgree.
         */
        public void onSeatRequestApproved(Long seatIndex, String user, String operateBy, Boolean isAutoAgree, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatRequestApproved", listOf(seatIndex, user, operateBy, isAutoAgree), reply -> callback.reply((Void) reply));
        }
        public void onSeatRequestCancelled(Long seatIndex, String user, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatRequestCancelled", listOf(seatIndex, user), reply -> callback.reply((Void) reply));
        }
        public void onSeatRequestRejected(Long seatIndex, String user, String operateBy, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatRequestRejected", listOf(seatIndex, user, operateBy), reply -> callback.reply((Void) reply));
        }
        public void onSeatRequestSubmitted(Long seatIndex, String user, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatRequestSubmitted", listOf(seatIndex, user), reply -> callback.reply((Void) reply));
        }
        /**
         * Each SeatItem is flattened by encode, so the single argument is one list of
         * seven-element lists.
         */
        public void onSeatListChanged(List<SeatItem> seatItems, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.SeatEventSink.onSeatListChanged", listOf(seatItems), reply -> callback.reply((Void) reply));
        }
    }

    /** Events sent to the Dart side on channels dev.flutter.pigeon.MessageEventSink.<method>. */
    public static final class MessageEventSink {
        private final BinaryMessenger messenger;
        public MessageEventSink(BinaryMessenger messenger) { this.messenger = messenger; }
        public interface Reply<T> { void reply(T reply); }
        /**
         * Sent as [[roomUuid, senderUuid, commandId, data]] on the MessageEventSink channel.
         */
        public void onReceivePassThroughMessage(PassThroughMessageEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.MessageEventSink.onReceivePassThroughMessage", listOf(event), reply -> callback.reply((Void) reply));
        }
    }

    /** Events sent to the Dart side on channels dev.flutter.pigeon.AuthEventSink.<method>. */
    public static final class AuthEventSink {
        private final BinaryMessenger messenger;
        public AuthEventSink(BinaryMessenger messenger) { this.messenger = messenger; }
        public interface Reply<T> { void reply(T reply); }
        /**
         * Sent as [[status, isLoggedIn]] on the AuthEventSink channel.
         */
        public void onAuthStatusChanged(AuthStatusEvent event, Reply<Void> callback) {
            send(messenger, "dev.flutter.pigeon.AuthEventSink.onAuthStatusChanged", listOf(event), reply -> callback.reply((Void) reply));
        }
    }
}
