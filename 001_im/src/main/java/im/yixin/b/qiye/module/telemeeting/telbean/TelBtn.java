package im.yixin.b.qiye.module.telemeeting.telbean;

import java.io.Serializable;

/**
 * A button carried by a phone-meeting failure push (PushTelFailureData); kept with the push as it is.
 */
public class TelBtn implements Serializable {
}
