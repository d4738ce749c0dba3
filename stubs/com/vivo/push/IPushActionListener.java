// Stand-in for the vivo push SDK (com.vivo.push, not served): the result callback of a push action.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
