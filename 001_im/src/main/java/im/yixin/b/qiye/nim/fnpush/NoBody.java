package im.yixin.b.qiye.nim.fnpush;

import java.io.Serializable;

/**
 * The body of a server push that carries no data.
 */
public class NoBody implements Serializable {
}
