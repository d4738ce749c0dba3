/*
 * Extends Callback with onStartOffset, which reports current and total size for a file parameter.
 */
package com.netease.cloud.nos.android.core;

public interface Callback2 extends Callback {
    void onStartOffset(Object fileParam, long currentSize, long totalSize);
}
