/* Stand-in for the NERtc (com.netease.lava) RTC engine SDK, which cannot be had. */
package com.netease.lava.webrtc;

/** Holds a shared GL context; create() makes one from the current EGL display. */
public class EglBase {
    public static class Context {
        private final Object eglContext;

        Context(Object eglContext) {
            this.eglContext = eglContext;
        }

        public Object getEglContext() {
            return eglContext;
        }
    }

    private final Context context;

    private EglBase(Object eglContext) {
        context = new Context(eglContext);
    }

    public static EglBase create() {
        return new EglBase(android.opengl.EGL14.eglGetCurrentContext());
    }

    public Context getEglBaseContext() {
        return context;
    }
}
