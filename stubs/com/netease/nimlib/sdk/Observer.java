// Stand-in for the IM SDK (com.netease.nimlib): a listener for pushed events, called on the main thread.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
