/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.video;

public class NERtcVideoFrame {
    public enum Format { I420, NV21, RGBA, TEXTURE_OES, TEXTURE_RGB }

    public byte[] data;
    public int width;
    public int height;
    public int rotation;
    public Format format;
    public long timeStamp;
    public int textureId;
    public float[] transformMatrix;
}
