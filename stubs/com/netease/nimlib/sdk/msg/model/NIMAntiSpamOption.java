// Stand-in for the IM SDK (com.netease.nimlib): the server anti-spam option of a message (no checks run here).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class NIMAntiSpamOption implements Serializable {
}
