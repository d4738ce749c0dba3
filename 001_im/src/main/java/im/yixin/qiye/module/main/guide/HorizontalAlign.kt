/*
 * Chooses how GuideTipPopup lines up a tip with its anchor horizontally.
 */
package im.yixin.qiye.module.main.guide

enum class HorizontalAlign {
    ALIGN_LEFT,
    ALIGN_RIGHT,
    ALIGN_CENTER,
}
