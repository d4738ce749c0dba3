/*
 * Answer rules for each number on a profile: eight Info slots, each pairing a phone string with a
 * rule type. getInfo picks a slot from a tab code and an index 0 to 3. Tabs 1 and 5 use the four
 * ecp slots and every other tab uses the four personal slots. Info.getTypeDesc turns a rule type
 * into display text. For types 3 to 5 it takes the number from a SetAnswerReqInfo.ECPMobile and
 * masks it with PhoneMaskUtil.
 */
package im.yixin.b.qiye.network.http.res;

import im.yixin.qiye.common.util.PhoneMaskUtil;
import im.yixin.b.qiye.network.http.req.SetAnswerReqInfo;

import java.io.Serializable;

public class GetRules4ProfileResInfo implements Serializable {


    private Info ecpMobile1;
    private Info ecpMobile2;
    private Info ecpPhoneCode;
    private Info ecpWorkPhone;
    private Info homePhone;
    private Info mobile;
    private Info mobile2;
    private Info officePhone;

    public Info getEcpMobile1() {
        return ecpMobile1;
    }

    public Info getEcpMobile2() {
        return ecpMobile2;
    }

    public Info getEcpPhoneCode() {
        return ecpPhoneCode;
    }

    public Info getEcpWorkPhone() {
        return ecpWorkPhone;
    }

    public Info getHomePhone() {
        return homePhone;
    }

    /**
     * Example: getInfo(5, 2) returns ecpMobile1, getInfo(2, 2) returns mobile and getInfo(1, 4)
     * returns null. A slot that was never set also yields null, so callers cannot tell the two
     * cases apart.
     */
    public Info getInfo(int tab, int number) {


        // Only tabs 1 and 5 select the ecp set; any other tab, including 0 or negative values,
        // falls to the personal set.
        if (tab == 1 || tab == 5) {
            if (number == 0) {
                return ecpPhoneCode;
            } else if (number == 1) {
                return ecpWorkPhone;
            } else if (number == 2) {
                return ecpMobile1;
            } else if (number == 3) {
                return ecpMobile2;
            }
        } else {
            if (number == 0) {
                return officePhone;
            } else if (number == 1) {
                return homePhone;
            } else if (number == 2) {
                return mobile;
            } else if (number == 3) {
                return mobile2;
            }
        }
        // Reached only when number is outside 0 to 3.
        return null;

    }

    public Info getMobile() {
        return mobile;
    }

    public Info getMobile2() {
        return mobile2;
    }

    public Info getOfficePhone() {
        return officePhone;
    }

    public void setEcpMobile1(Info ecpMobile1) {
        this.ecpMobile1 = ecpMobile1;
    }

    public void setEcpMobile2(Info ecpMobile2) {
        this.ecpMobile2 = ecpMobile2;
    }

    public void setEcpPhoneCode(Info ecpPhoneCode) {
        this.ecpPhoneCode = ecpPhoneCode;
    }

    public void setEcpWorkPhone(Info ecpWorkPhone) {
        this.ecpWorkPhone = ecpWorkPhone;
    }

    public void setHomePhone(Info homePhone) {
        this.homePhone = homePhone;
    }

    public void setMobile(Info mobile) {
        this.mobile = mobile;
    }

    public void setMobile2(Info mobile2) {
        this.mobile2 = mobile2;
    }

    public void setOfficePhone(Info officePhone) {
        this.officePhone = officePhone;
    }

    /**
     * Inner, non-static class, so each Info is bound to an enclosing GetRules4ProfileResInfo
     * instance.
     */
    public class Info {


        private String phone;
        private int type;

        public String getPhone() {
            return phone;
        }

        public int getType() {
            return type;
        }

        public String getTypeDesc(SetAnswerReqInfo.ECPMobile infop) {
            // This label covers type 0 and any code outside 1 to 6.
            String result = "跟随全局";
            switch (type) {
                case 1:
                    result = "超级一号通";
                    break;
                case 2:
                    result = "应用内接听";
                    break;
                case 3:
                    // infop is read only for types 3, 4 and 5, which use ecpPhoneCode, ecpMobile1
                    // and ecpMobile2 in turn. The other types never touch it.
                    result = PhoneMaskUtil.INSTANCE.maskShortNumber(infop.getEcpPhoneCode()) + "接听";
                    break;
                case 4:
                    result = PhoneMaskUtil.INSTANCE.maskShortNumber(infop.getEcpMobile1()) + "接听";
                    break;
                case 5:
                    result = PhoneMaskUtil.INSTANCE.maskShortNumber(infop.getEcpMobile2()) + "接听";
                    break;
                case 6:
                    result = "拒绝来电";
                    break;
            }
            return result;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
