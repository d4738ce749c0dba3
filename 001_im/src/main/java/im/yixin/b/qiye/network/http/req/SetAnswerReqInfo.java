/*
 * Serializable answer-setting request: value picks how incoming calls are handled, map supplies
 * the phone numbers some options need, and authCode travels alongside. settingDesc turns the
 * current value into display text and masks a number taken from map for options 3 to 5.
 */
package im.yixin.b.qiye.network.http.req;

import im.yixin.qiye.common.util.PhoneMaskUtil;

import java.io.Serializable;

public class SetAnswerReqInfo implements Serializable{

    // 应用内
    public static final int VALUE_APP = 2;

    // 1:超级一号通 2兼容一号通为应用内接听 3ECPPhoneCode 4ECPMobile1 5ECPMobile2 6拒绝来电
    int value;

    private ECPMobile map;

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public ECPMobile getMap() {
        return map;
    }

    public int getValue() {
        return value;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setMap(ECPMobile map) {
        this.map = map;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Each case from 1 to 6 sets its own text. Any other value matches no case and returns the
     * empty string. For 3, 4 or 5, map must be set first, or the getter call on it throws
     * NullPointerException.
     */
    public String settingDesc() {
        String desc = "";
        switch (value) {
            case 1:
                desc = "超级一号通";
                break;
            case 2:
                desc = "应用内接听";
                break;
            case 3:
                // Value 3 masks ecpPhoneCode, 4 masks ecpMobile1 and 5 masks ecpMobile2, each
                // passed through PhoneMaskUtil before display.
                desc = PhoneMaskUtil.INSTANCE.maskPhoneNumber(map.getEcpPhoneCode());
                break;
            case 4:
                desc = PhoneMaskUtil.INSTANCE.maskPhoneNumber(map.getEcpMobile1());
                break;
            case 5:
                desc = PhoneMaskUtil.INSTANCE.maskPhoneNumber(map.getEcpMobile2());
                break;
            case 6:
                desc = "拒绝来电";
                break;
        }

        return desc;
    }

    /**
     * Inner rather than static, so each ECPMobile keeps a reference to an enclosing
     * SetAnswerReqInfo and can only be created through one.
     */
    public class ECPMobile {
        private String ecpMobile1;

        private String ecpMobile2;

        private String ecpPhoneCode;

        public String getEcpMobile1() {
            return ecpMobile1;
        }
        public String getEcpMobile2() {
            return ecpMobile2;
        }

        public String getEcpPhoneCode() {
            return ecpPhoneCode;
        }

        public void setEcpMobile1(String ecpMobile1) {
            this.ecpMobile1 = ecpMobile1;
        }
        public void setEcpMobile2(String ecpMobile2) {
            this.ecpMobile2 = ecpMobile2;
        }

        public void setEcpPhoneCode(String ecpPhoneCode) {
            this.ecpPhoneCode = ecpPhoneCode;
        }
    }


}
