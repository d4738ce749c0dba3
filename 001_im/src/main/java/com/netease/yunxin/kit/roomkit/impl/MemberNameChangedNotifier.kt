/*
 * Forwards a user name change to the listener as the member plus its new name.
 */
package com.netease.yunxin.kit.roomkit.impl

import com.netease.yunxin.kit.roomkit.api.NERoomListener
import com.netease.yunxin.kit.roomkit.impl.model.MemberPropertyChangeEvent
import com.netease.yunxin.kit.roomkit.impl.model.UserNameChange

internal class MemberNameChangedNotifier(private val evt: MemberPropertyChangeEvent) :
    (NERoomListener) -> Unit {
    override fun invoke(listener: NERoomListener) {
        // evt must be a UserNameChange, or the cast throws ClassCastException.
        listener.onMemberNameChanged(evt.source, (evt as UserNameChange).newValue)
    }
}
