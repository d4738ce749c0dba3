/*
 * A serializable card that describes another user: identity, company details, friendship state and
 * two block flags. blockedByMe reads flag and blockedByOther reads beflag, and each treats the
 * value 3 as blocked. The raw int getters and the boolean views therefore always come from the
 * same fields. fromType is transient, so it does not survive Java serialization.
 */
package im.yixin.b.qiye.network.http.res;

import java.io.Serializable;

public class FriendCardEntity implements Serializable {

    /**
     * The fixed id lets serialized cards still be read after compatible field changes. Changing it
     * makes cards serialized earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5112607482039541909L;
    private int beflag;
    private int companyId;
    private String companyName;
    private int     companyType;
    /**
     * This is typed as Object rather than String, so callers must check its runtime type before
     * treating it as text.
     */
    private Object ecpPhoneCode;
    private int flag;
    /**
     * Because this field is transient, a card restored from Java serialization has fromType 0
     * until setFromType runs again.
     */
    private transient int fromType;
    /**
     * Neither block check reads this field; they look only at flag and beflag.
     */
    private int inBlacklist;
    private String logo;
    private String name;
    private String nick;
    private boolean alreadyFriends;
    private boolean hasValidRequest;
    private String sign;
    private String userId;

    /**
     * 是否被本人拉黑
     */
    public boolean blockedByMe() {
        // Only 3 means blocked. Every other flag value, including the default 0, returns false.
        return this.flag == 3;
    }

    /**
     * 是否被好友拉黑
     */
    public boolean blockedByOther() {
        // This applies the same rule as blockedByMe to beflag: 3 is blocked and anything else,
        // such as 0 or 1, is not.
        return this.beflag == 3;
    }

    public int getBeflag() {
        return beflag;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyType() {
        return companyType;
    }

    public Object getEcpPhoneCode() {
        return ecpPhoneCode;
    }

    public int getFlag() {
        return flag;
    }

    public int getFromType() {
        return fromType;
    }

    public int getInBlacklist() {
        return inBlacklist;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getSign() {
        return sign;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAlreadyFriends() {
        return alreadyFriends;
    }

    public boolean isHasValidRequest() {
        return hasValidRequest;
    }

    public void setAlreadyFriends(boolean alreadyFriends) {
        this.alreadyFriends = alreadyFriends;
    }

    public void setBeflag(int beflag) {
        this.beflag = beflag;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setEcpPhoneCode(Object ecpPhoneCode) {
        this.ecpPhoneCode = ecpPhoneCode;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setHasValidRequest(boolean hasValidRequest) {
        this.hasValidRequest = hasValidRequest;
    }

    public void setInBlacklist(int inBlacklist) {
        this.inBlacklist = inBlacklist;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
