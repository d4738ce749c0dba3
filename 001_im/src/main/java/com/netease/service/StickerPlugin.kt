/*
 * Declares the sticker module's contract: cache setup, drawables and regex matching for sticker
 * text, thumbnail loading, custom sticker requests and the screens it opens. The default
 * getPluginName returns the key that PluginCenter.getStickerPlugin looks up.
 */
package com.netease.service

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.service.nim.RemoteInterface
import com.netease.service.sticker.IStickerCollectionItem
import java.util.regex.Matcher

interface StickerPlugin : BasePlugin {

    fun initCache()

    fun isPlus(data: IStickerCollectionItem): Boolean?

    fun isStickerSupport(suffix: String?): Boolean?

    fun addCustomStickerEmojInfoRequest(context: Context, emojInfoDat: Any): Any?

    fun addCustomStickerRequest(context: Context, destPath: Any?)

    fun getDrawable(context: Context, text: String): Drawable

    fun startStickerCollectionEditorActivity(context: Context, requestCode: Int)

    /**
     * Returns a java.util.regex.Matcher bound to value.
     */
    fun matcher(value: CharSequence): Matcher

    fun newStickerTable(): Any

    fun loadThumbnailImage(imageView: ImageView, checkSize: Boolean, resetImage: Boolean,
                           progressBar: ProgressBar?, category: String?,
                           name: String?, url: String?, suffix: String?, autoAnim: Boolean)

    fun dealRemote(context: Context, remote: RemoteInterface)

    fun startPreviewStickerActivity(context: Context, message: IMMessage)

    /**
     * Same key that PluginCenter.getStickerPlugin requests.
     */
    override fun getPluginName(): String {
        return "qiye_android_sticker"
    }
}
