/*
 * Maps each language choice to a Locale, with AUTOMATIC carrying Locale.ROOT.
 */
package com.netease.yunxin.kit.roomkit.api

import java.util.Locale

enum class NERoomLanguage(val locale: Locale) {
    AUTOMATIC(Locale.ROOT),
    CHINESE(Locale.CHINESE),
    ENGLISH(Locale.ENGLISH),
    JAPANESE(Locale.JAPANESE)
}
