package im.yixin.b.qiye.network.http.trans.base;

/**
 * Base of the team cloud-disk transactions (cmds 570-586): sent like every other main-API
 * transaction; the subclasses parse their replies through ResponseParser.
 */
public abstract class CloudDiskHttpsTrans extends FNHttpsTrans {

    public CloudDiskHttpsTrans(int what, int action) {
        super(what, action);
    }
}
