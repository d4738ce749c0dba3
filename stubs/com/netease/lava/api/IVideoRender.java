/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.api;

/** A surface a video stream is drawn on. */
public interface IVideoRender {
}
