/*
 * Groups the constants for SIP extension messaging: numeric error codes, payload field keys, and
 * the method-name strings that label each message kind. The class is final and holds no state or
 * logic. Every member is a compile-time constant, so its value is inlined into the code that uses
 * it, and a changed value only takes effect once that code is recompiled too.
 */
package im.yixin.b.qiye.sipsdk.extension;

public final class EcpSipConstants
{

    /**
     * Integer codes compared against numeric results; they are not sorted, so check that a new
     * value does not collide with an existing one.
     */
    public static final int ECODE_LOGIN_OTHER_DEVICE = 2070;
    public static final int ECODE_LOGIN_ENTER_METTING_CTL = 2072;

    public static final int ECODE_JOIN = 2071;
    public static final int ECODE_JOIN_ONLINE_MEETING = 2000;
    public static final int ECODE_MEETING_FINISHED = 2057;
    public static final int ECODE_ENTER_MEETING_NOADMIN = 2059;

    /**
     * The constant names and key values differ in places; for example, KEY_DATA_REFRESH_TYPE holds
     * "freshType" and KEY_DATA_MTGID holds "mtgId", so look keys up by the string value.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_DATA_ECP_MEMBER_ID = "ecpMemberId";
    public static final String KEY_DATA_SENDERROLE = "senderRole";
    public static final String KEY_DATA_CALLID = "callId";
    public static final String KEY_DATA_REFRESH_TYPE = "freshType";

    public static final String KEY_DATA_MTGID = "mtgId";
    public static final String KEY_DATA_SESSION_TYPE = "sessionType";

    /**
     * Field key paired with the KEY_METHOD_ strings below, which name each message kind.
     */
    public static final String KEY_METHOD = "method";

    public static final String KEY_REQID = "reqId";

    /**
     * Method names without the Mtg segment, covering invite, accept, hold, extension, ring, hangup
     * and kickout.
     */
    public static final String KEY_METHOD_INVITE = "onInvite";

    public static final String KEY_METHOD_ACCEPT = "onAccept";

    public static final String KEY_METHOD_HOLD = "onHold";

    public static final String KEY_METHOD_EXTENSION = "onExtension";

    public static final String KEY_METHOD_RING = "onRing";

    public static final String KEY_METHOD_HANGUP = "onHangup";

    public static final String KEY_METHOD_KICKOUT = "onKickout";

    /**
     * Meeting method names share the onMtg prefix, but case does not always follow the constant
     * name: KEY_METHOD_ON_MTG_KICKOUT holds "onMtgKickOut" with a capital O, so compare against
     * the exact value.
     */
    public static final String KEY_METHOD_ON_MTG_INVITE = "onMtgInvite";

    public static final String KEY_METHOD_ON_MTG_INVITE_APPLY = "onMtgInviteApply";

    public static final String KEY_METHOD_ON_MTG_INVITE_REFUSE = "onMtgInviteRefuse";

    public static final String KEY_METHOD_ON_MTG_BYE = "onMtgBye";

    public static final String KEY_METHOD_ON_MTG_JOIN = "onMtgJoin";

    public static final String KEY_METHOD_ON_MTG_LEAVE = "onMtgLeave";

    public static final String KEY_METHOD_ON_MTG_KICKOUT = "onMtgKickOut";

    public static final String KEY_METHOD_ON_MTG_END = "onMtgEnd";

    public static final String KEY_METHOD_ON_MTG_CHAIRMAN_UNMUTE = "onMtgChairmanUnMute";

    public static final String KEY_METHOD_ON_MTG_MUTE = "onMtgMute";

    public static final String KEY_METHOD_ON_MTG_CHAIRMAN_TRANSFER = "onMtgChairmanTransfer";

    public static final String KEY_METHOD_ON_MTG_FRESH = "onMtgFresh";

    public static final String KEY_METHOD_ON_MTG_SPEAK = "onMtgSpeck";

    public static final String KEY_METHOD_ON_MTG_RAISE = "onMtgRaise";

    public static final String KEY_METHOD_ON_MTG_MEMBER_CALL_STATE = "onMtgMemberCallState";

    /**
     * Unlike the other meeting entries, this value starts with onBook rather than onMtg, so a
     * check on the onMtg prefix would not match it.
     */
    public static final String KEY_METHOD_ON_BOOK_MTG_NOTIFY = "onBookMtgNotify";

}
