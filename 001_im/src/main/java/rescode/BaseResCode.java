package rescode;

/**
 * A result code with its user-facing hint.
 */
public abstract class BaseResCode {

    private final int code;

    public BaseResCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public abstract String hint();
}
