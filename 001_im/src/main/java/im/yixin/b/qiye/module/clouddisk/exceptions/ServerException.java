package im.yixin.b.qiye.module.clouddisk.exceptions;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * An error the disk server answered: its code, message, the name it concerns (e.g. the existing
 * file of a name clash, 20108) and the name it advises instead.
 */
public class ServerException extends Exception {
    private int error;
    private String message;
    private String name;
    private String adviceName;

    public static ServerException fromJsonString(String json) {
        JSONObject jo = JSON.parseObject(json);
        ServerException e = new ServerException();
        e.error = jo.getIntValue("error");
        e.message = jo.getString("message");
        e.name = jo.getString("name");
        e.adviceName = jo.getString("adviceName");
        return e;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public String getAdviceName() {
        return adviceName;
    }
}
