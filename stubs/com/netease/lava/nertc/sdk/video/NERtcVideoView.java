/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.view.SurfaceView;

import com.netease.lava.api.IVideoRender;

/** A view a video stream is drawn on. */
public class NERtcVideoView extends SurfaceView implements IVideoRender {
    public NERtcVideoView(Context context) {
        super(context);
    }
}
