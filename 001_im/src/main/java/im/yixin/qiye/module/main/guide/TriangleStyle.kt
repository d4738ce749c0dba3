/*
 * Picks which pointer background GuideTipPopup draws for a tip.
 */
package im.yixin.qiye.module.main.guide

enum class TriangleStyle {
    MIDDLE_UP,
    RIGHT_DOWN,
    RIGHT_UP,
    LEFT_DOWN,
    LEFT_UP,
}
