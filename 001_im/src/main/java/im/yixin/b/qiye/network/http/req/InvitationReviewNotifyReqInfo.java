/*
 * Serializable request holder pairing an int type with a nested Data record that describes a group
 * invitation awaiting review: the applicant, the invited members, the managers, the invite message
 * id, the reason, and the group's id and name. Callers fill a Data through its setters and attach
 * it with setData. Nothing here checks the values or ties type to what Data holds.
 */
package im.yixin.b.qiye.network.http.req;

import java.io.Serializable;
import java.util.List;

public class InvitationReviewNotifyReqInfo implements Serializable {
    /**
     * Null until setData is called; getData hands back the stored reference itself.
     */
    private Data data;

    private int type;

    public Data getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Static nested class, so a Data is created without any outer InvitationReviewNotifyReqInfo.
     */
    public static class Data {

        /**
         * 申请人id
         */
        private String applicantId;
        /**
         * 申请状态
         */
        private int applyState = 2;
        /**
         * 被邀请的人的guid
         */
        private List<String> inviteMembers;
        /**
         * 邀请信息的消息id
         */
        private String inviteMsgId;
        /**
         * 邀请原因
         */
        private String inviteReason;
        /**
         * 管理员guid
         */
        private List<String> managerIds;
        /**
         * 群id
         */
        private String teamId;
        /**
         * 群名称
         */
        private String teamName;

        public String getApplicantId() {
            return applicantId;
        }

        /**
         * Starts at 2 from the field initializer, so a Data whose state is never set still reports
         * 2 rather than 0.
         */
        public int getApplyState() {
            return applyState;
        }

        /**
         * The list is stored and returned by reference and stays null until set, so later changes
         * the caller makes to it show through here.
         */
        public List<String> getInviteMembers() {
            return inviteMembers;
        }

        public String getInviteMsgId() {
            return inviteMsgId;
        }

        public String getInviteReason() {
            return inviteReason;
        }

        /**
         * Same reference handling as inviteMembers: null until set, with no copy made on set or
         * get.
         */
        public List<String> getManagerIds() {
            return managerIds;
        }

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setApplicantId(String applicantId) {
            this.applicantId = applicantId;
        }

        public void setApplyState(int applyState) {
            this.applyState = applyState;
        }

        public void setInviteMembers(List<String> inviteMembers) {
            this.inviteMembers = inviteMembers;
        }

        public void setInviteMsgId(String inviteMsgId) {
            this.inviteMsgId = inviteMsgId;
        }

        public void setInviteReason(String inviteReason) {
            this.inviteReason = inviteReason;
        }

        public void setManagerIds(List<String> managerIds) {
            this.managerIds = managerIds;
        }

        public void setTeamId(String teamId) {
            this.teamId = teamId;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

    }


}
