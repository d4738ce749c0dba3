/*
 * Holds a joined room's state: name, properties, lock, live stream, whiteboard sharer and member
 * indexes. It reports RoomInfoChangeEvent subclasses to its listeners whenever a tracked value
 * actually changes. Members are indexed both by user uuid and by RTC uid string. The whiteboard
 * sharer is stored as a uuid and becomes a member, with an event, only when
 * updateWhiteboardSharingMember runs. Room property writes go through propertyHolder, whose
 * callback also works out lock changes.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NERoomLiveState
import com.netease.yunxin.kit.roomkit.impl.live.RoomLiveInfo
import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry

internal sealed class RoomInfoChangeEvent : PropertyChangeEvent

internal class RoomNameChange(val newValue: String?) : RoomInfoChangeEvent()
internal class RoomWhiteboardStateChange(val oldValue: RoomMemberImpl?, val newValue: RoomMemberImpl?) :
    RoomInfoChangeEvent()
internal class RoomLiveStateChange(val newValue: NERoomLiveState) : RoomInfoChangeEvent()
internal class RoomPropertyChange(val detail: MapChangeDetail<String, NamedProperty>) : RoomInfoChangeEvent()
internal class RoomLockStateChange(val newValue: Boolean) : RoomInfoChangeEvent()

/** The state of a joined room: info, properties and members, reporting changes to listeners. */
internal class RoomData(
    val roomUuid: String,
    roomName: String?,
    val password: String?,
    val rtcCid: String?,
    val remainingSeconds: Double?,
    properties: RoomProperties
) : PropertyChangeRegistry<RoomInfoChangeEvent>() {

    /**
     * Taken once from the construction-time properties and never updated here.
     */
    val sip = properties.sip

    /**
     * Must be assigned after construction. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var localMember: LocalRoomMemberImpl

    /**
     * A LinkedHashMap, so iterating yields members in the order they were added.
     */
    val uid2members = LinkedHashMap<String, RoomMemberImpl>()
    /**
     * Keyed by the RTC uid's string form. getMember(Long) converts the number before looking it
     * up.
     */
    val rtcId2members = HashMap<String, RoomMemberImpl>()
    val pendingJoinedRtcIds = HashSet<String>()

    var roomName: String? = roomName
        set(value) {
            // Setting the same name again does not notify.
            if (field != value) {
                field = value
                notifyPropertyChanged(RoomNameChange(value))
            }
        }

    /**
     * The room is locked only when the lock property's value is exactly "1". A missing entry or
     * any other value reads as unlocked.
     */
    val isLocked: Boolean get() = propertyHolder.value[LOCK_KEY]?.value == "1"

    val propertyHolder: PropertyHolder = PropertyHolder { detail ->
        val lockChanged = (detail.added + detail.updated + detail.removed).any { it.key == LOCK_KEY }
        notifyPropertyChanged(RoomPropertyChange(detail))
        if (lockChanged) notifyPropertyChanged(RoomLockStateChange(isLocked))
    }.also { it.reset(properties.extraProperties) }

    var liveState: RoomLiveInfo? = properties.live
        set(value) {
            // A null live info counts as IDLE on both sides. So null → an IDLE info sends nothing,
            // while IDLE → a live state sends the new state. Changes to title, layout or users
            // alone never notify.
            val old = field?.state ?: NERoomLiveState.IDLE
            field = value
            val new = value?.state ?: NERoomLiveState.IDLE
            if (old != new) notifyPropertyChanged(RoomLiveStateChange(new))
        }

    var whiteboardSharingUuid: String? = properties.wbSharingUuid?.value
        private set
    /**
     * Empty string when no operator was given.
     */
    var whiteboardStateOperator: String = ""
        private set
    private var whiteboardSharingMember: RoomMemberImpl? = null

    fun updateWhiteboardSharingInfo(uuid: String?, operator: String?) {
        // This only stores the values; listeners hear nothing yet. Call
        // updateWhiteboardSharingMember afterwards, once the sharer is present in uid2members.
        whiteboardSharingUuid = uuid
        whiteboardStateOperator = operator ?: ""
    }

    /** Points the sharing member at the current sharer; tells listeners when it changed. */
    fun updateWhiteboardSharingMember() {
        val old = whiteboardSharingMember
        // A uuid with no entry in uid2members resolves to null, the same as having no sharer.
        val new = whiteboardSharingUuid?.let { uid2members[it] }
        // Compares by identity. A different object for the same uuid still counts as a change and
        // notifies.
        if (old !== new) {
            whiteboardSharingMember = new
            notifyPropertyChanged(RoomWhiteboardStateChange(old, new))
        }
    }

    fun getMember(uuid: String): RoomMemberImpl? = uid2members[uuid]

    /**
     * Example: rtcUid 1234 looks up the key "1234".
     */
    fun getMember(rtcUid: Long): RoomMemberImpl? = rtcId2members[rtcUid.toString()]

    companion object {
        private const val LOCK_KEY = "lock"
    }
}
