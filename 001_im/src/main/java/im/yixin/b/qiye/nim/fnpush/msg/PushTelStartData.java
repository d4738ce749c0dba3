package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * The data of a phone-meeting start push; no field of it is read.
 */
public class PushTelStartData implements Serializable {
}
