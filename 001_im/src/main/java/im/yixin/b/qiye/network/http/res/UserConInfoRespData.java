/*
 * Holds four contact permission flags, each an int meant to be compared against NO_PERMISSION or
 * HAS_PERMISSION, with plain getters and setters.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class UserConInfoRespData implements Serializable{

    public static final int NO_PERMISSION = 0;//0无权限
    public static final int HAS_PERMISSION = 1;//1有权限

    /**
     * Every flag defaults to 0, equal to NO_PERMISSION, so a flag that is never set reads as no
     * permission; values other than 0 and 1 are stored unchecked.
     */
    private int callFlag;//是否有外呼权限 0：无权限，1:有权限

    private int cardFlag;//0：无权限，1:有权限

    private int conferenceFlag;//是否有创建/加入视频会议权限 0：无权限，1:有权限

    private int smsFlag;//是否有发送短信权限 0：无权限，1:有权限


    public int getCallFlag() {
        return callFlag;
    }

    public int getCardFlag() {
        return cardFlag;
    }

    public int getConferenceFlag() {
        return conferenceFlag;
    }

    public int getSmsFlag() {
        return smsFlag;
    }

    public void setCallFlag(int callFlag) {
        this.callFlag = callFlag;
    }

    public void setCardFlag(int cardFlag) {
        this.cardFlag = cardFlag;
    }

    public void setConferenceFlag(int conferenceFlag) {
        this.conferenceFlag = conferenceFlag;
    }

    public void setSmsFlag(int smsFlag) {
        this.smsFlag = smsFlag;
    }
}
