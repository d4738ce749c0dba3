/*
 * Keeps room member state and turns each real change into an event for the member's property
 * change listeners. PropertyHolder compares a property map before and after every write and
 * reports added, updated and removed entries. OperatorRecord lets the code that learns who changed
 * a media or sharing state record it before applying the state, so the setter can attach that
 * operator to its event. Every state setter fires only when the value actually changes.
 * LocalRoomMemberImpl adds the local user's credentials and differently named JVM entry points for
 * its media setters.
 */
package com.netease.yunxin.kit.roomkit.impl.model

import com.netease.yunxin.kit.roomkit.api.NEClientType
import com.netease.yunxin.kit.roomkit.api.NERoomMember
import com.netease.yunxin.kit.roomkit.api.NERoomRole
import com.netease.yunxin.kit.roomkit.impl.utils.MapChangeDetail
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.utils.PropertyChangeRegistry
import com.netease.yunxin.kit.roomkit.impl.whiteboard.model.NEWbAuth

/** A named property value as listeners get it. */
data class NamedProperty(val name: String, val value: String, val time: Long)

/** A map of named properties that reports each change (added, updated, removed). */
internal class PropertyHolder(private val onChange: (MapChangeDetail<String, NamedProperty>) -> Unit) {
    /**
     * Replaced as a whole on each write and never changed in place.
     */
    var value: Map<String, NamedProperty> = emptyMap()
        private set

    /**
     * Example: old {a=1, b=2} and next {a=1, b=3, c=4} give added [c], updated [b] and removed [].
     * "Updated" uses NamedProperty equality, so the same value with a new time also counts as
     * updated.
     */
    private fun update(next: Map<String, NamedProperty>) {
        val old = value
        // The new map is stored before onChange runs, so a callback that reads value, such as
        // RoomData.isLocked, sees the new state.
        value = next
        val added = next.entries.filter { !old.containsKey(it.key) }
        val updated = next.entries.filter { old.containsKey(it.key) && old[it.key] != it.value }
        val removed = old.entries.filter { !next.containsKey(it.key) }
        if (added.isNotEmpty() || updated.isNotEmpty() || removed.isNotEmpty()) {
            // MapChangeDetail takes added, removed and updated in that order, which differs from
            // the order they are computed above.
            onChange(MapChangeDetail(added, removed, updated))
        }
    }

    private fun named(map: Map<String, NERoomPropertyValue>?) =
        map.orEmpty().mapValues { NamedProperty(it.key, it.value.value, it.value.time) }

    /**
     * Merges the entries: incoming keys replace existing ones, and all other keys stay.
     */
    fun putAll(map: Map<String, NERoomPropertyValue>) = update(value + named(map))

    /**
     * Removing a key that is not present changes nothing, so no callback is made.
     */
    fun remove(key: String) = update(value - key)

    /**
     * Replaces the whole map. Existing keys missing from the new map are reported as removed, and
     * null clears every entry.
     */
    fun reset(map: Map<String, NERoomPropertyValue>?) = update(named(map))
}

/** Who last set a state to a given value. */
internal class OperatorRecord {
    /**
     * Null means nothing is pending. take sets it back to null after a match, so a recorded
     * operator is used by at most one event.
     */
    private var value: Boolean? = null
    private var operator: String? = null

    /**
     * Must run before the matching state setter. Example: set(false, "host") followed by audio
     * turning off makes take(false) return "host". A later change to false gets null, and
     * take(true) leaves the record in place.
     */
    fun set(value: Boolean, operator: String?) {
        this.value = value
        this.operator = operator
    }

    /** The operator recorded for this value, once; null when the record is about another value. */
    fun take(value: Boolean): String? = if (this.value == value) operator.also { this.value = null } else null
}

/**
 * Every member event carries the member that raised it.
 */
internal sealed class MemberPropertyChangeEvent(val source: RoomMemberImpl) : PropertyChangeEvent

internal class UserNameChange(source: RoomMemberImpl, val newValue: String) : MemberPropertyChangeEvent(source)
internal class RoleChange(source: RoomMemberImpl, val oldValue: NERoomRole, val newValue: NERoomRole) :
    MemberPropertyChangeEvent(source)
internal class AudioStateChange(source: RoomMemberImpl, val isMute: Boolean, val operator: String?) :
    MemberPropertyChangeEvent(source)
internal class VideoStateChange(source: RoomMemberImpl, val isMute: Boolean, val operator: String?) :
    MemberPropertyChangeEvent(source)
internal class ScreenShareStateChange(source: RoomMemberImpl, val isSharing: Boolean, val operator: String?) :
    MemberPropertyChangeEvent(source)
internal class WhiteboardShareStateChange(source: RoomMemberImpl, val isSharing: Boolean, val operator: String?) :
    MemberPropertyChangeEvent(source)
internal class ChatroomInOutStateChange(source: RoomMemberImpl, val newValue: Boolean) : MemberPropertyChangeEvent(source)
internal class RtcInOutStateChange(source: RoomMemberImpl, val newValue: Boolean) : MemberPropertyChangeEvent(source)
internal class MemberPropertyChange(source: RoomMemberImpl, val detail: MapChangeDetail<String, NamedProperty>) :
    MemberPropertyChangeEvent(source)

/** A room member whose state changes are reported to its property change listeners. */
internal open class RoomMemberImpl(
    val userUuid: String,
    val rtcUid: String?,
    name: String,
    override var avatar: String?,
    role: NERoomRole,
    isAudioOn: Boolean,
    isVideoOn: Boolean,
    inRtcChannelOnServerSide: Boolean,
    inChatroom: Boolean,
    isSharingScreen: Boolean,
    isSharingWhiteboard: Boolean,
    extraProperties: Map<String, NERoomPropertyValue>?,
    override val clientType: NEClientType
) : PropertyChangeRegistry<MemberPropertyChangeEvent>(), NERoomMember {

    val audioStateOperatorRecord = OperatorRecord()
    val videoStateOperatorRecord = OperatorRecord()
    val screenShareStateOperatorRecord = OperatorRecord()
    val whiteboardShareStateOperatorRecord = OperatorRecord()

    // Changes to the member's property map become MemberPropertyChange events. The map starts from
    // extraProperties.
    val propertyHolder = PropertyHolder { notifyPropertyChanged(MemberPropertyChange(this, it)) }.also {
        it.reset(extraProperties)
    }

    override val uuid: String get() = userUuid

    // Exposes only the string values, without names or times, and builds a new map on each read.
    override val properties: Map<String, String> get() = propertyHolder.value.mapValues { it.value.value }

    // Setting the same name again does not notify.
    override var name: String = name
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(UserNameChange(this, value))
            }
        }

    // Compared with NERoomRole's equals. The event carries both the old and the new role.
    override var role: NERoomRole = role
        set(value) {
            val old = field
            if (old != value) {
                field = value
                notifyPropertyChanged(RoleChange(this, old, value))
            }
        }

    override var isAudioOn: Boolean = isAudioOn
        set(value) {
            if (field != value) {
                field = value
                // isMute is the inverse of the new state, so turning audio on reports
                // isMute=false. The operator comes from the audio record only if it was set for
                // this same value.
                notifyPropertyChanged(AudioStateChange(this, !value, audioStateOperatorRecord.take(value)))
            }
        }

    override var isVideoOn: Boolean = isVideoOn
        set(value) {
            if (field != value) {
                field = value
                // Same pattern as audio: isMute is !value, and the operator comes from the video
                // record.
                notifyPropertyChanged(VideoStateChange(this, !value, videoStateOperatorRecord.take(value)))
            }
        }

    override var isSharingScreen: Boolean = isSharingScreen
        set(value) {
            if (field != value) {
                field = value
                // Unlike the media events, this reports the new sharing value itself, not its
                // inverse.
                notifyPropertyChanged(ScreenShareStateChange(this, value, screenShareStateOperatorRecord.take(value)))
            }
        }

    var sharingWhiteboard: Boolean = isSharingWhiteboard
        // Both this property and isSharingWhiteboard would compile to a JVM setter named
        // setSharingWhiteboard, so this one is renamed to avoid the clash.
        @JvmName("updateSharingWhiteboard") set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(
                    WhiteboardShareStateChange(this, value, whiteboardShareStateOperatorRecord.take(value)))
            }
        }

    // The NERoomMember view of sharingWhiteboard. Writes go through that property's notifying
    // setter.
    override var isSharingWhiteboard: Boolean
        get() = sharingWhiteboard
        set(value) {
            sharingWhiteboard = value
        }

    var inChatroom: Boolean = inChatroom
        set(value) {
            if (field != value) {
                field = value
                // Reports the new in-chatroom value.
                notifyPropertyChanged(ChatroomInOutStateChange(this, value))
            }
        }

    override val isInChatroom: Boolean get() = inChatroom

    var inRtcChannelOnServerSide: Boolean = inRtcChannelOnServerSide
        set(value) {
            // Both RTC flags go through updateRtcState, which notifies only when the combined
            // isInRtcChannel flips. Example: with the server side true, setting the client side
            // true leaves isInRtcChannel true, so no event is sent.
            updateRtcState { field = value }
        }

    var inRtcChannelOnClientSide: Boolean = false
        set(value) {
            updateRtcState { field = value }
        }

    val isInRtcChannelOnClientSide: Boolean get() = inRtcChannelOnClientSide

    // Renamed because a function named setInRtcChannelOnClientSide would clash with the JVM setter
    // of the property above.
    @JvmName("changeInRtcChannelOnClientSide")
    fun setInRtcChannelOnClientSide(value: Boolean) {
        inRtcChannelOnClientSide = value
    }

    /** In the channel as either side sees it. */
    override val isInRtcChannel: Boolean get() = inRtcChannelOnServerSide || inRtcChannelOnClientSide

    // Records the combined state before the change and compares it with the state after.
    private inline fun updateRtcState(change: () -> Unit) {
        val before = isInRtcChannel
        change()
        if (before != isInRtcChannel) {
            notifyPropertyChanged(RtcInOutStateChange(this, isInRtcChannel))
        }
    }

    // Leaves out the avatar, properties and media states.
    override fun toString(): String = "RoomMember(uuid=$userUuid, name=$name, role=${role.name})"
}

/** The local member: also holds its RTC and whiteboard credentials. */
internal class LocalRoomMemberImpl(
    userUuid: String,
    name: String,
    avatar: String?,
    role: NERoomRole,
    isAudioOn: Boolean,
    isVideoOn: Boolean,
    inRtcChannelOnServerSide: Boolean,
    inChatroom: Boolean,
    isSharingScreen: Boolean,
    isSharingWhiteboard: Boolean,
    rtcUid: String?,
    val rtcToken: String?,
    val rtcKey: String?,
    val wbAuth: NEWbAuth?,
    extraProperties: Map<String, NERoomPropertyValue>?,
    clientType: NEClientType
) : RoomMemberImpl(
    userUuid, rtcUid, name, avatar, role, isAudioOn, isVideoOn, inRtcChannelOnServerSide, inChatroom,
    isSharingScreen, isSharingWhiteboard, extraProperties, clientType
) {
    /**
     * A plain setAudioOn would clash with the JVM setter generated for isAudioOn, hence the
     * rename. The call still goes through the notifying setter.
     */
    @JvmName("changeAudioOn")
    fun setAudioOn(on: Boolean) {
        isAudioOn = on
    }

    @JvmName("changeVideoOn")
    fun setVideoOn(on: Boolean) {
        // Same rename, here avoiding a clash with the isVideoOn setter.
        isVideoOn = on
    }

    @JvmName("changeSharingScreen")
    fun setSharingScreen(on: Boolean) {
        // Same rename, here avoiding a clash with the isSharingScreen setter.
        isSharingScreen = on
    }
}
