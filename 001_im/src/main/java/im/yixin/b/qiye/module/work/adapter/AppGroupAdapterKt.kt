/*
 * Constants for the adapter's display mode and the normal row type.
 */
@file:JvmName("AppGroupAdapterKt")

package im.yixin.b.qiye.module.work.adapter

const val NORMAL_TYPE = 0
const val MANAGE_TYPE = 1
