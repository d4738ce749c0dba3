package com.netease.service.contact

/**
 * A phone-number match: who it is (id, name, icon), the number and where it was found (type).
 */
interface SmallContact {
    val id: String?
    val phone: String?
    val name: String?
    val icon: String?
    val type: Int
}
