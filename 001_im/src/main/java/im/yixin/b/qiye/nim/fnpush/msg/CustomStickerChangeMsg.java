package im.yixin.b.qiye.nim.fnpush.msg;

import java.io.Serializable;

/**
 * The server push body of its cmd.
 */
public class CustomStickerChangeMsg implements Serializable {
}
