/*
 * Carries a team invitation as type 25 in the nested TeamInviteData bean, converted to and from
 * JSON with fastjson. The bean's property names (teamId, teamName, applicantId, inviteMsgId,
 * inviteReason, applyState, inviteMembers, managerIds) are the body keys. setData supplies the
 * bean before sending, and parseData fills it on receipt, printing conversion errors.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 群邀请消息
 */
public class TeamInviteAttachment extends CustomAttachment {
	
	/**
	 * Serializable bean with an implicit no-argument constructor, which toJavaObject needs in
	 * order to build it.
	 */
	public static class TeamInviteData implements Serializable {
		
		private String teamId;
		
		private String teamName;
		
		private String applicantId;
		
		private String inviteMsgId;
		
		private String inviteReason;
		
		/**
		 * Starts at 2 and keeps that value when a received body has no applyState key.
		 */
		private int applyState = 2;
		
		private List<String> inviteMembers;
		
		private List<String> managerIds;

		public String getApplicantId() {
			return applicantId;
		}

		public int getApplyState() {
			return applyState;
		}

		public List<String> getInviteMembers() {
			return inviteMembers;
		}

		public String getInviteMsgId() {
			return inviteMsgId;
		}

		public String getInviteReason() {
			return inviteReason;
		}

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
	
	private TeamInviteData data;

	public TeamInviteAttachment() {
		super(25);
	}

	public TeamInviteData getData() {
		return data;
	}

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(data);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
        	// this.data is needed because the parameter named data hides the field.
        	this.data = JSON.toJavaObject(data, TeamInviteData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setData(TeamInviteData data) {
    	this.data = data;
    }
}
