/*
 * One contact setting, made of a type code, a value code and an authCode string. getSettingDesc
 * turns the type/value pair into display text. For the mobile type it names the dial mode, and for
 * the business, recent-use and standby modes it shows a number from the conversation plugin,
 * masked by PhoneMaskUtil. Types 3 and 4 choose between two fixed labels. Any other type,
 * including TYPE_AI_SUMMARY (6), yields an empty string.
 */
package im.yixin.b.qiye.network.http.res;

import com.netease.service.PluginCenter;

import im.yixin.qiye.common.util.PhoneMaskUtil;

import java.io.Serializable;

public class GetContactSettingsResInfo implements Serializable {

    /**拨号方式 应用内拨号*/
    public static final int DIAL_VALUE_APP = 1;
    /**拨号方式 系统拨号*/
    public static final int DIAL_VALUE_SYSTEM = 2;
    /**拨号方式 业务号码接听后拨号*/
    public static final int DIAL_VALUE_BUSINESS = 3;
    /**拨号方式 常用设备拨号*/
    public static final int DIAL_VALUE_RECENT_USE = 4;

    /** 拨号方式 备用设备拨号 */
    public static final int DIAL_VALUE_STANDBY = 5;
    /**类型 AI 摘要*/
    public static final int TYPE_AI_SUMMARY = 6;

    /**类型 手机设置*/
    public static final int TYEP_MOBILE = 2;
    private int type;
    private int value;

    private String authCode;

    public String getAuthCode() {
        return authCode;
    }

    public String getSettingDesc() {
        // This empty string is what every unmatched type returns, for example 0 or 6.
        String result = "";
        switch (this.type) {
            case TYEP_MOBILE:
                switch (value) {
                    case DIAL_VALUE_APP:
                    // Any value the mobile type does not recognise, such as 0 or 9, shares this
                    // branch and reads as in-app dialing.
                    default:
                        result = "应用内拨号";
                        break;
                    case DIAL_VALUE_SYSTEM:
                        result = "本机拨号";
                        break;
                    case DIAL_VALUE_BUSINESS:
                        // Both the plugin and its business number must be non-null for the masked
                        // number to appear; otherwise the fixed label is shown.
                        result = PluginCenter.getConversationPlugin() != null && PluginCenter.getConversationPlugin().getAnswerBusinessNumber() != null ?
                                PhoneMaskUtil.INSTANCE.maskPhoneNumber(PluginCenter.getConversationPlugin().getAnswerBusinessNumber()) :
                                "业务号码接听后拨号";
                        break;
                    case DIAL_VALUE_RECENT_USE:
                        // Follows the same fallback rule as the business case, using the plugin's
                        // common number.
                        result = PluginCenter.getConversationPlugin() != null && PluginCenter.getConversationPlugin().getCommonNumber() != null ?
                                PhoneMaskUtil.INSTANCE.maskPhoneNumber(PluginCenter.getConversationPlugin().getCommonNumber()) :
                                "常用设备拨号";
                        break;
                    case DIAL_VALUE_STANDBY:
                        // Follows the same fallback rule again, using the standby number.
                        result = PluginCenter.getConversationPlugin() != null && PluginCenter.getConversationPlugin().getStandByNumber() != null ?
                                PhoneMaskUtil.INSTANCE.maskPhoneNumber(PluginCenter.getConversationPlugin().getStandByNumber()) :
                                "备用设备拨号";
                        break;
                }
                break;
            case 3: // 短信方式
                // Value 1 picks the first label; any other value, including 0, picks the second.
                result = value == 1 ? "云短信" : "本机短信";
                break;
            case 4: // 录音设置
                // Uses the same rule as type 3: only value 1 gives the first label.
                result = value == 1 ? "开启录音" : "关闭录音";
                break;
            default:
        }
        return result;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
