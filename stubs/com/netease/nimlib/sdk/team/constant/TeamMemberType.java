// Stand-in for the IM SDK (com.netease.nimlib): the role of a team member; values order owner, managers, members.
package com.netease.nimlib.sdk.team.constant;

public enum TeamMemberType {
    Owner(0), Manager(1), Normal(2), Apply(3);

    private final int value;

    TeamMemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
