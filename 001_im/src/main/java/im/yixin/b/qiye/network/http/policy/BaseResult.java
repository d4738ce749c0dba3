/*
 * Generic holder for one decoded reply: an int code, a message and a body of type T, set and read
 * through plain accessors with no checks.
 */
package im.yixin.b.qiye.network.http.policy;

/**
 * A decoded reply: code, message and the parsed body.
 */
public class BaseResult<T> {

    private int code;
    private String msg;
    /**
     * body stays null until setBody is called, so readers have to allow for null.
     */
    private T body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getBody() {
        return body;
    }

    public void setBody(T body) {
        this.body = body;
    }
}
