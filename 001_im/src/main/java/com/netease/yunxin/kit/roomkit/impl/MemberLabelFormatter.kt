/*
 * Formats a member as "(userUuid, name)", for example "(u1, host)".
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal object MemberLabelFormatter : (RoomMemberImpl) -> CharSequence {
    override fun invoke(member: RoomMemberImpl): CharSequence {
        return "(" + member.userUuid + ", " + member.name + ")"
    }
}
