package response;

/**
 * A parsed result code of a reply, with its message.
 */
public interface HttpResultCode {

    int getCode();

    String getMsg();
}
