/*
 * Read-only description of a collected sticker, checked by StickerPluginHelper.isPlus.
 */
package com.netease.service.sticker

interface IStickerCollectionItem {
    val id: String?

    val suffix: String?

    val md5: String?

    val width: Int

    val height: Int

    val createTime: Long

    val url: String?
}
