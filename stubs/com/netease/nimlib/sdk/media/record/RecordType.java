// Stand-in for the IM SDK (com.netease.nimlib): the audio recording format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC
}
