/*
 * Renders one room member as "(userUuid, name)", a function shaped for use as a joinToString
 * transform.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.impl.model.RoomMemberImpl

internal object RemoveMembersFormatter : (RoomMemberImpl) -> CharSequence {
  override fun invoke(it: RoomMemberImpl): CharSequence {
    return "(${it.userUuid}, ${it.name})"
  }
}
