/*
 * Single-argument callback that consumes a value and returns nothing.
 */
package com.netease.cloud.nos.android.multipart.tool;

public interface Function1<T> {

    void invoke(T param1);

}
