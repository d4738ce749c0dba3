/*
 * Holds fixed event-id strings for traces. Each TraceEvents function returns a constant, and
 * createTeamClick returns the shared createTeamEvent value.
 */
package app.event

/** Event ids of the click and page traces sent through TracePluginHelper. */
object TraceHelper {

    val createTeamEvent: String = "CreateTeam"

    object TraceEvents {
        @JvmStatic fun loginEvent() = "Login"
        @JvmStatic fun forgetPasswordEvent() = "ForgetPassword"
        @JvmStatic fun createTeamClick() = createTeamEvent
        @JvmStatic fun onlineServiceEvent() = "OnlineService"
        @JvmStatic fun clickEvent() = "Click"
        @JvmStatic fun getMsgSingleChatEvent() = "MsgSingleChat"
        @JvmStatic fun getSendMsgEvent() = "SendMsg"
        @JvmStatic val dashboardEventId: String = "Dashboard"
    }
}
