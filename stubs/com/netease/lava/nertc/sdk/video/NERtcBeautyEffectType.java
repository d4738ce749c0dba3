/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.video;

public enum NERtcBeautyEffectType {
    kNERtcBeautyWhiteTeeth, kNERtcBeautyLightEye, kNERtcBeautyWhiten, kNERtcBeautySmooth,
    kNERtcBeautySmallNose, kNERtcBeautyEyeDis, kNERtcBeautyEyeAngle, kNERtcBeautyMouth,
    kNERtcBeautyBigEye, kNERtcBeautySmallFace, kNERtcBeautyJaw, kNERtcBeautyThinFace,
    kNERtcBeautyFaceRuddy, kNERtcBeautyLongNose, kNERtcBeautyRenZhong, kNERtcBeautyMouthAngle,
    kNERtcBeautyRoundEye, kNERtcBeautyOpenEyeAngle, kNERtcBeautyVFace, kNERtcBeautyThinUnderjaw,
    kNERtcBeautyNarrowFace, kNERtcBeautyCheekBone, kNERtcBeautyFaceSharpen
}
