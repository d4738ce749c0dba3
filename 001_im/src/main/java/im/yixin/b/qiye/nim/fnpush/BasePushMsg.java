/*
 * Generic envelope pairing a command code with a typed body; cmd stays -1 until set, which matches
 * no command code.
 */
package im.yixin.b.qiye.nim.fnpush;

/**
 * 第一级json分析模型，用于解析body,并封装其中的cmd
 */
public class BasePushMsg<T> {
    private int cmd = -1;
    private T body;

    public T getBody() {
        return body;
    }

    public int getCmd() {
        return cmd;
    }

    public void setBody(T body) {
        this.body = body;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }
}
