/*
 * Beauty effect kinds, passed to setBeautyEffect on the preview controller.
 */
package com.netease.yunxin.kit.roomkit.api

/** Same order as the engine's beauty effect types (mapped by ordinal). */
enum class NERoomBeautyEffectType {
    /**
     * Because entries map by ordinal, inserting or reordering one shifts every later value and
     * sends the wrong effect to the engine.
     */
    kNERoomBeautyWhiteTeeth, kNERoomBeautyLightEye, kNERoomBeautyWhiten, kNERoomBeautySmooth,
    kNERoomBeautySmallNose, kNERoomBeautyEyeDis, kNERoomBeautyEyeAngle, kNERoomBeautyMouth,
    kNERoomBeautyBigEye, kNERoomBeautySmallFace, kNERoomBeautyJaw, kNERoomBeautyThinFace,
    kNERoomBeautyFaceRuddy, kNERoomBeautyLongNose, kNERoomBeautyRenZhong, kNERoomBeautyMouthAngle,
    kNERoomBeautyRoundEye, kNERoomBeautyOpenEyeAngle, kNERoomBeautyVFace, kNERoomBeautyThinUnderjaw,
    kNERoomBeautyNarrowFace, kNERoomBeautyCheekBone, kNERoomBeautyFaceSharpen
}
