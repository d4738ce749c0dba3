package im.yixin.b.qiye.module.webview;

/** One call from the page: the JSON-RPC id, the method name and its params (JSON text). */
public class JSMessage {
    public int id;
    public String methodName;
    public String params;

    public JSMessage(int id, String methodName, String params) {
        this.id = id;
        this.methodName = methodName;
        this.params = params;
    }
}
