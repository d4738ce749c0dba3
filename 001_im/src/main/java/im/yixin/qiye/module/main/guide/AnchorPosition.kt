package im.yixin.qiye.module.main.guide

/**
 * 描述目标相对锚点的位置
 */
enum class AnchorPosition {

    // 在锚点之上
    ANCHOR_TOP,

    // 在锚点之下
    ANCHOR_BOTTOM,
}
