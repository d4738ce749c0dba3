package im.yixin.b.qiye.network.http.code;

/**
 * Result code of the upgrade check (op 2016); it uses the server code table.
 */
public class FNUpgradeResCode extends FNHttpResCode {

    public FNUpgradeResCode(int code) {
        super(code);
    }
}
