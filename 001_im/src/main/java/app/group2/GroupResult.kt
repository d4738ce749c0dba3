/*
 * Serializable pair of a type code, default 0, and an optional PersonalEntity.
 */
package app.group2

import im.yixin.b.qiye.module.personal.entity.PersonalEntity

import java.io.Serializable

data class GroupResult(
        val type: Int = 0,
        val baseGroup: PersonalEntity?
) : Serializable
