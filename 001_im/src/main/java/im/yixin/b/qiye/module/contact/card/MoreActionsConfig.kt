/*
 * Mutable, Serializable set of flags, all false by default except isEcpUser, plus an optional
 * Serializable payload and a friend id.
 */
package im.yixin.b.qiye.module.contact.card

import java.io.Serializable

data class MoreActionsConfig(
	var showDeleteContact: Boolean = false, var showDeleteFriend: Boolean = false, var showAnswerRule: Boolean = false,
	var showEditContact: Boolean = false, var isSameCompany: Boolean = false, var inBlacklist: Boolean = false,
	var isEcpUser: Boolean = true, var data: Serializable? = null, var friendId: String? = null
) : Serializable
