/*
 * Immutable holder of a server reply: the code, its message and the operation's data, all fixed at
 * construction.
 */
package im.yixin.b.qiye.application;

/**
 * 一次网盘操作的结果：服务器返回码、提示语，以及操作对象（如文件 id）
 */
public class OperationResult<T> {

    private final int code;

    private final String message;

    private final T data;

    public OperationResult(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        // Success means exactly code 200; any other code, other 2xx values included, counts as
        // failure.
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /** 操作对象，同 getData */
    public T getTag() {
        return data;
    }
}
