// Stand-in for the IM SDK (com.netease.nimlib): the kind of a team or chat-room notification.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    InviteMember, KickMember, LeaveTeam, DismissTeam, UpdateTeam, PassTeamApply, TransferOwner, AddTeamManager,
    RemoveTeamManager, AcceptInvite, MuteTeamMember, ChatRoomMemberIn, ChatRoomMemberExit
}
