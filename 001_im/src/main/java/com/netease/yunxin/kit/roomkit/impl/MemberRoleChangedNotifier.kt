/*
 * Forwards a member role change to the listener after updating local permissions for the affected
 * member.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.RoleChange

internal class MemberRoleChangedNotifier(
    private val roomContext: RoomContextImpl,
    private val evt: MemberPropertyChangeEvent
) : (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // Permissions are handled before the listener hears the old and new role, so a listener
        // already sees the updated permission state.
        roomContext.handleLocalMemberPermissions(evt.source)
        listener.onMemberRoleChanged(
            evt.source,
            (evt as RoleChange).oldValue,
            (evt as RoleChange).newValue
        )
    }
}
