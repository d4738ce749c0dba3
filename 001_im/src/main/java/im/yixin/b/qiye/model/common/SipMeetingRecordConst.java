/*
 * Integer codes that tell audio meeting records (0) apart from video meeting records (1).
 */
package im.yixin.b.qiye.model.common;

/**
 * 音视频会议记录常量类
 */
public class SipMeetingRecordConst {
    public static final int MTG_MEDIA_TYPE_AUDIO = 0;
    public static final int MTG_MEDIA_TYPE_VIDEO = 1;
}
