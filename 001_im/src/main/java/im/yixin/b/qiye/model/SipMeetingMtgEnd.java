/*
 * Carries the notice that a meeting has ended: the meeting and call ids, who it concerns (a
 * numeric uid, ecpMemberId, phone) and an optional PromptModel. The nested PromptModel pairs a
 * prompt type, one of the PROMPT_TYPE_ constants, with a countdown value. Every member is plain
 * get/set state.
 */
package im.yixin.b.qiye.model;

import java.io.Serializable;

public class SipMeetingMtgEnd implements Serializable {

    private String mtgId; //会议ID
    private String callId;
    /**
     * A long, unlike the String uid in the other meeting messages here, so no "0" or empty-string
     * check applies to it.
     */
    private long uid; //用户id
    private String ecpMemberId;
    private String phone; //手机号
    /**
     * Stays null unless setPrompt is called, so getPrompt callers must handle null.
     */
    private PromptModel prompt = null;
    public static final int PROMPT_TYPE_IDLE = 1; //空闲
    public static final int PROMPT_TYPE_FORCE_END = 2; //强制结束
    public static final int PROMPT_TYPE_IDLECANCEL = 3; //解约空闲

    public static class PromptModel implements Serializable {

        /**
         * Expected to hold 1, 2 or 3 as in the outer PROMPT_TYPE_ constants; nothing checks the
         * value.
         */
        private int type; //提示类型，1空闲会议,2强制结束会议,3解约空闲强制结束。
        private int countdown; //倒计时

        public int getCountdown() {
            return countdown;
        }

        public int getType() {
            return type;
        }

        public void setCountdown(int countdown) {
            this.countdown = countdown;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public String getCallId() {
        return callId;
    }

    public String getEcpMemberId() {
        return ecpMemberId;
    }

    public String getMtgId() {
        return mtgId;
    }

    public String getPhone() {
        return phone;
    }

    public PromptModel getPrompt() {
        return prompt;
    }

    public long getUid() {
        return uid;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setEcpMemberId(String ecpMemberId) {
        this.ecpMemberId = ecpMemberId;
    }

    public void setMtgId(String mtgId) {
        this.mtgId = mtgId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrompt(PromptModel prompt) {
        this.prompt = prompt;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
