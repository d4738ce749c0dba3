package transport;

import im.yixin.b.qiye.common.content.Remote;

import java.io.Serializable;

/**
 * Base of every transaction (HTTP and IM push): a what/action pair that travels as the body of a
 * Remote event.
 */
public abstract class TransBase implements Serializable {

    public abstract int getWhat();

    public abstract int getAction();

    public Remote toRemote() {
        Remote remote = new Remote(getWhat(), getAction());
        remote.setBody(this);
        return remote;
    }
}
