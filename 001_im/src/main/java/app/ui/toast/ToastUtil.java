/*
 * Sends every toast request to ToastUtils.show with the message text; the many show variants
 * differ only in name and arguments. A Context is used only to turn a string resource id into
 * text, and a null Context falls back to the context held by AppCache.
 */
package app.ui.toast;

import android.content.Context;

import im.yixin.b.qiye.model.cache.AppCache;

import toast.ToastUtils;

public class ToastUtil {
    private static Context resolveContext(Context ctx) {
        // Returns the application context of the given context, or of AppCache's context when ctx
        // is null.
        ctx = ctx == null ? AppCache.getContext().getApplicationContext() : ctx;
        return ctx.getApplicationContext();
    }

    public static void showToast(Context ctx, int resId) {
        ctx = resolveContext(ctx);
        showToast(ctx, ctx.getString(resId));
    }

    public static void showToast(Context ctx, String msg) {
        // ctx is not used here; only the message reaches ToastUtils.
        ToastUtils.show(msg);
    }

    public static void showToast(String msg) {
        showToast(null, msg);
    }

    public static void show(String msg) {
        showToast(null, msg);
    }

    public static void show(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    public static void show(Context ctx, int resId) {
        showToast(ctx, resId);
    }

    public static void showGlobal(String msg) {
        showToast(null, msg);
    }

    public static void showMessageToast(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    public static void showText(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    public static void showTextToast(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    public static void showToastText(Context ctx, String msg) {
        showToast(ctx, msg);
    }

    public static void showToastText(String msg) {
        showToast(null, msg);
    }

    public static void showRes(Context ctx, int resId) {
        showToast(ctx, resId);
    }

    public static void showResToast(Context ctx, int resId) {
        showToast(ctx, resId);
    }

    public static void showToastRes(Context ctx, int resId) {
        showToast(ctx, resId);
    }
}
