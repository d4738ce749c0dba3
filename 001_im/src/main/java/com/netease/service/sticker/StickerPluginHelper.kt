/*
 * Delegates sticker requests, image loading, emoji text matching and table creation to the sticker
 * plugin from PluginCenter, as static calls for Java. Each method fetches the plugin on every
 * call, so no state is kept here. When the plugin is absent, lookups yield null and actions are
 * skipped. The boolean checks and the text matcher fall back to negative results.
 */
package com.netease.service.sticker

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.service.PluginCenter
import com.netease.service.nim.RemoteInterface
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object StickerPluginHelper {
    @JvmStatic
    fun addCustomStickerEmojInfoRequest(context: Context, emojiInfoData: Any): Any? {
        return PluginCenter.getStickerPlugin()
            ?.addCustomStickerEmojInfoRequest(context, emojiInfoData)
    }

    @JvmStatic
    fun addCustomStickerRequest(context: Context, destPath: Any) {
        PluginCenter.getStickerPlugin()
            ?.addCustomStickerRequest(context, destPath)
    }

    @JvmStatic
    fun dealRemote(context: Context, remote: RemoteInterface) {
        PluginCenter.getStickerPlugin()?.dealRemote(context, remote)
    }

    @JvmStatic
    fun getDrawable(context: Context, text: String): Drawable? {
        return PluginCenter.getStickerPlugin()?.getDrawable(context, text)
    }

    @JvmStatic
    fun initCache() {
        PluginCenter.getStickerPlugin()?.initCache()
    }

    @JvmStatic
    fun isPlus(data: IStickerCollectionItem): Boolean {
        val result = PluginCenter.getStickerPlugin()?.isPlus(data)
        // A missing plugin counts as not a plus item, so callers get false rather than null.
        return result ?: false
    }

    @JvmStatic
    fun isStickerSupport(suffix: String?): Boolean {
        val result = PluginCenter.getStickerPlugin()?.isStickerSupport(suffix)
        // With no plugin, every suffix, including null, is reported as unsupported.
        return result ?: false
    }

    @JvmStatic
    fun loadThumbnailImage(
        imageView: ImageView, checkSize: Boolean, resetImage: Boolean, progressBar: ProgressBar?,
        category: String?, name: String?, url: String?, suffix: String?, autoAnim: Boolean
    ) {
        // All nine arguments pass through unchanged and in the same order; with no plugin, the
        // image view and progress bar are left untouched.
        PluginCenter.getStickerPlugin()?.loadThumbnailImage(
            imageView, checkSize, resetImage, progressBar, category, name,
            url, suffix, autoAnim
        )
    }

    @JvmStatic
    fun matcher(value: CharSequence): Matcher {
        // Fall back to a matcher that never finds anything when no sticker plugin is present
        return PluginCenter.getStickerPlugin()?.matcher(value) ?: Pattern.compile("abc").matcher("")
    }

    @JvmStatic
    fun newStickerTable(): Any? {
        return PluginCenter.getStickerPlugin()?.newStickerTable()
    }

    @JvmStatic
    fun startPreviewStickcerActivity(context: Context, message: IMMessage) {
        // Only forwards the message; with no plugin, no activity is started.
        PluginCenter.getStickerPlugin()?.startPreviewStickerActivity(context, message)
    }

    @JvmStatic
    fun startStickerCollectionEditorActivity(context: Context, requestCode: Int) {
        PluginCenter.getStickerPlugin()
            ?.startStickerCollectionEditorActivity(context, requestCode)
    }
}
