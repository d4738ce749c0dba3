package com.netease.yunxin.kit.roomkit.api

enum class NERoomEndReason {
    UNKNOWN, LEAVE_BY_SELF, SYNC_DATA_ERROR, KICK_BY_SELF, KICK_OUT, CLOSE_BY_MEMBER, END_OF_LIFE,
    ALL_MEMBERS_OUT, CLOSE_BY_BACKEND
}
