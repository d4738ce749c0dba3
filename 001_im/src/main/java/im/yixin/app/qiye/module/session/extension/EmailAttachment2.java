/*
 * Carries an Email bean as type 3. packData converts the bean to JSON with fastjson and parseData
 * converts it back, printing conversion errors and keeping the previous email value.
 */
package im.yixin.app.qiye.module.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import im.yixin.b.qiye.module.work.email.Email;

/**
 * 邮件自定义消息
 */
public class EmailAttachment2 extends CustomAttachment {
    private Email email;

    public EmailAttachment2() {
        super(3);
    }

    public Email getEmail() {
        return email;
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(email);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            email = JSON.toJavaObject(data, Email.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
