package im.yixin.b.qiye.network.http.code;

import response.HttpResultCode;

/**
 * Result code of the mail API, which answers "S_OK" on success and an error name otherwise: success
 * maps to 200, an error to -1 with the error name as the message.
 */
public class NetEaseHttpResCode implements HttpResultCode {

    private final String result;

    public NetEaseHttpResCode(String result) {
        this.result = result;
    }

    @Override
    public int getCode() {
        return "S_OK".equals(result) ? 200 : -1;
    }

    @Override
    public String getMsg() {
        return "S_OK".equals(result) ? "" : result;
    }
}
