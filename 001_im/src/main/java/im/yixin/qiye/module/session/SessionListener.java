/*
 * Callbacks the chat screens raise for avatar taps and onWelnoFen; SessionHelper installs the one
 * implementation.
 */
package im.yixin.qiye.module.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface SessionListener {

    void onAvatarClick(Context context, IMMessage message);

    void onWelnoFen(Context context, IMMessage message);
}
