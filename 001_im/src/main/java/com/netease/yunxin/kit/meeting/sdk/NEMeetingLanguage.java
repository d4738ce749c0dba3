package com.netease.yunxin.kit.meeting.sdk;

/** UI language of the meeting kit; AUTOMATIC follows the system. */
public enum NEMeetingLanguage {
    AUTOMATIC("*"), CHINESE("zh-CN"), ENGLISH("en-US"), JAPANESE("ja-JP");

    public final String languageCode;

    NEMeetingLanguage(String languageCode) {
        this.languageCode = languageCode;
    }
}
