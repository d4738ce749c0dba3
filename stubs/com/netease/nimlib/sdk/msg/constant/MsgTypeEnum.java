// Stand-in for the IM SDK (com.netease.nimlib): the kind of a message; text's value is the favourites' text type, media kinds carry the tip shown in digests.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    undef(-1, ""), text(1, ""), audio(2, "语音"), image(3, "图片"), file(4, "文件"), video(5, "视频"),
    notification(6, ""), tip(7, ""), nrtc_netcall(8, ""), location(9, "位置"), avchat(10, "音视频通话"), custom(100, "");

    private final int value;
    private final String sendMessageTip;

    MsgTypeEnum(int value, String sendMessageTip) {
        this.value = value;
        this.sendMessageTip = sendMessageTip;
    }

    public int getValue() {
        return value;
    }

    public String getSendMessageTip() {
        return sendMessageTip;
    }
}
